package com.prirenix.app000005.novelcomments;

import com.prirenix.app000005.common.uibase.BaseActivity;

/**
 * The talk about a chapter's paragraphs (extras novel_id, order_num, charpter_name).
 */
public class ParagraphTalkListActivity extends BaseActivity {
}
