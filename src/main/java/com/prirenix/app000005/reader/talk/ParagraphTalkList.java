package com.prirenix.app000005.reader.talk;

import com.prirenix.app000005.reader.model.ChapterListResult;

/**
 * 段评: the talk about a chapter's paragraphs, its count and comments ({"total_num", "list"}).
 */
public class ParagraphTalkList extends ChapterListResult {
}
