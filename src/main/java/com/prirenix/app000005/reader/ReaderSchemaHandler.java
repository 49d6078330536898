/*
 * Turns a reading link into a ReaderActivity intent: novel_id is required, and chapter_order is
 * passed on only when it is all digits. Without an order, the reader picks the chapter itself.
 */
package com.prirenix.app000005.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirenix.app000005.common.utils.DeepLinkSchema;
import com.prirenix.app000005.common.utils.schema.SchemaHandler;

/**
 * Handles the books' reading links "wandu://read?novel_id=…&chapter_order=…": opens the reader at
 * that chapter, or where the reader stopped when no order is given.
 */
public class ReaderSchemaHandler implements SchemaHandler {
    @Override
    public void handle(Context context, DeepLinkSchema schema, Bundle extras) {
        String novelId = schema.getParam("novel_id");
        // A link without novel_id opens nothing.
        if (TextUtils.isEmpty(novelId)) {
            return;
        }
        Intent intent = new Intent(context, ReaderActivity.class);
        // The caller's extras go in first, so NOVEL_ID below replaces any value under that key.
        intent.putExtras(extras);
        intent.putExtra("NOVEL_ID", novelId);
        String order = schema.getParam("chapter_order");
        // Values such as "-3" or "abc" fail the digit check and are dropped, and the reader then
        // opens where the reader stopped.
        if (!TextUtils.isEmpty(order) && TextUtils.isDigitsOnly(order)) {
            intent.putExtra("CHAPTER_ORDER", Integer.parseInt(order));
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
