/*
 * Stand-in for HuaweiApiAvailability of Huawei HMS 2.x (com.huawei.android.hms:base), which no
 * registry serves. There is no HMS Core here to update or enable, so no error can be resolved.
 */
package com.huawei.hms.api;

import android.app.Activity;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public void resolveError(Activity activity, int errorCode, int requestCode) {
    }
}
