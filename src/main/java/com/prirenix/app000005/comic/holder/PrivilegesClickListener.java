/*
 * Handles clicks on the privileges button by opening the VIP privilege web page inside
 * WebshellActivity, passing the URL as the url extra. The URL carries the account's uid and token
 * as query parameters. When AccountManager reports no login, the click does nothing.
 */
package com.prirenix.app000005.comic.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prirenix.app000005.WebshellActivity;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.AppConstants;
import com.prirenix.app000005.common.OnNoRepeatClickListener;

final class PrivilegesClickListener extends OnNoRepeatClickListener {
    final Context context;

    PrivilegesClickListener(
            @org.jetbrains.annotations.NotNull Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onNoRepeatClick(@org.jetbrains.annotations.Nullable View view) {
        AccountManager accountManager = AccountManager.getInstance();
        // The privileges page is only opened for logged-in users
        if (accountManager.isLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(context, WebshellActivity.class);
            // With uid 42 and token abc, the extra becomes VIP_PRIVILEGE_URL followed by
            // ?uid=42&token=abc, each value inserted through %s as returned.
            String url = String.format("%s?uid=%s&token=%s", AppConstants.VIP_PRIVILEGE_URL,
                    accountManager.getUid(), accountManager.getToken());
            intent.putExtra("url", url);
            context.startActivity(intent);
            return;
        }
    }
}
