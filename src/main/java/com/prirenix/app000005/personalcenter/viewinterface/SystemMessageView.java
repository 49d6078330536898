/*
 * SystemMessagePresenter edits getAdapterList in place and then calls notifyDataChange; the view's
 * class also decides which feed is loaded.
 */
package com.prirenix.app000005.personalcenter.viewinterface;

import com.prirenix.app000005.personalcenter.bean.SystemMessageBean;

import java.util.ArrayList;

/**
 * A message list (system or interaction messages) as its presenter drives it.
 */
public interface SystemMessageView {
    void stopRefresh();

    void stopLoadMore();

    /** "new" to load from the start, "next" for the page after {@link #getLastId()}. */
    String getRefreshOrLoad();

    ArrayList<SystemMessageBean> getAdapterList();

    /** The feed needs a signed-in user; the text says so. */
    void onUnlogin(String unLoginText);

    void notifyDataChange();

    /**
     * Sent as the last_id parameter on every load, refresh included.
     */
    String getLastId();

    void noLoadMore();

    void haveLoadMore();
}
