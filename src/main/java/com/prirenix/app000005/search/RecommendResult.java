/*
 * Holds a parsed answer; fastjson fills each field from the JSON key named in its annotation.
 */
package com.prirenix.app000005.search;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.model.NovelRecItem;
import com.prirenix.app000005.reader.talk.ParagraphTalkList;

import java.util.ArrayList;

/**
 * Recommended books ("rec") and the paragraph talk ("p_talk") that go with a chapter or page.
 */
public class RecommendResult {
    @JSONField(name = "p_talk")
    public ParagraphTalkList paragraphTalkList;

    /**
     * Starts empty rather than null, so readers can iterate it when the answer has no "rec" key.
     */
    @JSONField(name = "rec")
    public ArrayList<NovelRecItem> recommends = new ArrayList<>();
}
