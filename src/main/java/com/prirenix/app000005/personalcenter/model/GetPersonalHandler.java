/*
 * Turns the personal page response into calls on an OnGetPersonalListener: a parsed
 * PersonalInfoObject goes to onGetPersonalSuccess, while a failure first runs the base handler's
 * own handling and then calls onGetPersonalFailed.
 */
package com.prirenix.app000005.personalcenter.model;

import com.prirenix.app000005.personalcenter.bean.PersonalInfoObject;
import com.prirenix.app000005.personalcenter.callbacklistener.OnGetPersonalListener;

import org.jetbrains.annotations.Nullable;

import platform.http.responsehandler.AmbJsonResponseHandler;
import platform.http.result.FailedResult;

public final class GetPersonalHandler extends AmbJsonResponseHandler<PersonalInfoObject> {

    final OnGetPersonalListener onGetPersonalListener;

    GetPersonalHandler(OnGetPersonalListener onGetPersonalListener) {
        this.onGetPersonalListener = onGetPersonalListener;
    }

    @Override
    public void success(@Nullable PersonalInfoObject data) {
        // data is nullable here and is passed on without a check, so the listener must cope with
        // null.
        onGetPersonalListener.onGetPersonalSuccess(data);
    }

    @Override
    protected void failed(@Nullable FailedResult result) {
        super.failed(result);
        onGetPersonalListener.onGetPersonalFailed();
    }
}
