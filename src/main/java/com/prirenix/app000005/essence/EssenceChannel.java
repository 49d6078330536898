/*
 * Carries one channel row as parsed from the server's JSON, with the snake_case keys mapped to the
 * fields by JSONField. Every field starts as an empty string or list, so a key missing from the
 * JSON leaves an empty value rather than null. The adapter picks the row's layout from type.
 */
package com.prirenix.app000005.essence;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.model.Novel;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the essence list. type is its template: "banner" (imageUrl opening link), "3s",
 * "6s" and "8s" (novels, with a button opening moreLink or showing the next novels),
 * "hot_comment" (novels with a comment each) or "tag" (tags).
 */
public class EssenceChannel {
    public String type = "";
    public String title = "";
    @JSONField(name = "image_url")
    public String imageUrl = "";
    public String link = "";
    @JSONField(name = "more_link")
    public String moreLink = "";
    @JSONField(name = "button_text")
    public String buttonText = "";
    public ArrayList<Novel> novels = new ArrayList<>();
    public List<TagInfo> tags = new ArrayList<>();

    /**
     * One tag of a tag row, with the same empty defaults as the channel's fields.
     */
    public static class TagInfo {
        public String name = "";
        @JSONField(name = "icon_url")
        public String iconUrl = "";
        public String link = "";
        /** 1: shows the "new" badge. */
        @JSONField(name = "new_flag")
        public int newFlag;
        /** The key its red dot is read under; empty for none. */
        @JSONField(name = "red_dot_key")
        public String redDotKey = "";
    }
}
