/*
 * Maps the end-of-book JSON with fastjson: a finished flag, the reminder flag, two reading-time
 * lines, the author's new book, share data and recommended books. The adapter reads
 * status-dependent openRemind and books from here to build its rows.
 */
package com.prirenix.app000005.readthrough;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.model.NovelRecItem;

import java.util.ArrayList;

/**
 * 通读推荐: what the end of a book shows, whether it is finished or still updating.
 */
public class ReadThroughData {
    /** 1 when the book is finished. */
    @JSONField(name = "status")
    public int status;
    /** 1 when the update reminder is on. */
    @JSONField(name = "open_remind")
    public int openRemind;
    /**
     * The two reading-time lines are kept as the server words them.
     */
    @JSONField(name = "read_time_text_1")
    public String readTimeText1;
    @JSONField(name = "read_time_text_2")
    public String readTimeText2;
    @JSONField(name = "author_new_book")
    public AuthorNewBook authorNewBook;
    @JSONField(name = "share_info")
    public ShareInfo shareInfo;
    /**
     * Starts as an empty list, so the adapter can call size() even when the JSON has no "books"
     * key.
     */
    @JSONField(name = "books")
    public ArrayList<NovelRecItem.NovelRecChildItem> books = new ArrayList<>();

    /**
     * The author's new book, with a link to open it.
     */
    public static class AuthorNewBook {
        @JSONField(name = "link")
        public String link;
        @JSONField(name = "cover")
        public String cover;
        @JSONField(name = "novel_name")
        public String novelName;
        @JSONField(name = "introduction")
        public String introduction;
        @JSONField(name = "account_balance")
        public String accountBalance;
    }

    /**
     * What sharing the book sends: title, content, image and url.
     */
    public static class ShareInfo {
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "content")
        public String content;
        @JSONField(name = "image_url")
        public String imageUrl;
        @JSONField(name = "url")
        public String url;
    }
}
