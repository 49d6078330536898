/*
 * Shows the auto check-in screen once for each new sign-in timestamp in the function config.
 */
package com.prirenix.app000005.common.guide.items;

import com.prirenix.app000005.active.AutoCheckInActivity;
import com.prirenix.app000005.common.FunctionConfig;
import com.prirenix.app000005.common.model.AppConfig;
import com.prirenix.app000005.common.guide.ActivityGuide;
import com.prirenix.app000005.common.utils.SpUtils;

public class AutoCheckInGuide extends ActivityGuide {
    public AutoCheckInGuide() {
        super(AutoCheckInActivity.class);
    }

    @Override
    public boolean shouldShow() {
        boolean shouldShow = false;
        AppConfig.SignInfo signInfo = FunctionConfig.getInstance().getSignInfo();
        // A missing config or flag 0 disables the screen. The check also records: with a stored
        // 100 and a config time of 200, it saves 200 and returns true, and the next call returns
        // false until the time rises.
        if (signInfo != null && signInfo.flag != 0) {
            long newTime = signInfo.time;
            long lastTime = SpUtils.getLong(activityClass.getSimpleName(), 0);
            if (lastTime < newTime) {
                SpUtils.putLong(activityClass.getSimpleName(), newTime);
                shouldShow =  true;
            }
        }
        return shouldShow;
    }
}
