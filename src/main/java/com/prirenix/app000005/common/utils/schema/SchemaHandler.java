/*
 * Called once per link with the context to start from, the parsed link and extra data to pass on.
 */
package com.prirenix.app000005.common.utils.schema;

import android.content.Context;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.DeepLinkSchema;

/**
 * Opens what one host of an in-app link stands for.
 */
public interface SchemaHandler {
    void handle(Context context, DeepLinkSchema schema, Bundle extras);
}
