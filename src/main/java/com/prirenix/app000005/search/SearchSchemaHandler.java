/*
 * Routes a search link by the context it arrives in. A SearchActivity with a non-empty keyword
 * searches it at once. Any other context starts SearchActivity with the given extras, after
 * storing the keyword in the shared static hint.
 */
package com.prirenix.app000005.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirenix.app000005.common.utils.DeepLinkSchema;
import com.prirenix.app000005.common.utils.schema.SchemaHandler;

/**
 * Handles "wandu://search?keyword=…". On the search screen (a tapped suggestion) it searches the
 * keyword there; elsewhere it opens the search screen with the keyword as its hint, which an
 * empty box then searches.
 */
public class SearchSchemaHandler implements SchemaHandler {
    @Override
    public void handle(Context context, DeepLinkSchema schema, Bundle extras) {
        String keyword = schema.getParam("keyword");
        // With an empty or missing keyword even the search screen falls through and starts another
        // search screen.
        if (context instanceof SearchActivity && !TextUtils.isEmpty(keyword)) {
            ((SearchActivity) context).search(keyword);
            return;
        }
        if (!TextUtils.isEmpty(keyword)) {
            // Set before the activity starts so the new screen can read it; an empty keyword
            // leaves the previous hint in place.
            SearchActivity.searchHint = keyword;
        }
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtras(extras);
        // Starting an activity from a context that is not an activity needs the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
