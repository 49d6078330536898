/*
 * Stand-in for Huawei HMS (com.huawei.hms), which no registry serves: the result of a sign-in.
 */
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.support.api.client.Status;

public class SignInResult {
    private final Status status;
    private final SignInHuaweiId account;

    public SignInResult(Status status, SignInHuaweiId account) {
        this.status = status;
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public SignInHuaweiId getSignInHuaweiId() {
        return account;
    }

    public Status getStatus() {
        return status;
    }

    /** The screen to start for the status's next step; none here. */
    public Intent getData() {
        return null;
    }
}
