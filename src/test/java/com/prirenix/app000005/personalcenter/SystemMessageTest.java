/*
 * Drives the message screen's two fragment tabs, tagged msg0 for system notices and msg1 for
 * interactions. It covers the mine tab's red dot, paging by last_id, pull-to-refresh, marking the
 * newest notice read and the interaction tab's logged-out state. Static helpers find each tab's
 * fragment by tag and read its adapter list, list view and last row. The tests therefore depend on
 * those tags and on the fragment implementing SystemMessageView. After each test the helper's read
 * ids are cleared by reflection so no test sees another's reads.
 */
package com.prirenix.app000005.personalcenter;

import android.view.View;
import android.widget.ListView;

import com.limxing.xlistview.view.XListView;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.common.ReadHistory;
import com.prirenix.app000005.personalcenter.bean.SystemMessageBean;
import com.prirenix.app000005.personalcenter.viewinterface.SystemMessageView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** SystemMessageHelper keeps its read ids in memory too: forget them with the settings. */
    @After
    public void forgetReadIds() throws Exception {
        // The field is static, so the null is written with a null target; without this, ids marked
        // read in one test would carry into the next.
        Field f = SystemMessageHelper.class.getDeclaredField("readIdList");
        f.setAccessible(true);
        f.set(null, null);
    }

    static List<SystemMessageBean> items(SystemMessageActivity screen, int tab) {
        // Tab 0 is tagged "msg0" and tab 1 "msg1"; the cast fails if the fragment under that tag
        // does not implement SystemMessageView.
        return ((SystemMessageView) screen.getSupportFragmentManager().findFragmentByTag("msg" + tab)).getAdapterList();
    }

    static XListView list(SystemMessageActivity screen, int tab) {
        // A fragment's getView() is null until its view is created, so this helper is only used
        // after the tab has been shown.
        return screen.getSupportFragmentManager().findFragmentByTag("msg" + tab).getView().findViewById(R.id.listview_system);
    }

    static View footer(ListView list) {
        // Binds the last adapter position, which the tests treat as the load-more footer, so its
        // visibility tells whether more can be loaded.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    @Test
    public void mineTabDotOpensBothFeedsWithPagingAndRefresh() {
        AccountTestSupport.login("13800000001", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View mine = MineTabTest.mineTab(home);
        View dot = mine.findViewById(R.id.tv_mine_header_feedback_system);
        // The dot is visible on entry and must be gone as soon as the header row is clicked,
        // before the message screen has loaded anything.
        assertEquals(View.VISIBLE, dot.getVisibility());
        mine.findViewById(R.id.rl_mine_header_system).performClick();
        assertEquals(View.GONE, dot.getVisibility());
        SystemMessageActivity screen = AccountTestSupport.follow(home, SystemMessageActivity.class);

        TestSupport.waitFor(() -> items(screen, 0).size() == 10);
        assertEquals("系统通知12", items(screen, 0).get(0).title);
        AccountTestSupport.loadMore(list(screen, 0));
        TestSupport.waitFor(() -> items(screen, 0).size() == 12);
        // Load-more sends the id of the last loaded item: notices come newest first from 12, so
        // the tenth is 3.
        assertEquals("3", TestSupport.server().lastRequest("/message/system_list").param("last_id"));
        // A short page was the last: load-more goes until a refresh brings a full page.
        assertEquals(View.GONE, footer(list(screen, 0)).getVisibility());
        // A refresh replaces the twelve items with a fresh first page of ten, requested with type
        // "new". Because that page is full, the footer shows again.
        list(screen, 0).autoRefresh();
        TestSupport.waitFor(() -> items(screen, 0).size() == 10);
        assertEquals(View.VISIBLE, footer(list(screen, 0)).getVisibility());
        assertEquals("new", TestSupport.server().lastRequest("/message/system_list").param("type"));

        // Switching to tab 1 loads the interaction feed, requested with the logged-in user's id.
        screen.findViewById(R.id.tv_tab_act).performClick();
        TestSupport.waitFor(() -> items(screen, 1).size() == 3);
        assertEquals("赞了你的评论", items(screen, 1).get(0).title);
        assertEquals("10001", TestSupport.server().lastRequest("/message/interaction_list").param("userid"));
    }

    @Test
    public void readingTheNewestMessageClearsTheRedDot() {
        AccountTestSupport.login("13800000001", "123456");
        // The unread key pairs a prefix with the newest notice id, 12, and it reports unread until
        // that notice is opened.
        String key = ReadHistory.SystemKeys.systemMessageKey();
        assertEquals("system_message:12", key);
        assertTrue(ReadHistory.INSTANCE.hasUnread(key));

        SystemMessageActivity screen = AccountTestSupport.openLink("wandu://sys_msg", SystemMessageActivity.class);
        TestSupport.waitFor(() -> items(screen, 0).size() == 10);
        ListView list = list(screen, 0);
        // Position 1 again holds the newest notice; its unread marker is checked on a freshly
        // bound row both before and after the click.
        View newest = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, newest.findViewById(R.id.v_msg_unread).getVisibility());
        newest.performClick();

        // One click both records id 12 with the helper and clears the read-history entry for the
        // key.
        assertTrue(SystemMessageHelper.checkReaded("12"));
        assertFalse(ReadHistory.INSTANCE.hasUnread(key));
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.v_msg_unread).getVisibility());
    }

    @Test
    public void interactionTabAsksToLogInWhenLoggedOut() {
        // With no one logged in, the tab=1 link shows the interaction fragment with its log-in
        // prompt, while the system tab still loads ten notices.
        SystemMessageActivity screen = AccountTestSupport.openLink("wandu://sys_msg?tab=1", SystemMessageActivity.class);
        View interaction = screen.getSupportFragmentManager().findFragmentByTag("msg1").getView();
        assertEquals(View.VISIBLE, interaction.getVisibility());
        View unlogin = interaction.findViewById(R.id.view_unlogin);
        assertEquals(View.VISIBLE, unlogin.getVisibility());
        screen.findViewById(R.id.tv_tab_system).performClick();
        TestSupport.waitFor(() -> items(screen, 0).size() == 10);
    }
}
