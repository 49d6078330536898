/*
 * Each handler is a stateless constant. It builds an Intent through the shared intent helper,
 * which copies the link's extras and adds FLAG_ACTIVITY_NEW_TASK when the context is not an
 * Activity, and then starts that Intent.
 */
package com.prirenix.app000005.noveldetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirenix.app000005.common.utils.DeepLinkSchema;
import com.prirenix.app000005.common.utils.schema.SchemaHandler;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.novelcomments.NovelCommentsActivity;
import com.prirenix.app000005.personalcenter.CommentDetailActivity;

/**
 * The deep-link hosts of the detail pages: "book_detail" (params novel_id, and type: 1 a comic,
 * anything else a novel) and "comment" (param comment_id opens that comment, else novel_id opens
 * the book's comments).
 */
public class DetailSchemaHandlers {
    public static final SchemaHandler BOOK_DETAIL = new SchemaHandler() {
        @Override
        public void handle(Context context, DeepLinkSchema schema, Bundle extras) {
            // The type parameter is compared as a string with the comic value. A missing type
            // gives null, which compares false and opens the novel screen.
            boolean comic = String.valueOf(Novel.ContentType.Comic.value).equals(schema.getParam("type"));
            Intent intent = intent(context, comic ? ComicDetailActivity.class : NovelDetailActivity.class, extras);
            intent.putExtra("NOVEL_ID", schema.getParam("novel_id"));
            context.startActivity(intent);
        }
    };

    public static final SchemaHandler COMMENT = new SchemaHandler() {
        @Override
        public void handle(Context context, DeepLinkSchema schema, Bundle extras) {
            Intent intent;
            // isEmpty treats a missing comment_id and an empty one the same way, so comment_id=""
            // falls through to the book's comments.
            if (!TextUtils.isEmpty(schema.getParam("comment_id"))) {
                intent = intent(context, CommentDetailActivity.class, extras);
                intent.putExtra("commentId", schema.getParam("comment_id"));
            } else {
                intent = intent(context, NovelCommentsActivity.class, extras);
                // Only NOVEL_ID is added here, so NovelCommentsActivity loads the header itself
                // unless the copied extras already carry NOVEL_NAME.
                intent.putExtra("NOVEL_ID", schema.getParam("novel_id"));
            }
            context.startActivity(intent);
        }
    };

    private static Intent intent(Context context, Class<? extends Activity> screen, Bundle extras) {
        Intent intent = new Intent(context, screen);
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
