/*
 * Like ObjectCallback without data: the converted value is dropped and onSuccess takes nothing,
 * while server errors and failures are wrapped in ErrorResult and FailureResult.
 */
package platform.http.callback;

import platform.http.handler.ResponseHandler;
import platform.http.result.ErrorResult;
import platform.http.result.FailureResult;

/**
 * Hears a request whose answer carries no data the caller reads: success, an error the server
 * reported, or a failure to get an answer. Errors and failures do nothing unless overridden.
 */
public abstract class SimpleCallback extends ResponseHandler {
    public abstract void onSuccess();

    protected void onError(ErrorResult error) {
    }

    protected void onFailure(FailureResult failure) {
    }

    /**
     * dataType finds no type argument for this non-generic class, so convert returns the data
     * unchanged and it is ignored here.
     */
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
