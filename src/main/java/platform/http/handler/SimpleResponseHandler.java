/*
 * Passes the data through unconverted and ignores it, so onSuccess fires on code 0. Server errors
 * and failures are wrapped, and unless overridden each is shown as a toast with its message.
 */
package platform.http.handler;

import com.prirenix.app000005.common.utils.ToastUtils;

import platform.http.result.ErrorResult;
import platform.http.result.FailureResult;

/**
 * Hears a request whose answer carries no data the caller reads: success, or the error the
 * server reported; a failure to get an answer shows its message unless overridden.
 */
public abstract class SimpleResponseHandler extends ResponseHandler {
    public abstract void onSuccess();

    protected void onError(ErrorResult error) {
        ToastUtils.show(error.message);
    }

    /**
     * A bad status shows text such as "HTTP 500", and a network error shows the exception's
     * message.
     */
    protected void onFailure(FailureResult failure) {
        ToastUtils.show(failure.message);
    }

    /**
     * Skips dataType and parsing, so no data shape can turn a code-0 answer into a failure.
     */
    @Override
    protected Object convert(Object data) {
        return data;
    }

    @Override
    protected void onData(Object data) {
        onSuccess();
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
