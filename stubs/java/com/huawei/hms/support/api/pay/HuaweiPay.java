/*
 * Stand-in for HuaweiPay of Huawei HMS 2.x pay (com.huawei.android.hms:pay), which no registry
 * serves. pay() answers that the HMS pay screen may open, with the order in its intent
 * (ACTION_PAY, the PayReq fields as extras); without HMS Core no activity answers that intent,
 * so nothing is paid. The pay screen reports in its result intent "returnCode" and "errMsg".
 */
package com.huawei.hms.support.api.pay;

import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;

public class HuaweiPay {
    public static final String ACTION_PAY = "com.huawei.hms.pay.ACTION_PAY";
    public static final Api<Void> PAY_API = new Api<>("HuaweiPay.API");
    public static final PayApi HuaweiPayApi = new PayApi();

    public static class PayApi {
        public PendingResult<PayResult> pay(HuaweiApiClient client, PayReq req) {
            Intent screen = new Intent(ACTION_PAY)
                    .putExtra("productName", req.productName)
                    .putExtra("productDesc", req.productDesc)
                    .putExtra("merchantId", req.merchantId)
                    .putExtra("applicationID", req.applicationID)
                    .putExtra("amount", req.amount)
                    .putExtra("requestId", req.requestId)
                    .putExtra("sdkChannel", req.sdkChannel)
                    .putExtra("url", req.url)
                    .putExtra("sign", req.sign)
                    .putExtra("merchantName", req.merchantName)
                    .putExtra("serviceCatalog", req.serviceCatalog)
                    .putExtra("extReserved", req.extReserved);
            return new PendingResult<>(new PayResult(new Status(0, screen)));
        }

        public PayResultInfo getPayResultInfoFromIntent(Intent data) {
            if (data == null || !data.hasExtra("returnCode")) {
                return null;
            }
            return new PayResultInfo(data.getIntExtra("returnCode", -1), data.getStringExtra("errMsg"));
        }
    }
}
