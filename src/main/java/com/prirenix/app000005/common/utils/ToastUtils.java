/*
 * Shows short toasts with the application context, so they work from code that holds no activity.
 * showToast is the same as show(String), and showDebug drops the toast in release builds.
 */
package com.prirenix.app000005.common.utils;

import android.widget.Toast;

import com.prirenix.app000005.Application;
import com.prirenix.app000005.BuildConfig;

/**
 * Short toasts from anywhere in the app.
 */
public class ToastUtils {
    public static void show(String text) {
        Toast.makeText(Application.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        show(text);
    }

    /** A toast for developers: shown in debug builds only. */
    public static void showDebug(String text) {
        if (BuildConfig.DEBUG) {
            show(text);
        }
    }

    /**
     * Takes a string resource id, which Toast resolves itself.
     */
    public static void show(int resId) {
        Toast.makeText(Application.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
