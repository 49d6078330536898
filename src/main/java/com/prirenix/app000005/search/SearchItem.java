/*
 * One novel entry from search results or suggestions, with fastjson mapping the snake_case keys to
 * fields; every value is kept as a string.
 */
package com.prirenix.app000005.search;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 搜索结果
 */
public class SearchItem {

    /**
     * SearchActivity sends the last loaded item's id as last_id when it asks for the next page.
     */
    @JSONField(name = "novel_id")
    public String novelId;

    @JSONField(name = "author_name")
    public String authorName;

    @JSONField(name = "type")
    public String type;

    @JSONField(name = "novel_name")
    public String novelName;

    @JSONField(name = "tag_name")
    public String tagName;

    @JSONField(name = "summary")
    public String summary;

    @JSONField(name = "pic")
    public String picUrl;

    @JSONField(name = "is_done")
    public String isDone;

    @JSONField(name = "schema")
    public String schema;
}
