/*
 * Keeps the read keys in one string set in SpUtils; markRead adds to that set and posts
 * ReddotEvent, and hasUnread checks membership. Keys are built from the reddot map in the user
 * info, so a new newest value makes a new, unread key.
 */
package com.prirenix.app000005.common

import android.text.TextUtils
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.common.bean.ReddotEvent
import com.prirenix.app000005.common.utils.SpUtils
import com.prirenix.app000005.personalcenter.SystemMessageHelper
import de.greenrobot.event.EventBus

/**
 * The red dots: a key names the newest item of an entry, and the entry is unread until its key
 * has been marked read. An empty key (nothing there) is never unread. For system messages the
 * key carries the newest message's id, which also counts as read once SystemMessageHelper has
 * that message among its read ids.
 */
object ReadHistory {
    private const val KEY_READ = "read_history_keys"
    private const val SYSTEM_PREFIX = "system_message:"

    fun hasUnread(key: String?): Boolean {
        if (TextUtils.isEmpty(key) || SpUtils.getStringSet(KEY_READ).contains(key)) {
            return false
        }
        // For example, "system_message:42" that is not in the set still counts as read when
        // checkReaded("42") is true.
        return !(key!!.startsWith(SYSTEM_PREFIX) && SystemMessageHelper.checkReaded(key.substring(SYSTEM_PREFIX.length)))
    }

    fun markRead(key: String?) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        // Reads, adds to and writes back the whole set; adding a key already there changes
        // nothing, but the event is posted anyway.
        val read = SpUtils.getStringSet(KEY_READ)
        read.add(key!!)
        SpUtils.putStringSet(KEY_READ, read)
        EventBus.getDefault().post(ReddotEvent())
    }

    /** The key of the entry's newest item as the user info tells it, or "" when there is none. */
    private fun userKey(entry: String, prefix: String): String {
        // A missing reddot map or a missing entry yields "", which hasUnread treats as read.
        val newest = AccountManager.getInstance().userInfo.reddot?.get(entry)
        return if (TextUtils.isEmpty(newest)) "" else prefix + newest
    }

    object UserKeys {
        @JvmStatic
        fun shareKey(): String = userKey("share", "share:" + AccountManager.getInstance().userId + ":")

        @JvmStatic
        fun walletKey(): String = userKey("wallet", "wallet:" + AccountManager.getInstance().userId + ":")

        @JvmStatic
        fun feedbackKey(): String = userKey("feedback", "feedback:" + AccountManager.getInstance().userId + ":")
    }

    object SystemKeys {
        @JvmStatic
        fun systemMessageKey(): String = userKey("system", SYSTEM_PREFIX)
    }
}
