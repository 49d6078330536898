/*
 * fastjson fills one comment here, and replies holds the same type, so a reply is built the same
 * way as a top-level comment. Counts and flags default to 0 when their keys are missing.
 */
package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 书评: one comment with its author, counts and the first replies.
 */
public class CommentInfo {

    @JSONField(name = "comment_id")
    public String commentId;
    @JSONField(name = "avatar_url")
    public String avatarUrl;
    @JSONField(name = "user_link")
    public String userLink;
    @JSONField(name = "user_name")
    public String userName;
    @JSONField(name = "content")
    public String content;
    /**
     * Kept as the string the server sends; nothing here parses it.
     */
    @JSONField(name = "time")
    public String time;
    @JSONField(name = "rating")
    public float rating;
    /**
     * 1 when the user has liked the comment.
     */
    @JSONField(name = "liked")
    public int liked;
    @JSONField(name = "like_count")
    public int likeCount;
    @JSONField(name = "level")
    public int level;
    @JSONField(name = "vip_level")
    public int vipLevel;
    @JSONField(name = "reward_amount")
    public int rewardAmount;
    @JSONField(name = "reply_count")
    public int replyCount;
    @JSONField(name = "is_top")
    public int isTop;
    @JSONField(name = "is_essence")
    public int isEssence;
    /**
     * No default, so it is null when the key is absent, and each reply is itself a CommentInfo.
     */
    @JSONField(name = "replies")
    public ArrayList<CommentInfo> replies;
}
