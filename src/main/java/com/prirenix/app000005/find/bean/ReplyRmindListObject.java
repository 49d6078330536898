/*
 * fastjson reads this page of replies, which reaches callers through GetReplyRemindListener; every
 * field starts empty, so a partial answer leaves no nulls.
 */
package com.prirenix.app000005.find.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * A page of replies to the user's comments, newest first; lastAddTime asks for the page after it.
 */
public class ReplyRmindListObject {
    public ArrayList<Reply> list = new ArrayList<>();
    /**
     * Passed back on the next request to continue from the last reply shown.
     */
    @JSONField(name = "last_add_time")
    public String lastAddTime = "";

    public static class Reply {
        public String id = "";
        public String nickname = "";
        public String content = "";
        public String comment = "";
        @JSONField(name = "add_time")
        public long addTime;
    }
}
