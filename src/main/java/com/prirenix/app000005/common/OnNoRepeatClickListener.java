/*
 * Filters clicks on the monotonic elapsedRealtime clock before handing them on to onNoRepeatClick.
 */
package com.prirenix.app000005.common;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a click coming within half a second of the one it took, so a
 * double tap opens a page once.
 */
public abstract class OnNoRepeatClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    /**
     * -1 means no click has been accepted yet, so the first click always passes.
     */
    private long lastClick = -1;

    public abstract void onNoRepeatClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Ignored clicks leave lastClick unchanged. After a click accepted at 1000 ms, a tap at
        // 1300 is dropped and one at 1500 passes.
        if (lastClick >= 0 && now - lastClick < MIN_INTERVAL) {
            return;
        }
        lastClick = now;
        onNoRepeatClick(v);
    }
}
