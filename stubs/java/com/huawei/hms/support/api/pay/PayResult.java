/*
 * Stand-in for PayResult of Huawei HMS 2.x pay (com.huawei.android.hms:pay), which no registry
 * serves.
 */
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.client.Status;

public class PayResult {
    private final Status status;

    public PayResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
