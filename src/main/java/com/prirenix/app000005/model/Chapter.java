/*
 * One class serves both as a catalog entry and as a loaded chapter. fastjson fills only the keys
 * an answer carries and leaves the rest at 0 or null, so which fields mean anything depends on
 * where an instance came from. The layout state in pages is neither read nor written by fastjson.
 * Nested blocks are null when absent, while sentences starts as an empty list.
 */
package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.entity.SentenceRange;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 章节: an entry of a book's catalog, or a chapter with its text and pay state as the reader loads
 * it. The reader keeps the cover (pageType 1) and back cover (pageType 9) as chapters too.
 */
public class Chapter {

    /**
     * id is the server's identifier; orderNum is the position that previousOrder and nextOrder
     * point to and that Novel's chapterMap and chapterCache use as their key.
     */
    @JSONField(name = "id")
    public int id;
    @JSONField(name = "order_num")
    public int orderNum;
    @JSONField(name = "previous_order")
    public int previousOrder;
    @JSONField(name = "next_order")
    public int nextOrder;
    @JSONField(name = "title")
    public String title;
    /**
     * 0 正文, 1 封面, 9 封底/读完推荐; the reader overwrites it with the kind of page it lays out.
     */
    @JSONField(name = "page_type")
    public int pageType;
    @JSONField(name = "version")
    public int version;
    @JSONField(name = "update_time")
    public long updateTime;

    @JSONField(name = "cover_url")
    public String coverUrl;
    @JSONField(name = "status_text")
    public String statusText;
    @JSONField(name = "audio_flag")
    public int audioFlag;
    @JSONField(name = "word_count")
    public int wordCount;

    /**
     * Has no default, so it is null when the key is absent, while sentences below starts empty.
     */
    @JSONField(name = "paragraphs")
    public ArrayList<String> paragraphs;
    /**
     * Per paragraph, the start and end of each sentence, for reading aloud.
     */
    @JSONField(name = "sentences")
    public ArrayList<ArrayList<SentenceRange>> sentences = new ArrayList<>();
    /**
     * Start of each laid-out page; layout state, not server data.
     */
    @JSONField(serialize = false, deserialize = false)
    public ArrayList<PageStart> pages;

    /**
     * needPay through inBookshelf are int flags in which 0 stands both for false and for a missing
     * key.
     */
    @JSONField(name = "need_pay")
    public int needPay;
    @JSONField(name = "trial_read")
    public int trialRead;
    @JSONField(name = "login_state")
    public int loginState;
    @JSONField(name = "cacheable")
    public int cacheable;
    @JSONField(name = "in_bookshelf")
    public int inBookshelf;

    @JSONField(name = "coins")
    public int coins;
    @JSONField(name = "vouchers")
    public int vouchers;
    @JSONField(name = "price")
    public int price;
    /**
     * A value of its own from the answer; nothing here derives it from price and discount.
     */
    @JSONField(name = "discount_price")
    public int discountPrice;
    @JSONField(name = "can_discount")
    public int canDiscount;
    @JSONField(name = "discount")
    public float discount;
    @JSONField(name = "vip_level")
    public int vipLevel;
    @JSONField(name = "account_name")
    public String accountName;
    @JSONField(name = "support_tip")
    public String supportTip;
    /**
     * 今日免费, with the seconds left.
     */
    @JSONField(name = "free_today")
    public int freeToday;
    @JSONField(name = "free_remain_seconds")
    public long freeRemainSeconds;

    @JSONField(name = "share_task_id")
    public String shareTaskId;
    @JSONField(name = "read_reward")
    public String readReward;
    /**
     * 首充; null when absent.
     */
    @JSONField(name = "first_pay")
    public FirstPayInfo firstPay;
    /**
     * 强制分享; null when the chapter is not unlocked by sharing.
     */
    @JSONField(name = "compel_share")
    public CompelShare compelShare;

    /**
     * Needed next to the two-argument constructor, because fastjson creates instances with a
     * no-argument constructor before setting their fields.
     */
    public Chapter() {
    }

    /**
     * For pages the reader makes itself, such as pageType 1 with its orderNum; every other field
     * keeps its default, with sentences empty and paragraphs null.
     */
    public Chapter(int pageType, int orderNum) {
        this.pageType = pageType;
        this.orderNum = orderNum;
    }

    /**
     * All three fields are strings from the answer, null when their keys are missing.
     */
    public static class FirstPayInfo {
        @JSONField(name = "show_recommend")
        public String showRecommend;
        @JSONField(name = "link_url")
        public String linkUrl;
        @JSONField(name = "image_url")
        public String imageUrl;
    }

    /**
     * Groups the shared content with its prompt texts; shareInfo may be null even when the block
     * itself is present.
     */
    public static class CompelShare {
        @JSONField(name = "share_info")
        public ShareContent shareInfo;
        @JSONField(name = "tip_title")
        public String tipTitle;
        @JSONField(name = "tip_content")
        public String tipContent;
        @JSONField(name = "button_text")
        public String buttonText;
    }

    /**
     * 分享内容
     */
    public static class ShareContent implements Serializable {
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "content")
        public String content;
        @JSONField(name = "link_url")
        public String linkUrl;
        @JSONField(name = "image_url")
        public String imageUrl;
    }

    /**
     * 图标信息; no caller reads a field of it yet.
     */
    public static class ShowIconInfo implements Serializable {
    }

    /**
     * 签到红包信息: status 1 means a red packet is waiting.
     */
    public static class RedpacketInfo implements Serializable {
        /**
         * Any value other than 1, including the 0 of a missing key, means no packet is waiting.
         */
        @JSONField(name = "status")
        public int status;
    }
}
