/*
 * Holds one comic chapter as the server sends it, so that fastjson can fill it from JSON. Each
 * annotated field takes the JSON key named in its annotation. The unannotated relatedItems and
 * recommendGroups are bound by their own field names. The nested types hold the first-pay banner,
 * a share item, the forced-share texts and the chapter's images. ComicCompelShareViewHolder reads
 * title and compelShare from this class to fill its views.
 */
package com.prirenix.app000005.comic;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.model.Chapter;
import com.prirenix.app000005.model.PageStart;
import com.prirenix.app000005.model.ShareInfo;
import com.prirenix.app000005.entity.SentenceRange;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 漫画章节信息
 */
public class ComicChapter implements Serializable {
    @JSONField(name = "can_cache")
    public int canCache;
    @JSONField(name = "title")
    public String title;
    /**
     * Starts at -1 rather than the int default of 0, so the value stays -1 unless the JSON sets
     * pay_status.
     */
    @JSONField(name = "pay_status")
    public int payStatus = -1;
    @JSONField(name = "pay_status_text")
    public String payStatusText = "";
    @JSONField(name = "update_time")
    public long updateTime;
    /**
     * Starts as an empty list, unlike content, which has no initializer and stays null unless the
     * JSON supplies it.
     */
    @JSONField(name = "images")
    public ArrayList<ComicImage> images = new ArrayList<>();
    @JSONField(name = "content")
    public ArrayList<String> content;
    public ArrayList<PageStart> relatedItems;
    /**
     * A list of groups, where each inner list is one group of SentenceRange values.
     */
    public ArrayList<ArrayList<SentenceRange>> recommendGroups = new ArrayList<>();

    @JSONField(name = "show_pay")
    public int showPay;
    @JSONField(name = "order_num")
    public int orderNum;
    @JSONField(name = "next_order_num")
    public int nextOrderNum;
    @JSONField(name = "before_order_num")
    public int beforeOrderNum;
    @JSONField(name = "server_time")
    public long serverTime;
    @JSONField(name = "show_icon")
    public Chapter.ShowIconInfo showIcon = new Chapter.ShowIconInfo();

    /**
     * 签到红包信息
     */
    @JSONField(name = "redpacket")
    public Chapter.RedpacketInfo redpacket = new Chapter.RedpacketInfo();

    @JSONField(name = "has_login")
    public int hasLogin;
    @JSONField(name = "nickname")
    public String nickname;
    @JSONField(name = "vip_level")
    public int vipLevel;

    @JSONField(name = "egold")
    public int egold;
    @JSONField(name = "coupon")
    public int coupon;
    @JSONField(name = "paragraph_cost")
    public int paragraphCost;
    @JSONField(name = "paragraph_egold")
    public int paragraphEgold;

    @JSONField(name = "pay_descr")
    public String payDescr = "";
    @JSONField(name = "comic_home_url")
    public String comicHomeUrl = "";
    @JSONField(name = "back_url")
    public String backUrl = "";

    @JSONField(name = "has_discount")
    public int hasDiscount;

    /**
     * 章节折扣
     */
    @JSONField(name = "discount")
    public float discount;

    /**
     * 限时免费
     */
    @JSONField(name = "limit_free")
    public int limitFree;

    /**
     * 免费剩余时间
     */
    @JSONField(name = "left_seconds")
    public long leftSeconds;

    /**
     * 消费提醒
     */
    @JSONField(name = "consumption_remind")
    public int consumptionRemind;

    /**
     * 是否显示消费提醒
     */
    @JSONField(name = "show_consumption_remind")
    public int showConsumptionRemind;

    /**
     * share, shareTaskId, compelShare and firstPay have no initializer, so each stays null when
     * its key is missing. ComicCompelShareViewHolder.setData checks compelShare for null before
     * reading it.
     */
    @JSONField(name = "share")
    public ShareInfo share;
    /**
     * 分享回调: where a share of a share-to-read chapter is reported, as in model.Chapter
     */
    @JSONField(name = "share_task_id")
    public String shareTaskId;

    /**
     * 强制分享
     */
    @JSONField(name = "compel_share")
    public ComicChapter.CompelShare compelShare;

    /**
     * 首充
     */
    @JSONField(name = "first_pay")
    public ComicChapter.FirstPayInfo firstPay;

    public static class FirstPayInfo implements Serializable {
        @JSONField(name = "first_pay_pic")
        public String firstPayPic = "";
        @JSONField(name = "pay_schema")
        public String paySchema = "";
    }

    public static class ShareItem implements Serializable {

        @JSONField(name = "title")
        public String title = "";
        @JSONField(name = "desc")
        public String desc = "";
        @JSONField(name = "icon")
        public String icon = "";
        @JSONField(name = "url")
        public String url = "";
    }

    /**
     * The strings start as "", but setData still treats a null or empty value as absent and shows
     * its own built-in text instead.
     */
    public static class CompelShare implements Serializable {

        /**
         * 分享内容
         */
        @JSONField(name = "share")
        public Chapter.ShareContent share;
        /**
         * 支持作者提示文案
         */
        @JSONField(name = "support")
        public String support = "";
        /**
         * 分享后可免费阅读更多章节
         */
        @JSONField(name = "more_desc")
        public String moreDesc = "";
        /**
         * 点击分享
         */
        @JSONField(name = "button")
        public String button = "";
    }

    /**
     * width and height are 0 when their keys are missing.
     */
    public static class ComicImage implements Serializable {
        @JSONField(name = "width")
        public int width;
        @JSONField(name = "height")
        public int height;
        @JSONField(name = "image")
        public String image;
    }
}
