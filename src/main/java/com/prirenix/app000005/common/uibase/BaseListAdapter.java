/*
 * Gives subclasses a position-based row id, and a refresh that asks the attached list views to
 * redraw.
 */
package com.prirenix.app000005.common.uibase;

import android.widget.BaseAdapter;

/**
 * The base of the app's list adapters: rows are identified by position.
 */
public abstract class BaseListAdapter extends BaseAdapter {
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
