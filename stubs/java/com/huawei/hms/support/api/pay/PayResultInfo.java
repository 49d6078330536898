/*
 * Stand-in for PayResultInfo of Huawei HMS 2.x pay (com.huawei.android.hms:pay), which no
 * registry serves: how the HMS pay screen ended (0 paid, 30000 cancelled, other codes failed).
 */
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
    private final int returnCode;
    private final String errMsg;

    public PayResultInfo(int returnCode, String errMsg) {
        this.returnCode = returnCode;
        this.errMsg = errMsg;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
