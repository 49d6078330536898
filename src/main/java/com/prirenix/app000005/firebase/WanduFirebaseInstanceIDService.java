package com.prirenix.app000005.firebase;

import android.text.TextUtils;
import android.util.Log;

import c.i.b.ah;
import c.x;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.prirenix.app000005.common.AppConstants;
import com.prirenix.app000005.common.PushDialogLauncher;

@x(a = 1, b = {1, 1, 10}, c = {1, 0, 2}, d = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016\u00a8\u0006\u0005", e = {"Lcom/prirenix/app000005/firebase/WanduFirebaseInstanceIDService;", "Lcom/google/firebase/iid/FirebaseInstanceIdService;", "()V", "onTokenRefresh", "", "app_mianfeiRelease"})
public final class WanduFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        final FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        ah.b(instanceId, "FirebaseInstanceId.getInstance()");
        final String refreshedToken = instanceId.f();
        Log.i("Firebase", "onTokenRefresh");
        if (!TextUtils.isEmpty((CharSequence)refreshedToken)) {
            AppConstants.pushToken = refreshedToken;
            PushDialogLauncher.pushBind();
        }
    }
}
