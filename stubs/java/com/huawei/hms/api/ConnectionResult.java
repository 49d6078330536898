/*
 * Stand-in for Huawei HMS (com.huawei.hms), which no registry serves: the error of a failed
 * connection to the HMS service.
 */
package com.huawei.hms.api;

public class ConnectionResult {
    /** HMS Core is not installed on the device. */
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
