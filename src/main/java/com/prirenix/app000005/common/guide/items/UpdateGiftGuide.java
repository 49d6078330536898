/*
 * Shows the update-gift screen once per user for each new welfare timestamp in the function
 * config.
 */
package com.prirenix.app000005.common.guide.items;

import com.prirenix.app000005.active.UpdateGiftActivity;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.FunctionConfig;
import com.prirenix.app000005.common.model.AppConfig;
import com.prirenix.app000005.common.guide.ActivityGuide;
import com.prirenix.app000005.common.utils.SpUtils;

public class UpdateGiftGuide extends ActivityGuide {
    public UpdateGiftGuide() {
        super(UpdateGiftActivity.class);
    }

    @Override
    public boolean shouldShow() {
        boolean shouldShow = false;
        AppConfig.NewWelfare newWelfare = FunctionConfig.getInstance().getNewWelfare();
        if (newWelfare != null && newWelfare.flag != 0) {
            long newTime = newWelfare.time;
            // The key adds the user id, e.g. "UpdateGiftActivity" + "42", so each account keeps
            // its own last time. With a stored 100 and a time of 200, it saves 200 and returns
            // true, and the next call returns false until the time grows.
            long lastTime = SpUtils.getLong(activityClass.getSimpleName() + AccountManager.getInstance().getUserId(), 0);
            if (lastTime < newTime) {
                SpUtils.putLong(activityClass.getSimpleName()+AccountManager.getInstance().getUserId(), newTime);
                shouldShow =  true;
            }
        }
        return shouldShow;
    }
}
