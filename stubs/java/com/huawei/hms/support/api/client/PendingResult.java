/*
 * Stand-in for Huawei HMS (com.huawei.hms), which no registry serves: a result that arrives
 * later; here it never arrives, as nothing can sign in.
 */
package com.huawei.hms.support.api.client;

public class PendingResult<R> {
    public void setResultCallback(ResultCallback<R> callback) {
    }
}
