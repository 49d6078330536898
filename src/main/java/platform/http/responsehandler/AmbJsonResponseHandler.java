/*
 * Adapts ResponseHandler's callbacks into one typed interface. onData hands the data to success as
 * a T. onServerError and onFailed both become a FailedResult passed to failed. onFinish becomes
 * end. Subclasses implement success and may override failed, which by default toasts the message,
 * and end, which does nothing.
 */
package platform.http.responsehandler;

import android.support.annotation.Nullable;

import com.prirenix.app000005.common.utils.ToastUtils;

import platform.http.handler.ResponseHandler;
import platform.http.result.FailedResult;

/**
 * Hears a request whose data is a T: success with the data (null when the answer has none), a
 * failure of either kind (the server's error or no usable answer), and the end of the request.
 */
public abstract class AmbJsonResponseHandler<T> extends ResponseHandler {
    public abstract void success(@Nullable T data);

    /** Shows the failure's message. */
    protected void failed(@Nullable FailedResult result) {
        if (result != null) {
            ToastUtils.show(result.message);
        }
    }

    /** The request is over, after success or failure. */
    public void end() {
    }

    /**
     * The cast is unchecked: with erasure it checks nothing here, so data of another type only
     * fails, with a ClassCastException, where success uses it as a T.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onData(Object data) {
        success((T) data);
    }

    @Override
    protected void onServerError(int code, String message) {
        failed(new FailedResult(code, message));
    }

    @Override
    protected void onFailed(int status, String message) {
        failed(new FailedResult(status, message));
    }

    @Override
    public void onFinish() {
        end();
    }
}
