/*
 * Holds red-dot badge entries and channel search text mapped from JSON via fastjson; the list and
 * nested object start non-null, so a missing key yields empty values.
 */
package com.prirenix.app000005.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class RedDotInfo implements Serializable {
    @JSONField(name = "reddots")
    public ArrayList<RedDot> redDots = new ArrayList<>();
    @JSONField(name = "channel_search")
    public ChannelSearch channelSearch = new ChannelSearch();

    public static class ChannelSearch implements Serializable {
        @JSONField(name = "text")
        public String text = "";
    }

    /**
     * One badge keyed by a string id; showNum and timestamp stay 0 when their keys are absent.
     */
    public static class RedDot implements Serializable {
        @JSONField(name = "id")
        public String id = "";
        @JSONField(name = "show_num")
        public int showNum;
        @JSONField(name = "timestamp")
        public long timestamp;
    }
}
