/*
 * Turns battery broadcasts into the fraction kept in level.
 */
package com.prirenix.app000005.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the battery level (0 to 1) for the reader's footer; full until the system tells.
 */
class BatteryBroadcastReceiver extends BroadcastReceiver {
    float level = 1f;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The defaults give a full reading: a missing scale counts as 100 and a missing level as
        // the whole scale. A scale that is not positive is skipped, so nothing is divided by it;
        // level 45 of scale 100 gives 0.45, clamped to 0..1.
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (scale > 0) {
            level = Math.max(0f, Math.min(1f, intent.getIntExtra(BatteryManager.EXTRA_LEVEL, scale) / (float) scale));
        }
    }
}
