/*
 * fastjson reads this filter row; filter_objects maps onto filterObjects, and selectedIndex has no
 * annotation, so it maps by its own name.
 */
package com.prirenix.app000005.find.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * One row of the filter panel: its title, its options and which one is chosen.
 */
public class FilterItemBean {
    public String title = "";
    @JSONField(name = "filter_objects")
    public ArrayList<FilterObject> filterObjects = new ArrayList<>();
    /**
     * An index into filterObjects that starts at 0, the first option; nothing here checks it
     * against the list's size.
     */
    public int selectedIndex;

    public static class FilterObject {
        public String id = "";
        public String name = "";
    }
}
