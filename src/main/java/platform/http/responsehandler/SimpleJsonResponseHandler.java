/*
 * Turns ResponseHandler's callbacks into a data-free success and a single failed. The data passes
 * through convert unchanged and is then dropped. Server errors and transport failures both become
 * a FailedResult.
 */
package platform.http.responsehandler;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.prirenix.app000005.common.utils.ToastUtils;

import platform.http.handler.ResponseHandler;
import platform.http.result.FailedResult;

/**
 * Hears a request whose answer carries no data: success, or failure (a server error or no
 * usable answer), whose message is shown unless overridden.
 */
public abstract class SimpleJsonResponseHandler extends ResponseHandler {
    public abstract void success();

    /**
     * Unlike AmbJsonResponseHandler, a result whose message is null or empty shows nothing.
     */
    protected void failed(@Nullable FailedResult result) {
        if (result != null && !TextUtils.isEmpty(result.message)) {
            ToastUtils.show(result.message);
        }
    }

    /**
     * Hands the data on as given; onData ignores it anyway.
     */
    @Override
    protected Object convert(Object data) {
        return data;
    }

    @Override
    protected void onData(Object data) {
        success();
    }

    @Override
    protected void onServerError(int code, String message) {
        failed(new FailedResult(code, message));
    }

    @Override
    protected void onFailed(int status, String message) {
        failed(new FailedResult(status, message));
    }
}
