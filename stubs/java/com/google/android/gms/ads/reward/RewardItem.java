/*
 * Stand-in for RewardItem of Google Mobile Ads (com.google.android.gms:play-services-ads), which
 * no registry serves: what a watched ad rewards.
 */
package com.google.android.gms.ads.reward;

public class RewardItem {
    private final String type;
    private final int amount;

    public RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
