package com.prirenix.app000005.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prirenix.app000005.R;

/**
 * A row of 4 recommended books: cover, name and one line under it (a reason or a tag); a tap
 * opens the book's link.
 */
public class FourBookItemView extends BookItemRowView {
    public FourBookItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 4);
    }

    public void setItem1(String cover, String link, String name, String text) {
        setItem(0, cover, link, name, text);
    }

    public void setItem2(String cover, String link, String name, String text) {
        setItem(1, cover, link, name, text);
    }

    public void setItem3(String cover, String link, String name, String text) {
        setItem(2, cover, link, name, text);
    }

    public void setItem4(String cover, String link, String name, String text) {
        setItem(3, cover, link, name, text);
    }

    /** The colours of the names and of the lines under them. */
    public void setColor(int nameColor, int textColor) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i).findViewById(R.id.book_name_text_view)).setTextColor(nameColor);
            ((TextView) getChildAt(i).findViewById(R.id.book_comic_hint_text_view)).setTextColor(textColor);
        }
    }

    private void setItem(int index, String cover, String link, String name, String text) {
        setItem(index, cover, link, name, "", "");
        setComicHint(index, text);
    }
}
