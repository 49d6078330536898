package com.prirenix.app000005.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * A group of recommended books: its title and the books in it.
 */
public class NovelRecItem {
    @JSONField(name = "title")
    public String title;

    @JSONField(name = "items")
    public ArrayList<NovelRecChildItem> items = new ArrayList<>();

    /** One recommended book; schema is the link a tap routes. */
    public static class NovelRecChildItem {
        @JSONField(name = "cover")
        public String cover;

        @JSONField(name = "name")
        public String name;

        @JSONField(name = "tag_name")
        public String tagName;

        @JSONField(name = "author_name")
        public String authorName;

        @JSONField(name = "introduction")
        public String introduction;

        @JSONField(name = "schema")
        public String schema;
    }
}
