/*
 * A TextView that sums up a set of filter rows as a single line of text.
 */
package com.prirenix.app000005.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prirenix.app000005.find.bean.FilterItemBean;

import java.util.ArrayList;

/**
 * One line naming the option chosen in each filter row, such as "男生 · 都市 · 完结 · 人气".
 */
public class FilterViewSmall extends TextView {
    public FilterViewSmall(Context context) {
        super(context);
    }

    public FilterViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each row adds the name of its selected option, and the names are joined with " · ". Null
     * rows and rows whose selectedIndex is past the end of their options are skipped. Three valid
     * rows give "A · B · C", and an empty list clears the text.
     */
    public void setData(ArrayList<FilterItemBean> data) {
        ArrayList<String> names = new ArrayList<>();
        for (FilterItemBean row : data) {
            if (row != null && row.selectedIndex < row.filterObjects.size()) {
                names.add(row.filterObjects.get(row.selectedIndex).name);
            }
        }
        setText(TextUtils.join(" · ", names));
    }
}
