/*
 * Adapts ResponseHandler's three outcomes to a typed API. The converted data is cast to T for
 * onSuccess, a non-zero envelope code becomes an ErrorResult, and a failed request becomes a
 * FailureResult. T is the subclass's type argument, which convert finds through dataType before
 * onData runs.
 */
package platform.http.callback;

import android.support.annotation.Nullable;

import platform.http.handler.ResponseHandler;
import platform.http.result.ErrorResult;
import platform.http.result.FailureResult;

/**
 * Hears a request whose data is a T (null when the answer has none): success with the data, an
 * error the server reported, or a failure to get an answer. Errors and failures do nothing
 * unless overridden.
 */
public abstract class ObjectCallback<T> extends ResponseHandler {
    public abstract void onSuccess(@Nullable T data);

    protected void onError(ErrorResult error) {
    }

    protected void onFailure(FailureResult failure) {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onData(Object data) {
        // Unchecked cast, which holds only as far as convert produced a T for the type dataType
        // found.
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
