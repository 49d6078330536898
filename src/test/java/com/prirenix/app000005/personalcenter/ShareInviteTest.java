/*
 * Checks that a logged-in user's income screen shows the total earned, and that its invite-records
 * link opens a list. The list loads ten invites first and two more on load-more, and the second
 * request pages by the time of the tenth row. Every request goes to the stub server that the class
 * starts once.
 */
package com.prirenix.app000005.personalcenter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShareInviteTest {
    @BeforeClass
    public static void startServer() {
        // Called once per class so that the stub server is up before any screen sends a request.
        TestSupport.server();
    }

    @Test
    public void inviteRecordsLoadPageByPage() {
        AccountTestSupport.login("13800000001", "123456");
        ShareIncomeActivity income = Robolectric.buildActivity(ShareIncomeActivity.class).setup().get();
        assertEquals("总收益:39.00元", ((TextView) income.findViewById(R.id.tv_income_total)).getText().toString());
        income.findViewById(R.id.tv_invite_records).performClick();
        ShareInviteActivity invites = AccountTestSupport.follow(income, ShareInviteActivity.class);
        TestSupport.waitFor(() -> invites.getList().size() == 10);
        ListView list = invites.findViewById(R.id.xlistview);
        // Adapter position 1 is asserted to be the newest invite (nickname number 12), so invite
        // rows start after position 0.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("新书友12", ((TextView) first.findViewById(R.id.tv_invite_name)).getText().toString());
        assertEquals("+6.00元", ((TextView) first.findViewById(R.id.tv_invite_reward)).getText().toString());

        AccountTestSupport.loadMore(list);
        TestSupport.waitFor(() -> invites.getList().size() == 12);
        // The load-more request must carry the time of the last row already loaded (index 9) as
        // last_time, and the twelfth row (index 11) is then the oldest invite.
        assertEquals(String.valueOf(invites.getList().get(9).time),
                TestSupport.server().lastRequest("/share/invite_list").param("last_time"));
        assertEquals("新书友1", invites.getList().get(11).nickname);
    }
}
