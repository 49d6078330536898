package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Answer to the reading report sent on each chapter change: pop-ups, gifts, the bookshelf state
 * and the server's view of the chapter and its neighbours.
 */
public class ActualReadResult {

    /**
     * Server clock in ms; 0 leaves the reader's clock offset as it was.
     */
    @JSONField(name = "server_time")
    public long serverTime;
    @JSONField(name = "red_packet")
    public Chapter.RedpacketInfo redPacket;
    @JSONField(name = "daily_pop")
    public DailyPop dailyPop;
    @JSONField(name = "free_pop")
    public FreePop freePop;
    @JSONField(name = "book_buy_pop")
    public BookBuyPop bookBuyPop;
    @JSONField(name = "toast_message")
    public String toastMessage;
    @JSONField(name = "page_turn_gift")
    public String pageTurnGift;
    @JSONField(name = "in_bookshelf")
    public int inBookshelf;
    @JSONField(name = "read_reward")
    public String readReward;
    /**
     * 1 when the cached copy of the chapter is out of date.
     */
    @JSONField(name = "cache_expired")
    public int cacheExpired;
    @JSONField(name = "previous_order")
    public int previousOrder;
    @JSONField(name = "next_order")
    public int nextOrder;
    @JSONField(name = "update_time")
    public long updateTime;
    @JSONField(name = "next_update_time")
    public long nextUpdateTime;
    @JSONField(name = "previous_update_time")
    public long previousUpdateTime;

    /**
     * 每日弹窗; shown when content is not empty.
     */
    public static class DailyPop implements Serializable {
        @JSONField(name = "content")
        public String content;
    }

    /**
     * 免费弹窗
     */
    public static class FreePop implements Serializable {
        @JSONField(name = "content")
        public String content;
    }

    /**
     * 书币购买弹窗
     */
    public static class BookBuyPop implements Serializable {
        @JSONField(name = "content")
        public String content;
    }

    /**
     * What the end of the book opens: type "1"/"2" a recommendation by id, "3" the url.
     */
    public static class ReadEndAction {
        @JSONField(name = "type")
        public String type;
        @JSONField(name = "url")
        public String url;
    }
}
