/*
 * Sends one POST to the bind path with the current push token and only logs the outcome.
 */
package com.prirenix.app000005.common;

import android.util.Log;

import com.prirenix.app000005.common.request.ConnInfoApi;

import java.util.HashMap;
import java.util.Map;

import platform.http.handler.ResponseHandler;

/**
 * Binds this device's push token (AppConstants.pushToken) with the server, which then sends its
 * pushes to it.
 */
public class PushDialogLauncher {
    public static final String PUSH_BIND_PATH = "/push/bind";

    public static void pushBind() {
        Map<String, String> params = new HashMap<>();
        // Sends whatever pushToken holds at call time, so a call made before any token is set
        // binds the empty string.
        params.put("push_token", AppConstants.pushToken);
        // Results are only logged; nothing retries, and the caller is not told about a failure.
        new ConnInfoApi(PUSH_BIND_PATH).post(params, new ResponseHandler() {
            @Override
            protected void onData(Object data) {
                Log.i("PushDialogLauncher", "push token bound");
            }

            @Override
            protected void onServerError(int code, String message) {
                Log.w("PushDialogLauncher", "push bind refused: " + message);
            }

            @Override
            protected void onFailed(int status, String message) {
                Log.w("PushDialogLauncher", "push bind failed: " + message);
            }
        });
    }
}
