/*
 * Holds the parsed personal page: one user and the entries listed under them; PersonalPresenter
 * hands the whole object to its view's showData.
 */
package com.prirenix.app000005.personalcenter.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's personal page (/usercenter/personal_page): the user and what the page lists.
 */
public class PersonalInfoObject {
    /**
     * Both fields start non-null, so a view can read them even when the response leaves them out;
     * the strings in User and Content likewise start empty.
     */
    public User user = new User();
    public List<Content> contents = new ArrayList<>();

    /**
     * The profile at the head of the page: avatar, nickname, a sex code, two levels, bean and
     * coupon counts, and one int for each kind of VIP.
     */
    public static class User {
        public String avatar = "";
        public String nickname = "";
        public int sex;
        public int vipLevel;
        public int bookBeans;
        public int bookCoupons;
        public int payTypeHidden;
        public int monthlyVip;
        public int quarterlyVip;
        public int yearlyVip;
        public int changduVip;
        public int userLevel;
    }

    /** One entry of the page: 1 a comment, 2 a reward, 3 a book read; with its text and link. */
    public static class Content {
        public int type;
        public String title = "";
        public String content = "";
        /** Seconds. */
        public long time;
        public String schema = "";
    }
}
