/*
 * Applies the same width-times-ratio measuring to a SketchImageView. While the ratio is 0 (its
 * default) or negative, the superclass measures as usual.
 */
package com.prirenix.app000005.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import me.xiaopan.sketch.SketchImageView;

/**
 * A SketchImageView whose height is its width times a ratio.
 */
public class DynamicHeightSketchImageView extends SketchImageView {
    private double heightRatio;

    public DynamicHeightSketchImageView(Context context) {
        super(context);
    }

    public DynamicHeightSketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Compares exactly, so asking for the same ratio again causes no relayout.
     */
    public void setHeightRatio(double ratio) {
        if (ratio != heightRatio) {
            heightRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The spec's size is used whatever its mode. For example, a width of 200 at ratio 1.4
            // gives a height of 280, and an unspecified width of 0 gives a 0 by 0 view.
            setMeasuredDimension(width, (int) (width * heightRatio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
