/*
 * Drives a sliding page turn: startScroll gives a Scroller the rest of the drag, and draw paints
 * each frame from the current offset. The offset draw receives is expected to come from that
 * Scroller's position as it runs.
 */
package com.prirenix.app000005.reader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.widget.Scroller;

/**
 * How a page turn looks: the moving page slides over the one below. It is the one look there is.
 */
class PageTurnAnimator {
    /**
     * The length in milliseconds of the rest of a turn, whatever distance is left.
     */
    private static final int DURATION = 300;

    void setMode(int mode) {
    }

    /**
     * Finishes a turn from where the finger is: direction 1 brings the previous page in from the
     * left, -1 moves the current page out to the left.
     */
    void startScroll(Scroller scroller, int width, int height, PointF down, PointF touch, int direction) {
        // The target is one page width from where the finger went down. For example, with down.x
        // 300, width 1080 and direction -1 the target is -780, so a finger at 200 scrolls -980 px.
        int targetX = (int) (down.x + direction * width);
        scroller.startScroll((int) touch.x, (int) touch.y, targetX - (int) touch.x, 0, DURATION);
    }

    /**
     * Draws the turn at dragOffset px (positive turning back): under is the page being uncovered
     * or covered, top the page that moves.
     */
    void draw(Canvas canvas, Bitmap under, Bitmap top, Rect src, Rect dst, PointF down, PointF touch, float dragOffset) {
        int width = dst.width();
        // Turning back, the top page starts a full width off-screen to the left and reaches 0 at
        // dragOffset == width. With width 1080 and offset 270 it is drawn at -810. Turning
        // forward, it is moved left by the offset itself.
        float topX = dragOffset > 0 ? dragOffset - width : dragOffset;
        canvas.drawBitmap(under, src, dst, null);
        canvas.drawBitmap(top, topX, 0, null);
    }
}
