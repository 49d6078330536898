/*
 * Maps the reward-ranking response with fastjson: a list of rewarders, each with avatar, name and
 * amount, plus the schema link that the full ranking opens from.
 */
package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 打赏榜: the top rewarders of a book and the link to the full list. The holders read items
 * without a null check, so it starts empty.
 */
public class RewardRanking {

    @JSONField(name = "items")
    public ArrayList<RewardRankingItem> items = new ArrayList<>();
    @JSONField(name = "schema")
    public String schema;

    /**
     * One rewarder entry. amount is a plain int, so it reads as 0 when the JSON has no amount key.
     */
    public static class RewardRankingItem {
        @JSONField(name = "avatar_url")
        public String avatarUrl;
        @JSONField(name = "user_name")
        public String userName;
        /**
         * 书豆
         */
        @JSONField(name = "amount")
        public int amount;
    }
}
