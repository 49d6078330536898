/*
 * Stand-in for Huawei HMS (com.huawei.hms), which no registry serves: hears a pending result.
 */
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
