/*
 * fastjson fills this page of comment-square entries, mapping snake_case keys onto fields through
 * JSONField; the empty-string and empty-list defaults mean a missing key leaves no null.
 */
package com.prirenix.app000005.find.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * A page of the comment square, newest first; lastAddTime asks for the page after it.
 */
public class CommentSquareList {
    public ArrayList<Comment> list = new ArrayList<>();
    /**
     * Sent back with the next request to continue the list from the last comment shown.
     */
    @JSONField(name = "last_add_time")
    public String lastAddTime = "";

    public static class Comment {
        public String id = "";
        public String nickname = "";
        public String content = "";
        @JSONField(name = "novel_name")
        public String novelName = "";
        public String link = "";
        /**
         * Kept as the raw number from the answer; this class does no formatting.
         */
        @JSONField(name = "add_time")
        public long addTime;
    }
}
