/*
 * Adds nothing to RoundedImageView, which already clips to a circle and draws the border; both
 * constructors pass straight through to it.
 */
package com.prirenix.app000005.common.widget.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round avatar with an optional border: the same view as {@link RoundedImageView}.
 */
public class CircleImageView extends RoundedImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
