/*
 * Maps the three ResponseHandler outcomes onto typed hooks: onData goes to onSuccess,
 * onServerError to onError with an ErrorResult, and onFailed to onFailure with a FailureResult.
 */
package com.prirenix.app000005.common.callback;

import android.support.annotation.NonNull;

import com.prirenix.app000005.common.utils.ToastUtils;

import platform.http.handler.ResponseHandler;
import platform.http.result.ErrorResult;
import platform.http.result.FailureResult;

/**
 * Hears a request whose data is a T: success with the data, an error the server reported, or a
 * failure to get an answer. Errors and failures show their message unless overridden.
 */
public abstract class ResponseCallback<T> extends ResponseHandler {
    public abstract void onSuccess(@NonNull T data);

    /**
     * Overriding this method with an empty body is how callers silence the toast.
     */
    protected void onError(ErrorResult error) {
        ToastUtils.show(error.message);
    }

    protected void onFailure(FailureResult failure) {
        ToastUtils.show(failure.message);
    }

    /**
     * The cast is unchecked: data of another type fails with a ClassCastException only when a
     * concrete subclass's onSuccess is entered.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onData(Object data) {
        onSuccess((T) data);
    }

    @Override
    protected void onServerError(int code, String message) {
        onError(new ErrorResult(code, message));
    }

    @Override
    protected void onFailed(int status, String message) {
        onFailure(new FailureResult(status, message));
    }
}
