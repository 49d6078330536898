/*
 * Several answers are read into this class by fastjson, each filling only its own keys, so which
 * fields are set depends on where an instance came from. Fields shown in lists start as empty
 * strings or collections, and fields without a default stay null when absent. The SparseArray
 * fields are left out of JSON, while the reading positions and bookmarks have no annotation and
 * map by name.
 */
package com.prirenix.app000005.model;

import android.util.SparseArray;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.bean.AdvItem;

import java.util.ArrayList;

/**
 * 书籍信息: a novel or comic as the detail, catalog and channel answers give it, plus the reader's
 * in-memory state (chapter cache, current position, bookmarks), which is not server data.
 */
public class Novel {

    /**
     * Kind of book. The detail screens report it to analytics and the catalog gets it as
     * NOVEL_TYPE; 0 is also what an unset int extra gives.
     */
    public enum ContentType {
        /**
         * Declaration order also fixes ordinal(), which here equals value: Novel is 0 and Comic is
         * 1.
         */
        Novel(0), Comic(1);

        public final int value;

        ContentType(int value) {
            this.value = value;
        }
    }

    /**
     * The strings channel rows show start empty rather than null.
     */
    @JSONField(name = "id")
    public String id = "";
    @JSONField(name = "name")
    public String name = "";
    @JSONField(name = "author")
    public String author = "";
    @JSONField(name = "cover_url")
    public String coverUrl = "";
    /**
     * backgroundUrl, description, footerText and price have no default and stay null when their
     * keys are absent, unlike the empty-string fields around them.
     */
    @JSONField(name = "background_url")
    public String backgroundUrl;
    @JSONField(name = "tag")
    public String tag = "";
    /**
     * "1" 已完结, anything else 连载中. The headers call equals on it, so it starts non-null.
     */
    @JSONField(name = "status")
    public String status = "";
    @JSONField(name = "introduction")
    public String introduction = "";
    @JSONField(name = "description")
    public String description;
    @JSONField(name = "footer_text")
    public String footerText;
    @JSONField(name = "rating")
    public float rating;
    /**
     * A long, so counts above 2147483647 still fit.
     */
    @JSONField(name = "read_count")
    public long readCount;
    @JSONField(name = "words_count")
    public int wordsCount;
    @JSONField(name = "chapter_count")
    public int chapterCount;
    @JSONField(name = "price")
    public String price;

    /**
     * Where a tap on the book goes: the reading link on the detail screens, the book's page in
     * channel rows.
     */
    @JSONField(name = "link")
    public String link = "";
    @JSONField(name = "update_schema")
    public String updateSchema;
    @JSONField(name = "read_button_text")
    public String readButtonText;

    /**
     * 1 when the book is in the user's bookshelf.
     */
    @JSONField(name = "bookshelf_status")
    public int bookshelfStatus;
    /**
     * -1 when the user has not started reading the book.
     */
    @JSONField(name = "read_state")
    public int readState;
    @JSONField(name = "audio")
    public int audio;
    @JSONField(name = "has_honor")
    public int hasHonor;
    @JSONField(name = "honor")
    public String honor;

    /**
     * 限免 (1) or 限时打折 (2); limitStatus 1 means the offer no longer applies. limitEndTime is in
     * seconds.
     */
    @JSONField(name = "limit_type")
    public int limitType;
    @JSONField(name = "limit_status")
    public int limitStatus;
    @JSONField(name = "limit_price")
    public String limitPrice;
    /**
     * originPrice is an int, while limitPrice and price are strings, so comparing them needs
     * parsing first.
     */
    @JSONField(name = "origin_price")
    public int originPrice;
    @JSONField(name = "limit_pay_link")
    public String limitPayLink;
    /**
     * In seconds, so compare it with the current time in milliseconds divided by 1000; an end time
     * of 100 matches 100000 ms.
     */
    @JSONField(name = "limit_end_time")
    public long limitEndTime;

    @JSONField(name = "share_info")
    public ShareInfo shareInfo;

    /**
     * Lists the adapters size without a null check start empty.
     */
    @JSONField(name = "chapters")
    public ArrayList<Chapter> chapters = new ArrayList<>();
    /**
     * A single chapter, null when absent, kept apart from the chapters list.
     */
    @JSONField(name = "latest_chapter")
    public Chapter latestChapter;
    @JSONField(name = "comments")
    public ArrayList<CommentInfo> comments = new ArrayList<>();
    @JSONField(name = "rec_items")
    public ArrayList<NovelRecItem> recItems = new ArrayList<>();
    @JSONField(name = "ad_info")
    public AdInfo adInfo;
    /**
     * Starts non-null so its fields can be read without a check; an answer with the key replaces
     * it.
     */
    @JSONField(name = "reward_ranking")
    public RewardRanking rewardRanking = new RewardRanking();

    /**
     * 书末评论: "1" shows only an entry button, anything else the hot comments inline.
     */
    @JSONField(name = "comment_permission")
    public String commentPermission = "";
    /**
     * No default, so it is null when absent, unlike comments, which starts empty; check it before
     * reading its size.
     */
    @JSONField(name = "hot_comments")
    public ArrayList<CommentInfo> hotComments;
    @JSONField(name = "comment_count")
    public int commentCount;

    /**
     * Channel rows: the comic hint under the cover, the hot comment text, and the channel the
     * book was listed in.
     */
    @JSONField(name = "comic_hint")
    public String comicHint = "";
    @JSONField(name = "comment")
    public String comment = "";
    @JSONField(name = "channel_type")
    public String channelType = "";
    @JSONField(name = "channel_title")
    public String channelTitle = "";

    /**
     * Reader state, not server data. chapterCache holds loaded chapters by order number;
     * chapterMap holds catalog entries by order number for a quick lookup.
     */
    @JSONField(serialize = false, deserialize = false)
    public SparseArray<Chapter> chapterCache = new SparseArray<>();
    /**
     * Both SparseArrays use Chapter.orderNum as the key, and get returns null for an order they do
     * not hold.
     */
    @JSONField(serialize = false, deserialize = false)
    public SparseArray<Chapter> chapterMap = new SparseArray<>();
    /**
     * These four positions are plain ints that fastjson maps by name and that start at 0.
     */
    public int readChapterOrder;
    public int readPageIndex;
    public int currentChapterOrder;
    public int currentPageIndex;
    /**
     * Starts empty; each Bookmark records a chapter order and a progress fraction.
     */
    public ArrayList<Bookmark> bookmarks = new ArrayList<>();

    /**
     * 广告位
     */
    public static class AdInfo {
        /**
         * Starts empty, so ads can be iterated without a check.
         */
        @JSONField(name = "ads")
        public ArrayList<AdvItem> ads = new ArrayList<>();
    }

    /**
     * 书签: a position in a chapter as a fraction of its pages.
     */
    public static class Bookmark {
        public int id;
        public int chapterOrder;
        /**
         * A fraction of the chapter's pages: 0.5 on a 10-page chapter means 5 of its 10 pages.
         */
        public float progress;
    }
}
