package com.prirenix.app000005.account;

import android.text.TextUtils;

import com.prirenix.app000005.common.utils.SpUtils;

/**
 * The signed-in account: its user id and token, kept across restarts.
 */
public class AccountManager {
    private static final String KEY_UID = "account_uid";
    private static final String KEY_TOKEN = "account_token";
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** The user id, "" when nobody is signed in. */
    public String getUserId() {
        return SpUtils.getString(KEY_UID, "");
    }

    public String getUid() {
        return getUserId();
    }

    public String getToken() {
        return SpUtils.getString(KEY_TOKEN, "");
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getToken());
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * An in-app web page has closed. Pages can charge or sign in, but what is kept here (user id
     * and token) is what they were opened with, so there is nothing to reload.
     */
    public void onWebPageClosed() {
    }
}
