package com.prirenix.app000005.common;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a click coming within half a second of the one it took.
 */
public abstract class OnNoRepeatClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;

    private long lastClickTime = -MIN_INTERVAL;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onNoRepeatClick(v);
    }

    public abstract void onNoRepeatClick(View v);
}
