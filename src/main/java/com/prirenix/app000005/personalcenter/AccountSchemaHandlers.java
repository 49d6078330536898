/*
 * Each constant maps one link host to a screen. Screens are started through the shared intent
 * helper, which copies the link's extras and adds FLAG_ACTIVITY_NEW_TASK for a non-Activity
 * context. Sign-in is asked of AccountManager at the moment a link is handled, not when the
 * constants are built.
 */
package com.prirenix.app000005.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.utils.DeepLinkSchema;
import com.prirenix.app000005.common.utils.schema.SchemaHandler;

/**
 * The deep-link hosts of the account screens: "login", "sys_msg" (param tab: 0 system, 1
 * interaction), "share_invite", "personal" (param personal_id, the user's own page when empty),
 * "personal_setting" and "charge_record" (param pos). A screen that
 * needs a signed-in user opens the login screen instead while nobody is signed in.
 */
public class AccountSchemaHandlers {
    /**
     * Ignores both the link's params and its extras.
     */
    public static final SchemaHandler LOGIN = new SchemaHandler() {
        @Override
        public void handle(Context context, DeepLinkSchema schema, Bundle extras) {
            AccountManager.getInstance().openLogin(context);
        }
    };

    public static final SchemaHandler SYSTEM_MESSAGES = new SchemaHandler() {
        @Override
        public void handle(Context context, DeepLinkSchema schema, Bundle extras) {
            Intent intent = intent(context, SystemMessageActivity.class, extras);
            // Only "1" selects the interaction tab. A missing or different value gives 0.
            intent.putExtra(SystemMessageActivity.EXTRA_TAB, "1".equals(schema.getParam("tab")) ? 1 : 0);
            context.startActivity(intent);
        }
    };

    /**
     * signedIn builds the check-then-open handler once, when this class loads.
     */
    public static final SchemaHandler SHARE_INVITE = signedIn(ShareInviteActivity.class);

    public static final SchemaHandler PERSONAL_SETTING = signedIn(PersonalSettingActivity.class);

    public static final SchemaHandler PERSONAL = new SchemaHandler() {
        @Override
        public void handle(Context context, DeepLinkSchema schema, Bundle extras) {
            // Checks sign-in first, as signedIn does, before building the intent and adding
            // personal_id.
            if (!AccountManager.getInstance().isLoggedIn()) {
                AccountManager.getInstance().openLogin(context);
                return;
            }
            Intent intent = intent(context, PersonalActivity.class, extras);
            // A missing personal_id becomes an empty string rather than null.
            intent.putExtra("personal_id", schema.getParamOrDefault("personal_id", ""));
            context.startActivity(intent);
        }
    };

    public static final SchemaHandler CHARGE_RECORD = new SchemaHandler() {
        @Override
        public void handle(Context context, DeepLinkSchema schema, Bundle extras) {
            if (!AccountManager.getInstance().isLoggedIn()) {
                AccountManager.getInstance().openLogin(context);
                return;
            }
            Intent intent = intent(context, MineAccountFinancialRecordActivity.class, extras);
            // pos is 1 only for the exact string "1". Anything else, including a missing pos,
            // gives 0.
            intent.putExtra("pos", "1".equals(schema.getParam("pos")) ? 1 : 0);
            context.startActivity(intent);
        }
    };

    public static final SchemaHandler CHARGE = new SchemaHandler() {
        @Override
        public void handle(Context context, DeepLinkSchema schema, Bundle extras) {
            // No sign-in check is made here. startCharge is called directly, and the params and
            // extras go unused.
            AccountManager.getInstance().startCharge(context);
        }
    };

    /**
     * screen is final so the anonymous handler can capture it. Each call returns a new handler
     * bound to that one screen class.
     */
    private static SchemaHandler signedIn(final Class<? extends Activity> screen) {
        return new SchemaHandler() {
            @Override
            public void handle(Context context, DeepLinkSchema schema, Bundle extras) {
                if (AccountManager.getInstance().isLoggedIn()) {
                    context.startActivity(intent(context, screen, extras));
                } else {
                    AccountManager.getInstance().openLogin(context);
                }
            }
        };
    }

    private static Intent intent(Context context, Class<? extends Activity> screen, Bundle extras) {
        Intent intent = new Intent(context, screen);
        intent.putExtras(extras);
        // A non-Activity context has no task to start into, so the new task flag is required
        // there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
