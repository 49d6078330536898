/*
 * Hosts one Huawei payment: it connects an HMS client on creation, and once connected asks the
 * unified-order endpoint for an order built from the intent extras. The order becomes an HMS pay
 * request, and a successful status opens the HMS pay screen under REQUEST_PAY. That screen's
 * result returns through onActivityResult to handlePayResult. Connection errors the user can fix
 * are resolved under REQUEST_RESOLVE_ERROR and then reconnect, which runs the order flow again.
 * onPaySuccess and onPayFailed post a HUAWEI_PAY PayResultEvent on EventBus and finish the
 * activity.
 */
package com.prirenix.app000005.common.pay;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.PayResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.callback.ResponseCallback;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import platform.http.result.ErrorResult;

public class HuaweiPayActivity extends BaseActivity implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    public static final String TAG = "HuaweiPayActivity";
    /**
     * request code for hms connect errors
     */
    private static final int REQUEST_RESOLVE_ERROR = 1000;
    /**
     * request code for hms pay
     */
    private final int REQUEST_PAY = 4001;
    /**
     * intent extra get hms connect result
     */
    public static final String EXTRA_RESULT = "intent.extra.RESULT";
    private HuaweiApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client reports back through onConnected, onConnectionSuspended and
        // onConnectionFailed; the connect() call here is what starts the whole flow.
        client = new HuaweiApiClient.Builder(this)
                .addApi(HuaweiPay.PAY_API)
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(this)
                .build();
        client.connect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (client != null) {
            client.disconnect();
        }
    }

    @Override
    public void onConnected() {
        Log.i(TAG, "HuaweiApiClient 连接成功");
        // Without an amount extra the method returns before showing loading, posting no event and
        // leaving the activity open.
        String amount = getIntent().getStringExtra("amount");
        if (TextUtils.isEmpty(amount)) {
            return;
        }

        showLoading();
        Object obj = getIntent().getSerializableExtra("queryParts");
        HashMap<String, String> parames;
        // queryParts is used as the base map when it is a HashMap, otherwise a new map. userid,
        // type "6" and id overwrite any same keys, so id always equals the amount extra.
        if (obj != null && obj instanceof HashMap) {
            parames = (HashMap<String, String>) obj;
        } else {
            parames = new HashMap<>();
        }
        parames.put("userid", AccountManager.getInstance().getUserId());
        parames.put("type", "6");
        parames.put("id", "" + amount);
        // The response is parsed into HuaweiPayOrder. Loading stays visible until
        // PayResultCallback or onError hides it.
        new ConnInfoApi("/v2/pay/unifiedorder").request(parames, new ResponseCallback<HuaweiPayOrder>() {
            @Override
            public void onSuccess(@NonNull HuaweiPayOrder data) {
                PendingResult<PayResult> payResult = HuaweiPay.HuaweiPayApi.pay(client, buildPayReq(data));
                // Passing REQUEST_PAY makes the HMS pay screen return under that code, which
                // onActivityResult routes to handlePayResult.
                payResult.setResultCallback(new PayResultCallback(REQUEST_PAY));
            }

            @Override
            protected void onError(ErrorResult error) {
                super.onError(error);
                hideLoading();
                onPayFailed();
            }
        });
    }


    /**
     * Copies each server-supplied order field unchanged into the HMS request; nothing is computed
     * on the device.
     */
    private PayReq buildPayReq(HuaweiPayOrder data) {
        PayReq payReq = new PayReq();
        payReq.productName = data.productName;
        payReq.productDesc = data.productDesc;
        payReq.merchantId = data.merchantId;
        payReq.applicationID = data.applicationId;
        payReq.amount = data.amount;
        payReq.requestId = data.requestId;
        payReq.sdkChannel = data.sdkChannel;
        payReq.url = data.url;
        payReq.sign = data.sign;
        payReq.merchantName = data.merchantName;
        payReq.serviceCatalog = data.serviceCatalog;
        payReq.extReserved = data.extReserved;

        return payReq;
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "HuaweiApiClient 连接断开" + cause);
        // Reconnects after a suspension unless the activity is closing; a successful reconnect
        // calls onConnected again, which requests a new order.
        if (client != null && !isFinishing()) {
            client.connect();
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i(TAG, "HuaweiApiClient连接失败，错误码：" + result.getErrorCode());
        // Only errors HMS marks as user-resolvable get the resolution screen, which is posted to
        // the main looper; any other error fails at once.
        if (HuaweiApiAvailability.getInstance().isUserResolvableError(
                result.getErrorCode())) {
            final int errorCode = result.getErrorCode();
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    HuaweiApiAvailability.getInstance().resolveError(HuaweiPayActivity.this, errorCode,
                            REQUEST_RESOLVE_ERROR);
                }
            });

        } else {
            onPayFailed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resolution results arrive under REQUEST_RESOLVE_ERROR; every other request code is
        // handed on as a possible pay result.
        if (requestCode == REQUEST_RESOLVE_ERROR) {
            if (resultCode == RESULT_OK) {
                int result = data.getIntExtra(EXTRA_RESULT, 0);
                // Only result 0 reconnects, and only when the client is neither connecting nor
                // connected. Results 13 and 8 are logged separately, but every non-zero result
                // fails the payment.
                if (result == 0) {
                    Log.i(TAG, "错误成功解决");
                    if (client != null && !client.isConnecting()&& !client.isConnected()) {
                        client.connect();
                    }
                } else if (result == 13) {
                    Log.i(TAG, "解决错误过程被用户取消");
                    onPayFailed();
                } else if (result == 8) {
                    Log.i(TAG, "发生内部错误，重试可以解决");
                    onPayFailed();
                } else {
                    Log.i(TAG, "未知返回码");
                    onPayFailed();
                }
            } else {
                Log.i(TAG, "调用解决方案发生错误");
                onPayFailed();
            }
        } else {
            handlePayResult(requestCode, resultCode, data);
        }
    }


    /**
     * Process the pay interface callback
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    public void handlePayResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored.
        if (requestCode == REQUEST_PAY) {
            //get the pay result from the returned intent
            if (resultCode == RESULT_OK) {
                PayResultInfo payResultInfo =
                        HuaweiPay.HuaweiPayApi.getPayResultInfoFromIntent(data);
                if (payResultInfo != null) {
                    Map<String, Object> trace = new HashMap<>();
                    // Return code 0 is success and 30000 is logged as a user cancel; any other
                    // code, or a missing result info, fails.
                    if (payResultInfo.getReturnCode() == 0) {
                        onPaySuccess();
                    } else if (30000 == payResultInfo.getReturnCode()) {
                        Log.i(TAG, "支付失败：" + "用户取消" + payResultInfo.getErrMsg());
                        onPayFailed();
                    } else {
                        Log.i(TAG, "支付失败：" + payResultInfo.getErrMsg());
                        onPayFailed();
                    }
                } else {
                    onPayFailed();
                }
            } else {
                // A non-OK result code is only logged; no event is posted and the activity stays
                // open.
                Log.i(TAG,
                        "resultCode为0, 用户未登录 CP可以处理用户不登录事件");
            }
        }
    }

    // HMS pay callback class
    private class PayResultCallback implements ResultCallback {


        /**
         * Request code handed to startResolutionForResult so the pay screen's result can be
         * matched in onActivityResult.
         */
        private int requestCode = 0;

        public PayResultCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onResult(Object o) {
            handleResult((PayResult) o);
        }

        public void handleResult(PayResult result) {
            // Loading is hidden first because this ends the wait for the pay request, whichever
            // branch follows.
            hideLoading();
            Status status = result.getStatus();
            // Status code 0 means HMS has a pay screen to show; starting it is the only path to a
            // success result.
            if (status.getStatusCode() == 0) {
                try {
                    // start the pay activity
                    status.startResolutionForResult(HuaweiPayActivity.this, requestCode);
                } catch (IntentSender.SendIntentException e) {
                    Log.e(TAG, "启动支付失败" + e.getMessage());
                    onPayFailed();
                }
            } else {
                Log.i(TAG, "支付失败，原因 :" + status.getStatusCode());
                onPayFailed();
            }
        }
    }

    /**
     * Every failure branch above ends here: toast, a FAIL event for HUAWEI_PAY passed to
     * EventBus.getDefault().post, then finish.
     */
    public void onPayFailed() {
        ToastUtils.show("支付失败,请稍后再试");
        EventBus.getDefault().post(new PayResultEvent(PayResultEvent.PayChannel.HUAWEI_PAY, PayResultEvent.PayResultStatus.FAIL));
        finish();
    }

    /**
     * Called only for return code 0 in handlePayResult; like onPayFailed, it posts one event and
     * finishes the activity.
     */
    public void onPaySuccess() {
        ToastUtils.show("支付成功");
        EventBus.getDefault().post(new PayResultEvent(PayResultEvent.PayChannel.HUAWEI_PAY, PayResultEvent.PayResultStatus.SUCCESS));
        finish();
    }
}
