/*
 * Stand-in for Huawei HMS (com.huawei.hms), which no registry serves: the Huawei ID sign-in API.
 * Without HMS Core a sign-in fails (the service is missing) and a returned intent holds no account.
 */
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

public class HuaweiId {
    /** HMS status code: the HMS service is missing. */
    private static final int STATUS_SERVICE_MISSING = 907135000;

    public static final Object SIGN_IN_API = new Object();

    public static final HuaweiIdApi HuaweiIdApi = new HuaweiIdApi();

    public static class HuaweiIdApi {
        public PendingResult<SignInResult> signIn(HuaweiApiClient client) {
            return new PendingResult<>(new SignInResult(new Status(STATUS_SERVICE_MISSING), null));
        }

        public SignInResult getSignInResultFromIntent(Intent data) {
            return new SignInResult(new Status(STATUS_SERVICE_MISSING), null);
        }
    }
}
