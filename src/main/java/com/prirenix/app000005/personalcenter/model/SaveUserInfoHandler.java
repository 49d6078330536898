/*
 * Reports the outcome of the profile save request to an OnSavePersonSettingListener; the reply
 * carries no data, so success is only the onSaveSuccess call.
 */
package com.prirenix.app000005.personalcenter.model;

import com.prirenix.app000005.personalcenter.callbacklistener.OnSavePersonSettingListener;

import org.jetbrains.annotations.Nullable;

import platform.http.responsehandler.SimpleJsonResponseHandler;
import platform.http.result.FailedResult;

public final class SaveUserInfoHandler extends SimpleJsonResponseHandler {

    final OnSavePersonSettingListener listerner;

    SaveUserInfoHandler(OnSavePersonSettingListener listerner) {
        this.listerner = listerner;
    }

    @Override
    public void success() {
        listerner.onSaveSuccess();
    }

    @Override
    protected void failed(@Nullable FailedResult result) {
        // The base failure handling runs before the listener is told, so whatever it does happens
        // first.
        super.failed(result);
        listerner.onSaveFailed();
    }
}
