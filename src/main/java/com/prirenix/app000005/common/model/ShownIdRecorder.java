/*
 * Collects string ids in insertion order; addId keeps duplicates.
 */
package com.prirenix.app000005.common.model;

import java.util.ArrayList;

public class ShownIdRecorder {
    public ArrayList<String> ids;

    public ShownIdRecorder() {
        ids = new ArrayList<>();
    }

    public void addId(String id) {
        ids.add(id);
    }
}
