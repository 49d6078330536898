package com.prirenix.app000005.reader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.widget.Scroller;

/**
 * How a page turn looks: the moving page slides over the one below (MODE_COVER), both pages
 * slide together (MODE_SLIDE), or the new page shows at once (MODE_NONE).
 */
class PageTurnAnimator {
    static final int MODE_COVER = 0;
    static final int MODE_SLIDE = 1;
    static final int MODE_NONE = 2;
    private static final int DURATION = 300;

    private int mode = MODE_COVER;

    void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Finishes a turn from where the finger is: direction 1 brings the previous page in from the
     * left, -1 moves the current page out to the left.
     */
    void startScroll(Scroller scroller, int width, int height, PointF down, PointF touch, int direction) {
        int targetX = (int) (down.x + direction * width);
        scroller.startScroll((int) touch.x, (int) touch.y, targetX - (int) touch.x, 0, mode == MODE_NONE ? 0 : DURATION);
    }

    /**
     * Draws the turn at dragOffset px (positive turning back): under is the page being uncovered
     * or covered, top the page that moves.
     */
    void draw(Canvas canvas, Bitmap under, Bitmap top, Rect src, Rect dst, PointF down, PointF touch, float dragOffset) {
        int width = dst.width();
        float topX = dragOffset > 0 ? dragOffset - width : dragOffset;
        if (mode == MODE_SLIDE) {
            canvas.drawBitmap(under, topX + width, 0, null);
        } else {
            canvas.drawBitmap(under, src, dst, null);
        }
        canvas.drawBitmap(top, topX, 0, null);
    }
}
