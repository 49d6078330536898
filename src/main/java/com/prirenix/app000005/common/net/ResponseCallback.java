/*
 * Funnels both failure paths into onError with an ErrorInfo. A handler therefore sees a server
 * code or an HTTP status in the same field and cannot tell the two apart by type.
 */
package com.prirenix.app000005.common.net;

import android.support.annotation.NonNull;

import com.prirenix.app000005.common.utils.ToastUtils;

import platform.http.error.ErrorInfo;
import platform.http.handler.ResponseHandler;

/**
 * Hears a request whose data is a T: success with the data, or one error for both kinds of
 * failure (the server's error or no usable answer), whose message is shown unless overridden.
 */
public abstract class ResponseCallback<T> extends ResponseHandler {
    public abstract void onSuccess(@NonNull T data);

    protected void onError(ErrorInfo error) {
        ToastUtils.show(error.message);
    }

    /**
     * The cast is unchecked: a wrong data type fails only when a concrete subclass's onSuccess is
     * entered.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onData(Object data) {
        onSuccess((T) data);
    }

    @Override
    protected void onServerError(int code, String message) {
        onError(new ErrorInfo(code, message));
    }

    @Override
    protected void onFailed(int status, String message) {
        onError(new ErrorInfo(status, message));
    }
}
