/*
 * One page of search results: a count string, the query words and the page's items.
 */
package com.prirenix.app000005.search;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 搜索结果
 */
public class SearchResultPage {

    @JSONField(name = "cnt")
    public String count = "";

    @JSONField(name = "words")
    public String words;

    /**
     * May be null; SearchActivity treats null like an empty page.
     */
    @JSONField(name = "list")
    public ArrayList<SearchItem> items;
}
