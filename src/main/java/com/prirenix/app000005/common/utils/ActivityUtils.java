/*
 * Builds an explicit Intent for a screen class, adds the extras only when they are given, and
 * starts the screen either plainly or for a result with the caller's request code. The overloads
 * without extras pass null down to the same private builder.
 */
package com.prirenix.app000005.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts the app's screens with optional extras.
 */
public class ActivityUtils {
    public static void startActivity(Activity activity, Class<?> cls) {
        startActivity(activity, cls, null);
    }

    public static void startActivity(Activity activity, Class<?> cls, Bundle extras) {
        activity.startActivity(intent(activity, cls, extras));
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        startActivityForResult(activity, cls, null, requestCode);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle extras, int requestCode) {
        activity.startActivityForResult(intent(activity, cls, extras), requestCode);
    }

    /**
     * Takes a ready Intent instead of a class; the request code comes back in the activity's
     * onActivityResult.
     */
    public static void startForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    private static Intent intent(Activity activity, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(activity, cls);
        // A null bundle is skipped, so the no-extras overloads yield an Intent with no extras at
        // all.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
