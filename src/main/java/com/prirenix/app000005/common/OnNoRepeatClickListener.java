package com.prirenix.app000005.common;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a click coming within 500 ms of the last one it took, so a
 * double tap opens a screen once.
 */
public abstract class OnNoRepeatClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    private long lastClick = -MIN_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= MIN_INTERVAL) {
            lastClick = now;
            onNoRepeatClick(v);
        }
    }

    public abstract void onNoRepeatClick(View v);
}
