/*
 * Stand-in for ResultCallback of Huawei HMS 2.x (com.huawei.android.hms:base), which no registry
 * serves.
 */
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
