package com.prirenix.app000005.common;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a click coming too soon after the last one it passed on, so a
 * double tap does not run an action twice.
 */
public abstract class OnNoRepeatClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 800;
    private long lastClickTime = -MIN_INTERVAL_MS;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_INTERVAL_MS) {
            lastClickTime = now;
            onNoRepeatClick(v);
        }
    }

    public abstract void onNoRepeatClick(View v);
}
