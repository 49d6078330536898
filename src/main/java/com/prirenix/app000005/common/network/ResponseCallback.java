/*
 * Turns server errors and transport failures into one HttpError passed to onFailure, which carries
 * either the server code or the HTTP status.
 */
package com.prirenix.app000005.common.network;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.prirenix.app000005.common.utils.ToastUtils;

import platform.http.error.HttpError;
import platform.http.handler.ResponseHandler;

/**
 * Hears a request whose data is a T: success with the data, or failure (a server error or no
 * usable answer) as one HttpError, whose message is shown unless overridden.
 */
public abstract class ResponseCallback<T> extends ResponseHandler {
    /**
     * Unlike the other ResponseCallback classes, this one does not mark data as non-null.
     */
    public abstract void onSuccess(T data);

    /**
     * The parameter is nullable, and the default toast is skipped for null or an empty message, so
     * no blank toast appears.
     */
    protected void onFailure(@Nullable HttpError error) {
        if (error != null && !TextUtils.isEmpty(error.message)) {
            ToastUtils.show(error.message);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onData(Object data) {
        onSuccess((T) data);
    }

    @Override
    protected void onServerError(int code, String message) {
        onFailure(new HttpError(code, message));
    }

    @Override
    protected void onFailed(int status, String message) {
        onFailure(new HttpError(status, message));
    }
}
