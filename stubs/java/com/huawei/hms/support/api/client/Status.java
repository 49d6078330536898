/*
 * Stand-in for Status of Huawei HMS 2.x (com.huawei.android.hms:base), which no registry serves:
 * a service call's status code, and the HMS screen that carries the call on (its resolution).
 * Starting the resolution fails, as without HMS Core, when no activity answers its intent.
 */
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class Status {
    private final int statusCode;
    private final Intent resolution;

    public Status(int statusCode, Intent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution == null || activity.getPackageManager().resolveActivity(resolution, 0) == null) {
            throw new IntentSender.SendIntentException("no HMS Core screen for " + resolution);
        }
        activity.startActivityForResult(resolution, requestCode);
    }
}
