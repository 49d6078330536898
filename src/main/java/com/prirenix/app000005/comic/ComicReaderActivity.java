package com.prirenix.app000005.comic;

import android.content.Context;
import android.content.Intent;

import com.prirenix.app000005.common.uibase.BaseActivity;

/**
 * The comic reader: shows a comic chapter's images, opened by chapter id or by chapter order.
 */
public class ComicReaderActivity extends BaseActivity {
    public static final String EXTRA_NOVEL_ID = "NOVEL_ID";
    public static final String EXTRA_CHAPTER_ID = "CHAPTER_ID";
    public static final String EXTRA_CHAPTER_ORDER = "CHAPTER_ORDER";

    public static Intent newIntent(Context context, String novelId, int chapterId) {
        return new Intent(context, ComicReaderActivity.class)
                .putExtra(EXTRA_NOVEL_ID, novelId).putExtra(EXTRA_CHAPTER_ID, chapterId);
    }

    public static Intent createIntent(Context context, String novelId, int chapterOrder) {
        return new Intent(context, ComicReaderActivity.class)
                .putExtra(EXTRA_NOVEL_ID, novelId).putExtra(EXTRA_CHAPTER_ORDER, chapterOrder);
    }
}
