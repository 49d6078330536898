package com.prirenix.app000005.firebase;

import android.text.TextUtils;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.prirenix.app000005.common.AppConstants;
import com.prirenix.app000005.common.PushDialogLauncher;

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
