/*
 * Shared helpers for the detail tests. They log in through AccountManager, start screens from
 * routed links or from intents an activity launched, read the detail list's visible rows, and
 * reach records in the stub server's data. Every row lookup goes through rows, which waits until
 * the page has loaded, so callers do not need a wait of their own before reading rows.
 */
package com.prirenix.app000005.noveldetail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.push.SchemaRouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Opening the detail pages as the app does, reading their rows, and the stub server's records. */
class DetailTests {
    /**
     * Tests treat this as the uid of the account that login signs in with, and check the server's
     * records against it.
     */
    static final String UID = "10001";

    static void login() {
        // No callback is passed; instead the wait on isLoggedIn decides when the login has
        // finished.
        AccountManager.getInstance().loginByPhone("13800000001", "123456", null);
        TestSupport.waitFor(() -> AccountManager.getInstance().isLoggedIn());
    }

    /** Routes the link as a tap would, and starts the screen it opened. */
    static <T extends Activity> T openLink(String link, Class<T> expected) {
        SchemaRouter.openSchema(RuntimeEnvironment.getApplication(), link);
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), expected);
    }

    /** Starts the screen the activity started last, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return start(shadowOf(from).getNextStartedActivity(), expected);
    }

    static <T extends Activity> T start(Intent next, Class<T> expected) {
        // Fails with a message, rather than a NullPointerException, when nothing was started.
        assertNotNull("nothing started", next);
        // The started class is checked before building, so a wrong route fails here rather than
        // inside Robolectric.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The detail list's rows as laid out, once the page has loaded. */
    static List<View> rows(Activity page) {
        ListView list = page.findViewById(R.id.novel_detail_list_view);
        // Requires more than one child and no loading indicator, so a lone placeholder row does
        // not count as loaded.
        TestSupport.waitFor(() -> list.getChildCount() > 1 && !TestSupport.loadingShown(page));
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The rows showing the view id. */
    static List<View> rowsWith(Activity page, int id) {
        List<View> found = new ArrayList<>();
        for (View row : rows(page)) {
            View v = row.findViewById(id);
            // Only visible views count, so rows that contain but hide the view, such as an empty
            // comment body, are left out.
            if (v != null && v.getVisibility() == View.VISIBLE) {
                found.add(row);
            }
        }
        return found;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static JSONObject details(String novelId) {
        return TestSupport.server().data.getJSONObject("book_details").getJSONObject(novelId);
    }

    static JSONArray shelf(String uid) {
        JSONObject shelves = TestSupport.server().data.getJSONObject("bookshelves");
        // A user with no shelf gets an empty array. The stored array itself is returned, so
        // callers' add and remove change the records directly.
        if (!shelves.containsKey(uid)) {
            shelves.put(uid, new JSONArray());
        }
        return shelves.getJSONArray(uid);
    }

    static JSONObject user(String uid) {
        for (Object o : TestSupport.server().data.getJSONArray("users")) {
            if (uid.equals(((JSONObject) o).getString("uid"))) {
                return (JSONObject) o;
            }
        }
        // An unknown uid throws instead of returning null.
        throw new IllegalArgumentException(uid);
    }
}
