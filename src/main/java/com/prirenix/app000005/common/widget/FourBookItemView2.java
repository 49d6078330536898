/*
 * Passes a count of 4 to the three-cell row's protected constructor, which makes a four-cell row
 * that keeps that class's setters. setItem4 and setComicHint4 address the fourth cell at index 3.
 */
package com.prirenix.app000005.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A row of 4 book cells.
 */
public class FourBookItemView2 extends ThreeBookItemView {
    public FourBookItemView2(Context context, AttributeSet attrs) {
        super(context, attrs, 4);
    }

    public void setItem4(String cover, String link, String name, String channelType, String channelTitle) {
        setItem(3, cover, link, name, channelType, channelTitle);
    }

    public void setComicHint4(String hint) {
        setComicHint(3, hint);
    }
}
