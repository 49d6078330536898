/*
 * One shared instance, reached through tracker, turns an entry id into a ReadHistory key and sets
 * a ReddotView's visibility from that key's read state. showReddot only reads; clearReddot writes
 * the read mark first and then hides the view.
 */
package com.prirenix.app000005.find.reddot;

import android.view.View;

import com.prirenix.app000005.common.ReadHistory;
import com.prirenix.app000005.common.widget.ReddotView;

/**
 * The red dots of the find tab's entries: an entry shows its dot until it is tapped; its id is
 * then kept read in ReadHistory.
 */
public class ReddotStats {
    public static final ReddotStats tracker = new ReddotStats();

    /**
     * Prefixes the id, so id "12" becomes the key "find_12".
     */
    private static String key(String id) {
        return "find_" + id;
    }

    public void showReddot(ReddotView view, String id) {
        if (view != null) {
            view.setVisibility(ReadHistory.INSTANCE.hasUnread(key(id)) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Marks the id read even when view is null, so the state is still saved.
     */
    public void clearReddot(ReddotView view, String id) {
        ReadHistory.INSTANCE.markRead(key(id));
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
