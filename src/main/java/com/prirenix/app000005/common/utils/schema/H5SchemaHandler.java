/*
 * Builds the web shell intent from the link's url parameter, copies the caller's extras onto it
 * and starts it. Its start helper is shared with other handlers in the package.
 */
package com.prirenix.app000005.common.utils.schema;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.WebshellActivity;
import com.prirenix.app000005.common.utils.DeepLinkSchema;

/**
 * "h5?url=…": opens the page in the in-app web shell.
 */
public class H5SchemaHandler implements SchemaHandler {
    @Override
    public void handle(Context context, DeepLinkSchema schema, Bundle extras) {
        Intent intent = WebshellActivity.createIntent(context, schema.getParam("url"));
        intent.putExtras(extras);
        start(context, intent);
    }

    /** Starts a screen from any context; one that is no activity (a service) needs a new task. */
    static void start(Context context, Intent intent) {
        // An activity can start a screen in its own task; any other context needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
