/*
 * Helpers for the personalcenter tests. They sign a stub user in and wait until the account
 * reports it, and they turn the intent an activity last started into a real Robolectric activity.
 * They can also open a deep link the way a push would and tap a list's load-more footer. follow
 * and openLink both end in start, which fails the test when nothing was started or the wrong
 * screen was.
 */
package com.prirenix.app000005.personalcenter;

import android.app.Activity;
import android.content.Intent;

import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.account.AccountManager;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.prirenix.app000005.common.push.SchemaRouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Signing a stub user in, and following the screens an activity starts. */
class AccountTestSupport {
    static void login(String phone, String password) {
        // The null callback means nothing reports completion, so the next line polls isLoggedIn
        // until the asynchronous login finishes.
        AccountManager.getInstance().loginByPhone(phone, password, null);
        TestSupport.waitFor(() -> AccountManager.getInstance().isLoggedIn());
    }

    /** Starts the screen the activity started last, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started intent
        // can be followed only once.
        return start(shadowOf(from).getNextStartedActivity(), expected);
    }

    /** Opens the deep link as a push or web page would, and starts the screen it opened. */
    static <T extends Activity> T openLink(String link, Class<T> expected) {
        // SchemaRouter starts its screen from the application context, so the started intent is
        // read from the application's shadow, not from an activity's.
        SchemaRouter.openSchema(RuntimeEnvironment.getApplication(), link);
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), expected);
    }

    private static <T extends Activity> T start(Intent next, Class<T> expected) {
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The intent is passed to buildActivity so the new screen sees its extras and data exactly
        // as they were sent.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The list's load-more footer, tapped. */
    static void loadMore(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The footer is the adapter's last position; a fresh view is built with a null
        // convertView, so the tap works only because the adapter attaches the click handler in
        // getView.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
    }
}
