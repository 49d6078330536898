package com.prirenix.app000005.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A row of 4 recommended books: cover, name and the reason it is recommended under the name.
 */
public class FourBookItemView extends BookItemRowView {
    public FourBookItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 4);
    }

    public void setItem1(String cover, String link, String name, String reason) {
        setItem(0, cover, link, name, reason);
    }

    public void setItem2(String cover, String link, String name, String reason) {
        setItem(1, cover, link, name, reason);
    }

    public void setItem3(String cover, String link, String name, String reason) {
        setItem(2, cover, link, name, reason);
    }

    public void setItem4(String cover, String link, String name, String reason) {
        setItem(3, cover, link, name, reason);
    }

    private void setItem(int index, String cover, String link, String name, String reason) {
        setItem(index, cover, link, name, "", "");
        setComicHint(index, reason);
    }
}
