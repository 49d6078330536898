package com.prirenix.app000005.firebase;

import android.text.TextUtils;
import android.util.Log;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.prirenix.app000005.common.AppConstants;
import com.prirenix.app000005.common.PushDialogLauncher;

@Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016\u00a8\u0006\u0005", d2 = {"Lcom/prirenix/app000005/firebase/WanduFirebaseInstanceIDService;", "Lcom/google/firebase/iid/FirebaseInstanceIdService;", "()V", "onTokenRefresh", "", "app_mianfeiRelease"})
public final class WanduFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        final FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instanceId, "FirebaseInstanceId.getInstance()");
        final String refreshedToken = instanceId.getToken();
        Log.i("Firebase", "onTokenRefresh");
        if (!TextUtils.isEmpty(refreshedToken)) {
            AppConstants.pushToken = refreshedToken;
            PushDialogLauncher.pushBind();
        }
    }
}
