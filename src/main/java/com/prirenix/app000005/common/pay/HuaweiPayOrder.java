/*
 * Holds the unified-order response for Huawei payment, mapped from JSON by the fastjson names, and
 * buildPayReq copies each field into the HMS pay request. String fields default to empty, so a key
 * absent from the response leaves "" rather than null.
 */
package com.prirenix.app000005.common.pay;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

public class HuaweiPayOrder {

    @JSONField(name = "amount")
    public String amount = "";

    @JSONField(name = "applicationID")
    @NonNull
    public String applicationId = "";

    @JSONField(name = "merchantId")
    public String merchantId = "";

    @JSONField(name = "productDesc")
    @NonNull
    public String productDesc = "";
    @JSONField(name = "productName")
    @NonNull
    public String productName = "";
    @JSONField(name = "sdkChannel")
    public int sdkChannel;
    @JSONField(name = "requestId")
    @NonNull
    public String requestId = "";
    @JSONField(name = "url")
    @NonNull
    public String url = "";
    @JSONField(name = "sign")
    @NonNull
    public String sign = "";

    @JSONField(name = "extReserved")
    @NonNull
    public String extReserved = "";
    @JSONField(name = "serviceCatalog")
    @NonNull
    public String serviceCatalog = "";
    @JSONField(name = "merchantName")
    @NonNull
    public String merchantName = "";
}
