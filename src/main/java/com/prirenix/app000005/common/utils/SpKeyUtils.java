/*
 * Builds "u" followed by the account's user id, e.g. "u42" for id 42, so each user's keys stay
 * apart.
 */
package com.prirenix.app000005.common.utils;

import com.prirenix.app000005.account.AccountManager;

/**
 * Settings keys that belong to the signed-in user start with this prefix.
 */
public class SpKeyUtils {
    public static String getPrefix() {
        return "u" + AccountManager.getInstance().getUserId();
    }
}
