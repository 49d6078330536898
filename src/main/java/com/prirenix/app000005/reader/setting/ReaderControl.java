/*
 * Wraps a single boolean flag that is set at construction and stays publicly mutable.
 */
package com.prirenix.app000005.reader.setting;

public class ReaderControl {

    public boolean isControl;

    public ReaderControl(boolean isControl) {
        this.isControl = isControl;
    }
}
