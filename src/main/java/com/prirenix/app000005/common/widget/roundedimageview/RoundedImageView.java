/*
 * Clips the normal ImageView drawing to the largest circle centred in the view, then strokes a
 * border ring over it when a width is set. The clip path is rebuilt on every draw, so size changes
 * need no extra handling.
 */
package com.prirenix.app000005.common.widget.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView shown as a circle, with an optional border of a colour and width in pixels.
 */
public class RoundedImageView extends ImageView {
    private final Path clip = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Opaque white until setBorderColor changes it.
     */
    private int borderColor = 0xFFFFFFFF;
    private int borderWidth;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centre-crop scales the image to cover the whole view, so the circle cut from it has no
        // empty edges.
        setScaleType(ScaleType.CENTER_CROP);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    /** The border width in pixels; 0 draws none. */
    public void setBorderWidth(int width) {
        borderWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so drawing it half a width inside keeps the ring
            // within the clip circle. For example, a 100 by 80 view with width 4 has r 40 and a
            // ring from 36 to 40.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - borderWidth / 2f, borderPaint);
        }
    }
}
