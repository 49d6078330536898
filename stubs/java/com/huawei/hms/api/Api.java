/*
 * Stand-in for Api of Huawei HMS 2.x (com.huawei.android.hms:base), which no registry serves: the
 * name of a service a HuaweiApiClient is built with.
 */
package com.huawei.hms.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
