/*
 * Sets up process-wide services when the process starts. onCreate stores the instance that
 * getInstance() returns, sets up hot-fix support and hooks the activity stack into every
 * activity's lifecycle. It then starts the HTTP params filter and the Facebook, share and billing
 * SDKs, in that order. getInstance() returns null until onCreate has run.
 */
package com.prirenix.app000005;

import android.content.Intent;
import android.os.SystemClock;

import com.facebook.FacebookSdk;
import com.prirenix.app000005.common.ActivityStack;
import com.prirenix.app000005.common.pay.GooglePayManager;
import com.prirenix.app000005.common.share.ShareHelper;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.tinker.TinkerManager;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;

import platform.http.HttpUtils;

/**
 * The app's process-wide state: the instance other classes reach through {@link #getInstance()},
 * the activity stack, and the common params that every HTTP request carries.
 */
public class Application extends android.app.Application {
    private static Application instance;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK setup below, so anything these calls reach that asks for
        // getInstance() gets this object rather than null.
        instance = this;
        // Bugly's hot-fix support, whose patch id every request reports ("tinkerId"); once a process.
        if (!TinkerManager.isTinkerManagerInstalled()) {
            Intent loadResult = new Intent();
            ShareIntentUtil.setIntentReturnCode(loadResult, ShareConstants.ERROR_LOAD_DISABLE);
            Beta.installTinker(new DefaultApplicationLike(this, ShareConstants.TINKER_ENABLE_ALL, false,
                    SystemClock.elapsedRealtime(), System.currentTimeMillis(), loadResult));
        }
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        // Installed before the billing connection at the end, so that connection's server requests
        // carry the common params too.
        HttpUtils.setParamsFilter(new CommonParamsProvider());
        // The Facebook SDK, which LoginActivity's Facebook login needs started.
        FacebookSdk.sdkInitialize(this);
        // the share and third-party sign-in SDK, before any share or sign-in runs
        ShareHelper.getInstance().initSdk();
        // Google Play purchases paid but not yet delivered (the app closed in between) go to the
        // server now; the first start of the process reads the whole purchase history
        GooglePayManager.getInstance().startBillingConnection();
    }
}
