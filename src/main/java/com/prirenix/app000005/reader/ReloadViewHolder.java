/*
 * Inflates the reload page and keeps its message and retry button, for the reader to fill in and
 * wire up.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prirenix.app000005.R;

/**
 * The reader's reload page: a chapter failed to load, and bt_reload asks again.
 */
class ReloadViewHolder {
    final View root;
    final TextView messageText;
    final Button reloadButton;

    ReloadViewHolder(Context context, ViewGroup parent) {
        root = LayoutInflater.from(context).inflate(R.layout.reader_reload, parent, false);
        messageText = root.findViewById(R.id.reader_reload_message);
        // The button's id is bt_reload; the caller attaches its click handling.
        reloadButton = root.findViewById(R.id.bt_reload);
    }
}
