/*
 * Names the cells of a three-cell row: setItemN and setComicHintN pass index N-1 to the shared row
 * logic. The protected constructor takes a different count so that a subclass can reuse these
 * setters for a longer row.
 */
package com.prirenix.app000005.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A row of 3 book cells.
 */
public class ThreeBookItemView extends BookItemRowView {
    public ThreeBookItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 3);
    }

    /**
     * The count must be at least 3, since setItem3 and setComicHint3 always address index 2.
     */
    protected ThreeBookItemView(Context context, AttributeSet attrs, int count) {
        super(context, attrs, count);
    }

    public void setItem1(String cover, String link, String name, String channelType, String channelTitle) {
        setItem(0, cover, link, name, channelType, channelTitle);
    }

    public void setComicHint1(String hint) {
        setComicHint(0, hint);
    }

    public void setItem2(String cover, String link, String name, String channelType, String channelTitle) {
        setItem(1, cover, link, name, channelType, channelTitle);
    }

    public void setComicHint2(String hint) {
        setComicHint(1, hint);
    }

    public void setItem3(String cover, String link, String name, String channelType, String channelTitle) {
        setItem(2, cover, link, name, channelType, channelTitle);
    }

    public void setComicHint3(String hint) {
        setComicHint(2, hint);
    }
}
