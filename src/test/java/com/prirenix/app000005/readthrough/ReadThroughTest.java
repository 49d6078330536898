/*
 * Robolectric tests of the read-through screen and its popup, run against the shared stub server's
 * book data. Book 1 is shown as continuing and book 3 as finished. Each test opens the screen with
 * a NOVEL_ID and waits for the list to fill. Started activities are read back from the shadow
 * activity in the order they were started, so each test takes them in turn.
 */
package com.prirenix.app000005.readthrough;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.share.ShareActivity;
import com.prirenix.app000005.novelcatalog.NovelCatalogActivity;
import com.prirenix.app000005.personalcenter.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadThroughTest {
    /**
     * Starts the stub server once, before any test in the class.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    private static ReadThroughRecommendActivity open(String novelId) {
        Intent intent = new Intent().putExtra("NOVEL_ID", novelId);
        ReadThroughRecommendActivity page = Robolectric.buildActivity(ReadThroughRecommendActivity.class, intent).setup().get();
        // Rows come from server answers, so the screen is usable only once the list has some.
        TestSupport.waitFor(() -> list(page).getCount() > 0);
        return page;
    }

    private static ListView list(ReadThroughRecommendActivity page) {
        return page.findViewById(R.id.list_view);
    }

    private static View header(ReadThroughRecommendActivity page) {
        // Builds the first row anew from the adapter, outside the list; the tests click its switch
        // and share button directly.
        return list(page).getAdapter().getView(0, null, list(page));
    }

    private static String title(ReadThroughRecommendActivity page) {
        return ((TextView) page.findViewById(R.id.common_title_bar_title_text_view)).getText().toString();
    }

    @Test
    public void continuingBookShowsRowsAuthorsNewBookAndRemindSwitch() {
        // Starts logged out, whatever an earlier test did, so the first switch attempt is refused.
        AccountManager.getInstance().logout();
        ReadThroughRecommendActivity page = open("1");
        assertEquals("未完待续", title(page));
        // Opening book 1 starts the popup at once, and the popup points at book 3.
        Intent popup = shadowOf(page).getNextStartedActivity();
        assertEquals(ReadThroughPopupActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("长夜将明", popup.getStringExtra("novel_name"));
        assertEquals("wandu://book_detail?novel_id=3", popup.getStringExtra("link"));
        assertTrue(list(page).getCount() > 1);

        // logged out: the switch goes back and the login screen opens
        Switch remind = header(page).findViewById(R.id.switch_rtr_push);
        remind.setChecked(true);
        assertFalse(remind.isChecked());
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // logged in: the server keeps the reminder, and the next visit shows it on
        boolean[] done = {false};
        AccountManager.getInstance().loginByPhone("13800000001", "123456", () -> done[0] = true);
        // Login answers through its callback, so the test polls the flag set there.
        TestSupport.waitFor(() -> done[0]);
        remind.setChecked(true);
        StubServer server = TestSupport.server();
        // The reminder request is not recorded at once, so the test waits until the server has it.
        TestSupport.waitFor(() -> server.lastRequest("/remind/paragraph_update") != null);
        assertEquals("1", server.lastRequest("/remind/paragraph_update").param("type"));
        Switch again = header(open("1")).findViewById(R.id.switch_rtr_push);
        assertTrue(again.isChecked());
    }

    @Test
    public void finishedBookSharesItsLinkAndGoesHome() {
        ReadThroughRecommendActivity page = open("3");
        assertEquals("好书推荐", title(page));
        View header = header(page);
        assertEquals("恭喜你读完《长夜将明》", ((TextView) header.findViewById(R.id.tv_rtr_finish_time_1)).getText().toString());

        header.findViewById(R.id.tv_rtr_share).performClick();
        Intent share;
        // The share click may start other activities first; the loop discards them until
        // ShareActivity's intent comes up.
        do {
            share = shadowOf(page).getNextStartedActivity();
        } while (!ShareActivity.class.getName().equals(share.getComponent().getClassName()));
        assertEquals("wandu://book_detail?novel_id=3", share.getStringExtra(ShareActivity.EXTRA_URL));
        assertTrue(share.getStringExtra(ShareActivity.EXTRA_IMAGE_URL).endsWith("/cover?id=3"));

        page.findViewById(R.id.common_title_bar_right_button).performClick();
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP makes Android close the activities above an existing home screen instead of
        // stacking another one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void popupRoutesItsLinkAndCloses() {
        // An empty account_balance extra must hide the balance line; the link points at book 1's
        // catalog.
        Intent intent = new Intent().putExtra("link", "wandu://catalog?novel_id=1").putExtra("account_balance", "");
        ReadThroughPopupActivity popup = Robolectric.buildActivity(ReadThroughPopupActivity.class, intent).setup().get();
        assertEquals(View.GONE, popup.findViewById(R.id.account_balance_text_view).getVisibility());
        popup.findViewById(R.id.continue_reading_button).performClick();
        assertEquals(NovelCatalogActivity.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
        // After routing its link, the popup finishes itself.
        assertTrue(popup.isFinishing());
    }
}
