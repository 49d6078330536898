/*
 * Offers the old-user guide only to logged-out users whom the function config marks as old users.
 */
package com.prirenix.app000005.common.guide.items;

import com.prirenix.app000005.active.OldUserGuideActivity;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.FunctionConfig;
import com.prirenix.app000005.common.guide.ActivityGuide;
import com.prirenix.app000005.common.utils.SpUtils;

public class OldUserGuide extends ActivityGuide {

    public OldUserGuide() {
        super(OldUserGuideActivity.class);
    }

    @Override
    public boolean shouldShow() {
        //未登录且该页面未显示过时，只对旧用户显示
        if (!AccountManager.getInstance().isLogin() && !SpUtils.getBoolean(activityClass.getSimpleName(), false)) {
            return FunctionConfig.getInstance().isOldUser();
        } else {
            // This branch runs when the user is logged in or the flag is set, and it marks the
            // flag, so once a logged-in call has happened the guide is not offered again. The show
            // path writes no flag.
            SpUtils.putBoolean(activityClass.getSimpleName(), true);
            return  false;
        }
    }
}
