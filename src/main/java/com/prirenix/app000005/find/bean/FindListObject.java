/*
 * FindFragment receives these rows from the server and hands them to FindListAdapter. The adapter
 * turns type into a view type from its position in a fixed list and reads only the fields that
 * type needs. Fields a row's type does not use keep their empty defaults, so a binder never meets
 * a null list.
 */
package com.prirenix.app000005.find.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * One row of the find list. type picks how it shows: "banner" (a pager of list's pictures),
 * "icons" (a strip of list's icons), "hot_pic" (a row of hotPics), "rank" (a board: its icon and
 * the first three of list), "three" (three entries of list) or "filter" (the filter panel over
 * filters, one set of rows for each choice of the first row).
 */
public class FindListObject {
    /**
     * A value outside the six known ones falls to FindListAdapter's extra view type and is drawn
     * as a blank view.
     */
    public String type = "";
    public String title = "";
    @JSONField(name = "icon_url")
    public String iconUrl = "";
    /**
     * A route string passed to SchemaRouter.openSchema when the icon of a rank row is tapped.
     */
    public String schema = "";
    public ArrayList<FindListItemObject> list = new ArrayList<>();
    @JSONField(name = "hot_pics")
    public ArrayList<FindListHotPicItem> hotPics = new ArrayList<>();
    /**
     * The outer index follows the option chosen in the first filter row; FindListAdapter hands
     * over the whole outer list once and shows entry 0 first.
     */
    public ArrayList<ArrayList<FilterItemBean>> filters = new ArrayList<>();

    public static class FindListItemObject {
        public String id = "";
        public String title = "";
        @JSONField(name = "icon_url")
        public String iconUrl = "";
        public String schema = "";
        /**
         * Non-null by default, so pic.url can be read without a null check.
         */
        public PicSize pic = new PicSize();
    }

    /** A picture and its size in pixels. */
    public static class PicSize {
        public String url = "";
        public int width;
        public int height;
    }

    public static class FindListHotPicItem {
        @JSONField(name = "image_url")
        public String imageUrl = "";
        public String title = "";
        public String schema = "";
        /** 4: a GIF. */
        public int type;
    }
}
