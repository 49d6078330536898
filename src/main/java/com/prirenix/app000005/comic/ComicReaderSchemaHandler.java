/*
 * Turns a comic reader deep link into an activity start. It reads novel_id plus either chapter_id
 * or order_num, builds the reader intent, copies the caller's extras onto it and starts it from
 * the given context.
 */
package com.prirenix.app000005.comic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirenix.app000005.common.utils.DeepLinkSchema;
import com.prirenix.app000005.common.utils.schema.SchemaHandler;

/**
 * Handles "wandu://comic_reader?novel_id=…&chapter_id=…" (or "&order_num=…", the first chapter
 * when neither is given): opens the comic reader on that chapter.
 */
public class ComicReaderSchemaHandler implements SchemaHandler {
    @Override
    public void handle(Context context, DeepLinkSchema schema, Bundle extras) {
        String novelId = schema.getParam("novel_id");
        String chapterId = schema.getParam("chapter_id");
        // A non-empty chapter_id wins and order_num is then ignored; otherwise order_num is used,
        // with "1" passed as its default.
        Intent intent = !TextUtils.isEmpty(chapterId)
                ? ComicReaderActivity.newIntent(context, novelId, toInt(chapterId))
                : ComicReaderActivity.createIntent(context, novelId, toInt(schema.getParamOrDefault("order_num", "1")));
        intent.putExtras(extras);
        // Starting an activity from a context that is not an Activity, such as a service, needs a
        // new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Unparseable or null text gives 0; for example "abc" becomes chapter 0.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
