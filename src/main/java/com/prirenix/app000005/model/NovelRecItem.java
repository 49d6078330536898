/*
 * Holds one recommendation group as fastjson maps it from the server. Each JSONField name ties a
 * field to its JSON key, so a Java field can be renamed freely, but changing a name attribute
 * stops that key from being read. The outer group carries the template choice and the paging
 * values for the change-set request. Each child is one entry drawn in that template.
 */
package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 推荐位: a titled group of recommended books, shown by the template its type names.
 */
public class NovelRecItem {

    @JSONField(name = "title")
    public String title;
    /**
     * Detail pages: 1 作者作品, 2 four books, 6 three books, 5 ad. Reader back cover: 1 one book,
     * 2 several.
     */
    @JSONField(name = "template_type")
    public int templateType;
    /**
     * Starts as an empty list, so a group whose JSON lacks items iterates as empty rather than
     * null. When the key is present, fastjson supplies the parsed list instead.
     */
    @JSONField(name = "items")
    public ArrayList<NovelRecChildItem> items = new ArrayList<>();
    /**
     * 换一换: shown when showChange; loc and page are sent to fetch the next set.
     */
    @JSONField(name = "show_change")
    public boolean showChange;
    @JSONField(name = "loc")
    public int loc;
    @JSONField(name = "page")
    public int page;
    /**
     * Set by the detail adapter; not server data.
     */
    public int sourceType;

    /**
     * One recommended book (or ad entry); schema is the link a tap routes. cover, name, schema,
     * reason and desc start empty because the three-book row checks them for null.
     */
    public static class NovelRecChildItem {
        @JSONField(name = "cover")
        public String cover = "";
        @JSONField(name = "name")
        public String name = "";
        @JSONField(name = "schema")
        public String schema = "";
        @JSONField(name = "reason")
        public String reason = "";
        @JSONField(name = "desc")
        public String desc = "";
        @JSONField(name = "tag_name")
        public String tagName;
        @JSONField(name = "author_name")
        public String authorName;
        @JSONField(name = "introduction")
        public String introduction;
        @JSONField(name = "category")
        public String category;
        @JSONField(name = "content")
        public String content;
        @JSONField(name = "image")
        public String image;
        /**
         * bookCount and readerCount are primitives, so each reads as 0 when the JSON omits it.
         */
        @JSONField(name = "book_count")
        public int bookCount;
        @JSONField(name = "reader_count")
        public int readerCount;
    }
}
