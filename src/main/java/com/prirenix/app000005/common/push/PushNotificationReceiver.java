/*
 * Runs on each broadcast it receives: it reads the "schema" string extra and, when that is
 * non-empty, hands it with the receiver's context to SchemaRouter.openSchema; otherwise the
 * broadcast is dropped.
 */
package com.prirenix.app000005.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Receives the tap on a long-connection push notification (IMService.receiverClass) and opens
 * the push's link.
 */
public class PushNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String schema = intent.getStringExtra("schema");
        if (!TextUtils.isEmpty(schema)) {
            SchemaRouter.openSchema(context, schema);
        }
    }
}
