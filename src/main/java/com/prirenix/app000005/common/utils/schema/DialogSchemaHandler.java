/*
 * Turns a dialog link into an intent for SchemaDialogActivity, carrying each of its PARAMS as an
 * extra under the same name. It starts the intent through H5SchemaHandler.start, so it also opens
 * from a context that is not an activity. The extras bundle is not used.
 */
package com.prirenix.app000005.common.utils.schema;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.DeepLinkSchema;

/**
 * "dialog?title=&content=&yesText=&yesSchema=&noText=": asks the user, in a dialog over whatever
 * is on screen (see SchemaDialogActivity), whether to follow yesSchema.
 */
public class DialogSchemaHandler implements SchemaHandler {
    @Override
    public void handle(Context context, DeepLinkSchema schema, Bundle extras) {
        Intent intent = new Intent(context, SchemaDialogActivity.class);
        for (String key : SchemaDialogActivity.PARAMS) {
            intent.putExtra(key, schema.getParam(key));
        }
        H5SchemaHandler.start(context, intent);
    }
}
