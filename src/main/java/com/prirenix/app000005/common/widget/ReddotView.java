/*
 * A plain view drawn only by the red-dot drawable as its background; its size comes from its
 * layout.
 */
package com.prirenix.app000005.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.prirenix.app000005.R;

/**
 * A small red dot that marks something new.
 */
public class ReddotView extends View {
    public ReddotView(Context context) {
        // Delegates so that views made in code and views made from XML both get the background.
        this(context, null);
    }

    public ReddotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.common_red_dot);
    }
}
