package com.prirenix.app000005.novelcomments;

import com.prirenix.app000005.common.uibase.BaseActivity;

/**
 * All comments of a book (extras NOVEL_ID, NOVEL_NAME, AUTHOR, COVER_Url, NOVEL_RATING).
 */
public class NovelCommentsActivity extends BaseActivity {
}
