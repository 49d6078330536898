/*
 * Holds one page of invite records; ShareInvitePresenter appends its list to the view's list and
 * compares the list's size to its page size to decide whether more pages exist.
 */
package com.prirenix.app000005.personalcenter.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's invite records (/share/invite_list), newest first.
 */
public class ShareInviteListBean {
    /**
     * Starts empty, so a response without a list adds nothing and reads as the last page.
     */
    public List<ShareInviteBean> list = new ArrayList<>();

    public static class ShareInviteBean {
        public String nickname = "";
        public String avatar = "";
        /** What the invite earned, as text with its unit. */
        public String reward = "";
        /** Seconds; the paging cursor. */
        public long time;
    }
}
