/*
 * Recommendation content for the search page, parsed by fastjson; SearchActivity reads only the
 * first group of rec.
 */
package com.prirenix.app000005.search;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.model.NovelRecItem;
import com.prirenix.app000005.reader.model.ChapterListResult;

import java.util.ArrayList;

/**
 * 搜索页面的推荐内容
 */
public class SearchRecommendData {

    @JSONField(name = "rec")
    public ArrayList<NovelRecItem> recItems = new ArrayList<>();

    @JSONField(name = "p_talk")
    public ChapterListResult talk = new ChapterListResult();
}
