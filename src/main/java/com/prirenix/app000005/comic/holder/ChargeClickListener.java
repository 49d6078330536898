/*
 * Handles clicks on the reader's charge button. Each click that reaches onNoRepeatClick calls
 * AccountManager.startCharge with the context stored at construction.
 */
package com.prirenix.app000005.comic.holder;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.OnNoRepeatClickListener;

final class ChargeClickListener extends OnNoRepeatClickListener {
    final Context context;

    ChargeClickListener(
            @org.jetbrains.annotations.NotNull Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onNoRepeatClick(@org.jetbrains.annotations.Nullable View view) {
        // The Pair array is empty, so no Pair values are handed to startCharge along with the
        // context.
        AccountManager.getInstance().startCharge(this.context, new Pair[0]);
    }
}
