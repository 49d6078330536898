/*
 * Animates automatic page turns in the reader: each turn records a start time, and every draw
 * covers the old page with the top part of the next page in proportion to the time passed, with a
 * line at the edge. The view redraws about every 16 ms until the time is up, and then one
 * applyNewPage is posted. start sets running and prepares the first turn, while stop clears the
 * next page and redraws.
 */
package com.prirenix.app000005.reader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;

/**
 * Auto paging: the next page is uncovered from the top down over PAGE_MILLIS, then becomes the
 * current page and the next one follows. ReaderView stops it on a page that is not body text.
 */
public class AutoPageController {
    /**
     * On a 1600-px canvas the edge moves 200 px a second.
     */
    static final long PAGE_MILLIS = 8000;
    private final ReaderActivity activity;
    private final Paint linePaint = new Paint();
    private boolean running;
    private long pageStart;
    private Bitmap nextPage;
    /**
     * Set once a finished turn has posted applyNewPage, so later draws neither post it again nor
     * keep the redraw loop alive.
     */
    private boolean turning;

    AutoPageController(ReaderActivity activity) {
        this.activity = activity;
        linePaint.setColor(0xFFEF3A3A);
        linePaint.setStrokeWidth(2);
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
        continuePaging();
    }

    /** Prepares the page after the current one and starts uncovering it. */
    public void continuePaging() {
        ReaderView view = activity.readerView;
        nextPage = view.getNextPageBitmap();
        // draw reads both bitmaps, so paging halts when either one is missing.
        if (nextPage == null || view.getOldPageBitmap() == null) {
            stop();
            return;
        }
        pageStart = SystemClock.uptimeMillis();
        // Reset so the new turn can post its own applyNewPage when it completes.
        turning = false;
        view.invalidate();
    }

    public void stop() {
        running = false;
        nextPage = null;
        activity.readerView.invalidate();
    }

    void draw(Canvas canvas) {
        final ReaderView view = activity.readerView;
        // The fraction of PAGE_MILLIS that has passed, capped at 1: after 2000 ms it is 0.25, so
        // on a 1600-px canvas the edge is at 400.
        float done = Math.min(1f, (SystemClock.uptimeMillis() - pageStart) / (float) PAGE_MILLIS);
        int width = canvas.getWidth();
        int edge = (int) (canvas.getHeight() * done);
        canvas.drawBitmap(view.getOldPageBitmap(), 0, 0, null);
        Rect uncovered = new Rect(0, 0, width, edge);
        // Using one rect as both source and target copies the next page's top strip to the same
        // place without scaling.
        canvas.drawBitmap(nextPage, uncovered, uncovered, null);
        canvas.drawLine(0, edge, width, edge, linePaint);
        if (done >= 1f && !turning) {
            turning = true;
            view.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the posted task runs, since stop may come between posting
                    // and running.
                    if (running) {
                        view.applyNewPage();
                    }
                }
            });
        } else if (!turning) {
            // Schedules the next frame about 16 ms later; this is what keeps the animation going.
            view.postInvalidateDelayed(16);
        }
    }
}
