/*
 * Stand-in for PayReq of Huawei HMS 2.x pay (com.huawei.android.hms:pay), which no registry
 * serves: the order handed to HMS pay.
 */
package com.huawei.hms.support.api.entity.pay;

public class PayReq {
    public String productName;
    public String productDesc;
    public String merchantId;
    public String applicationID;
    public String amount;
    public String requestId;
    public int sdkChannel;
    public String url;
    public String sign;
    public String merchantName;
    public String serviceCatalog;
    public String extReserved;
}
