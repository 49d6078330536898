/*
 * Checks paging in the charge records list. The test logs in, opens the records screen from the
 * mine tab and waits for a first page of ten. It then loads the next page with the last row's id
 * and a direction, and checks that the footer hides after a short page. Finally a refresh that
 * brings back a full page shows the footer again.
 */
package com.prirenix.app000005.personalcenter;

import android.view.View;
import android.widget.TextView;

import com.limxing.xlistview.view.XListView;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChargeListTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void chargeRecordsLoadPageByPage() {
        // Records belong to a user, so the stub user is signed in before the home screen is built.
        AccountTestSupport.login("13800000001", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MineTabTest.mineTab(home).findViewById(R.id.rl_quan).performClick();
        MineAccountFinancialRecordActivity screen = AccountTestSupport.follow(home, MineAccountFinancialRecordActivity.class);
        assertEquals("书券记录", ((TextView) screen.findViewById(R.id.common_title_bar_title_text_view)).getText().toString());
        ChargeListFragment records = (ChargeListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.record_content);
        // The first page arrives asynchronously; ten rows is a full page.
        TestSupport.waitFor(() -> records.getLists().size() == 10);
        assertEquals("充值72元", records.getLists().get(0).title);
        XListView list = screen.findViewById(R.id.xlistview);
        // Position 1 is used because the adapter XListView returns includes its refresh header at
        // position 0, so position 1 is the first record.
        TextView money = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_mine_account_financial_record_item_money);
        assertEquals("¥72.0", money.getText().toString());

        AccountTestSupport.loadMore(list);
        TestSupport.waitFor(() -> records.getLists().size() == 12);
        // The next-page request names the id of the last record shown, with direction next,
        // instead of a page number.
        assertEquals("3", TestSupport.server().lastRequest("/account/records").param("last_id"));
        assertEquals("next", TestSupport.server().lastRequest("/account/records").param("direction"));
        assertEquals("充值6元", records.getLists().get(11).title);
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // The second page held only two rows, fewer than ten, so the list treats the data as ended
        // and hides the footer.
        assertEquals(View.GONE, footer.getVisibility());

        // A refresh that brings a full page again offers more.
        list.autoRefresh();
        TestSupport.waitFor(() -> records.getLists().size() == 10);
        // The same footer view is checked again: the refresh's full page of ten makes it visible
        // once more.
        assertEquals(View.VISIBLE, footer.getVisibility());
    }
}
