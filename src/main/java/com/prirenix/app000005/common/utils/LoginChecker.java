/*
 * Three gates run in order: login, rule agreement, then the action. When the login screen opens, a
 * LoginWaiter is registered on the default EventBus; on the next LoginEvent it unregisters itself
 * and runs checkLogin again from the top, so the rules dialog may come before the action.
 * Agreement is stored in the settings once confirmed, so later checks skip the dialog.
 */
package com.prirenix.app000005.common.utils;

import android.content.Context;
import android.content.Intent;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.account.bean.LoginEvent;
import com.prirenix.app000005.personalcenter.LoginActivity;

import de.greenrobot.event.EventBus;

/**
 * Checks before a community action: the user is signed in (else the login screen opens and the
 * action goes on once the login has finished) and has agreed to the community rules.
 */
public class LoginChecker {
    private static final String KEY_NORM_AGREED = "community_norm_agreed";

    public static boolean isLoggedIn() {
        return AccountManager.getInstance().isLoggedIn();
    }

    public static boolean hasAgreedNorm() {
        return SpUtils.getBoolean(KEY_NORM_AGREED, false);
    }

    /** Shows the rules; agreeing is kept, so they are asked once. */
    public static void showNormDialog(Context context, CommunityNormDialog.OnCancelListener onCancel,
                                      final CommunityNormDialog.OnConfirmListener onConfirm) {
        CommunityNormDialog.show(context, onCancel, new CommunityNormDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Stored before the caller's listener runs, so a check started from that listener
                // already sees the agreement.
                SpUtils.putBoolean(KEY_NORM_AGREED, true);
                if (onConfirm != null) {
                    onConfirm.onConfirm();
                }
            }
        });
    }

    /**
     * Runs onConfirm when the user is signed in and has agreed to the rules, asking for what is
     * missing first: a login (the action waits for its LoginEvent), then the rules.
     */
    public static void checkLogin(Context context, CommunityNormDialog.OnCancelListener onCancel,
                                  CommunityNormDialog.OnConfirmListener onConfirm) {
        if (!isLoggedIn()) {
            // Registered before the login screen starts, so a LoginEvent posted from that screen
            // has a subscriber.
            EventBus.getDefault().register(new LoginWaiter(context, onCancel, onConfirm));
            context.startActivity(new Intent(context, LoginActivity.class));
        } else if (!hasAgreedNorm()) {
            showNormDialog(context, onCancel, onConfirm);
        } else if (onConfirm != null) {
            onConfirm.onConfirm();
        }
    }

    /** Goes on with a check once the login it opened has finished. */
    public static class LoginWaiter {
        private final Context context;
        private final CommunityNormDialog.OnCancelListener onCancel;
        private final CommunityNormDialog.OnConfirmListener onConfirm;

        LoginWaiter(Context context, CommunityNormDialog.OnCancelListener onCancel,
                    CommunityNormDialog.OnConfirmListener onConfirm) {
            this.context = context;
            this.onCancel = onCancel;
            this.onConfirm = onConfirm;
        }

        /**
         * EventBus finds this method by its name and calls it on the main thread. Unregistering
         * first means one LoginEvent drives one retry; if the user is still not signed in,
         * checkLogin opens the login screen again with a new waiter.
         */
        public void onEventMainThread(LoginEvent event) {
            EventBus.getDefault().unregister(this);
            checkLogin(context, onCancel, onConfirm);
        }
    }
}
