/*
 * The view owns the list its adapter shows; the presenter edits that list in place and then calls
 * notifyDataChanged.
 */
package com.prirenix.app000005.personalcenter.viewinterface;

import com.prirenix.app000005.personalcenter.bean.ShareInviteListBean;

import java.util.ArrayList;

/**
 * The invite records list as its presenter drives it.
 */
public interface ShareInviteView {
    /** "new" to load from the start, "next" for the page after {@link #getLastTime()}. */
    String getType();

    ArrayList<ShareInviteListBean.ShareInviteBean> getDataList();

    void stopRefresh();

    void stopLoadMore();

    void notifyDataChanged();

    /**
     * Sent as the last_time parameter on every load, pairing with the seconds cursor on each
     * record.
     */
    String getLastTime();

    void noLoadMore();

    void haveLoadMore();
}
