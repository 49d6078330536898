/*
 * Turns a catalog deep link into an Intent for NovelCatalogActivity, carrying the caller's extras
 * plus the book id and content type.
 */
package com.prirenix.app000005.novelcatalog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.DeepLinkSchema;
import com.prirenix.app000005.common.utils.schema.SchemaHandler;
import com.prirenix.app000005.model.Novel;

/**
 * The "catalog" link host (params novel_id, type: 1 for a comic): opens the book's catalog.
 */
public class CatalogSchemaHandler implements SchemaHandler {
    @Override
    public void handle(Context context, DeepLinkSchema schema, Bundle extras) {
        Intent intent = new Intent(context, NovelCatalogActivity.class);
        intent.putExtras(extras);
        intent.putExtra("NOVEL_ID", schema.getParam("novel_id"));
        // Only the exact string "1" picks a comic. A missing type, or any other value, falls back
        // to a novel.
        intent.putExtra("NOVEL_TYPE", "1".equals(schema.getParam("type"))
                ? Novel.ContentType.Comic.value : Novel.ContentType.Novel.value);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
