package com.prirenix.app000005.novelcomments;

import com.prirenix.app000005.common.uibase.BaseActivity;

/**
 * Writes a comment on a book (extras NOVEL_ID, NOVEL_NAME, AUTHOR, COVER_Url).
 */
public class WriteCommentActivity extends BaseActivity {
}
