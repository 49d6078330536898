/*
 * Wraps a single integer style value that is set at construction and stays publicly mutable.
 */
package com.prirenix.app000005.reader.setting;

public class ReaderStyle {

    public int style;

    public ReaderStyle(int style) {
        this.style = style;
    }
}
