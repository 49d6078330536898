package com.prirenix.app000005.common;

import android.text.TextUtils;

import com.prirenix.app000005.common.utils.SpUtils;

import java.util.Set;

/**
 * Which red dots the user has read, kept across restarts. A dot shows under its key until the
 * key is marked read; an empty key has no dot.
 */
public class ReadHistory {
    public static final ReadHistory INSTANCE = new ReadHistory();
    private static final String KEY = "read_red_dots";

    public boolean hasUnread(String key) {
        return !TextUtils.isEmpty(key) && !SpUtils.getStringSet(KEY).contains(key);
    }

    public void markRead(String key) {
        Set<String> read = SpUtils.getStringSet(KEY);
        read.add(key);
        SpUtils.putStringSet(KEY, read);
    }
}
