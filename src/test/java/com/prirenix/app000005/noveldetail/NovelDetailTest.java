/*
 * Drives the novel detail screen in Robolectric against the stub server, which is started once per
 * class and shared. The tests cover header fields, list rows, the recommendation swap, reload
 * after a failed load, adding to the bookshelf after a login detour, reward, share and the read
 * link. Each test gets a fresh RoutedLinks in route(), and unroute() closes it. The server's
 * records keep their state between tests, so each test first sets the shelf, balance or token it
 * relies on.
 */
package com.prirenix.app000005.noveldetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.prirenix.app000005.R;
import com.prirenix.app000005.RoutedLinks;
import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.common.AppConstants;
import com.prirenix.app000005.common.share.ShareActivity;
import com.prirenix.app000005.model.DetailRefreshEvent;
import com.prirenix.app000005.novelcatalog.NovelCatalogActivity;
import com.prirenix.app000005.personalcenter.LoginActivity;
import com.prirenix.app000005.reward.ChooseRewardMoneyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import de.greenrobot.event.EventBus;

import static com.prirenix.app000005.noveldetail.DetailTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 4000dp-high screen gives the page's list room to lay out every row at once, because list
 * views only build rows that fit on screen; the row lookups depend on this.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class NovelDetailTest {
    /**
     * Made new before each test and closed after it; last() gives the link most recently routed
     * while it is open.
     */
    private RoutedLinks routed;

    @BeforeClass
    public static void startServer() {
        // Only starts the shared server here; later calls to TestSupport.server() in the tests
        // read requests from the same instance.
        TestSupport.server();
    }

    @Before
    public void route() throws Exception {
        routed = new RoutedLinks("read");
    }

    @After
    public void unroute() {
        // Closing after every test keeps one test's routing from reaching the next.
        routed.close();
    }

    /**
     * Passes the id under the NOVEL_ID extra, then setup() runs create, start and resume, so the
     * page has already begun its load when this returns.
     */
    private static NovelDetailActivity open(String novelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovelDetailActivity.class).putExtra("NOVEL_ID", novelId);
        return Robolectric.buildActivity(NovelDetailActivity.class, intent).setup().get();
    }

    private static View header(Activity page) {
        // The header is taken to be the first row that holds the add-to-bookshelf button, so every
        // header assertion depends on that button staying in the header layout.
        return rowsWith(page, R.id.novel_detail_add_to_bookshelf_button).get(0);
    }

    @Test
    public void bookLinkShowsTheNovelsRowsAndSwapsARecommendationRow() {
        // Opens the page through its deep link, so the novel_id query value must reach the
        // activity as its id.
        NovelDetailActivity page = openLink("wandu://book_detail?novel_id=1", NovelDetailActivity.class);
        View head = header(page);
        assertEquals("星河旅人", text(head, R.id.novel_detail_name_text_view));
        assertEquals("林一舟", text(head, R.id.novel_detail_author_text_view));
        assertEquals("连载中", text(head, R.id.novel_detail_status_text_view));
        assertEquals("32.0万字", text(head, R.id.novel_detail_words_count_text_view));
        assertEquals("12.3万人阅读", text(head, R.id.novel_detail_read_count_text_view));
        assertEquals("月票榜第一", text(head, R.id.novel_detail_honor_text_view));
        assertEquals(View.VISIBLE, head.findViewById(R.id.rl_limit_price_price).getVisibility());
        assertEquals("200书豆", text(head, R.id.tv_limit_origin_price));
        // Moves the main looper 200 ms forward so the limited-price countdown draws a tick; the
        // hour and minute fields are then joined with a colon for the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("01:59", text(head, R.id.tv_limit_price_hour) + ":" + text(head, R.id.tv_limit_price_minite));
        assertEquals("第三章 归途", text(rowsWith(page, R.id.tv_catalog).get(0), R.id.novel_detail_chapter_title_text_view));
        assertEquals(2, rowsWith(page, R.id.iv_ad).size());
        View reward = rowsWith(page, R.id.ll_reward).get(0);
        assertEquals("读者甲", text(reward, R.id.reward_item_user_name_1));
        assertEquals("700书豆", text(reward, R.id.reward_item_user_money_1));
        assertEquals(3, rowsWith(page, R.id.ll_novel_detail_comment_body).size());
        assertEquals("长夜将明", text(rowsWith(page, R.id.novel_detail_rec_content).get(0), R.id.book_name_text_view));
        assertEquals("本书由作者授权发布，版权所有。", text(rowsWith(page, R.id.tv_novel_foot_content).get(0), R.id.tv_novel_foot_content));

        View four = rowsWith(page, R.id.four_item_view).get(0);
        // findViewById checks the row itself first, so this gets the group whose children are the
        // book cells; the cells are read by index.
        ViewGroup books = four.findViewById(R.id.four_item_view);
        assertEquals("星辰变局", text(books.getChildAt(0), R.id.book_name_text_view));
        // The swap loads new books asynchronously, so the next line polls until the first cell
        // changes instead of asserting at once.
        four.findViewById(R.id.tv_novel_detail_rec_change).performClick();
        TestSupport.waitFor(() -> text(books.getChildAt(0), R.id.book_name_text_view).equals("山海旧梦"));
        assertEquals("纸鹤邮差", text(books.getChildAt(1), R.id.book_name_text_view));
        // The stub server records the switch request, so its pn and loc parameters can be checked
        // after the swap.
        assertEquals("1", TestSupport.server().lastRequest("/recommend/book_switch").param("pn"));
        assertEquals("2", TestSupport.server().lastRequest("/recommend/book_switch").param("loc"));

        // Tapping the catalog row must start the catalog screen with the same NOVEL_ID that the
        // page was opened with.
        rowsWith(page, R.id.tv_catalog).get(0).findViewById(R.id.tv_catalog).performClick();
        Intent catalog = shadowOf(page).getNextStartedActivity();
        assertEquals(NovelCatalogActivity.class.getName(), catalog.getComponent().getClassName());
        assertEquals("1", catalog.getStringExtra("NOVEL_ID"));
    }

    @Test
    public void missingBookShowsNoBookViewAndAFailedLoadShowsReload() {
        // The stub server knows no novel 999, so the page has to end on its no-book view.
        NovelDetailActivity missing = open("999");
        TestSupport.waitFor(() -> missing.findViewById(R.id.ll_book_no).getVisibility() == View.VISIBLE);

        String host = AppConstants.HOST_URL;
        // Nothing listens on localhost port 1, so every request fails and the page shows its
        // reload view.
        AppConstants.HOST_URL = "http://localhost:1";
        NovelDetailActivity page;
        try {
            page = open("1");
            TestSupport.waitFor(() -> page.findViewById(R.id.ll_reload).getVisibility() == View.VISIBLE);
        } finally {
            // Restored in finally even if waitFor times out; otherwise every later test would talk
            // to the dead host.
            AppConstants.HOST_URL = host;
        }
        // The host is valid again by now, so reload succeeds: the reload view hides and the header
        // fills in.
        page.findViewById(R.id.ll_reload).performClick();
        TestSupport.waitFor(() -> page.findViewById(R.id.ll_reload).getVisibility() == View.GONE);
        assertEquals("星河旅人", text(header(page), R.id.novel_detail_name_text_view));
    }

    @Test
    public void bookshelfButtonLogsInThenAddsTheBook() {
        // Clears book 1 from the server-side shelf first, so the add can succeed no matter what
        // earlier tests left there.
        shelf(UID).remove("1");
        NovelDetailActivity page = open("1");
        header(page).findViewById(R.id.novel_detail_add_to_bookshelf_button).performClick();
        // When logged out, the tap starts login for a result instead of adding the book.
        ShadowActivity.IntentForResult forLogin = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), forLogin.intent.getComponent().getClassName());
        login();
        // Logging in first and then delivering RESULT_OK lets the page resume the pending add
        // under the new session.
        shadowOf(page).receiveResult(forLogin.intent, Activity.RESULT_OK, null);

        TestSupport.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shelf(UID).contains("1"));
        Button button = header(page).findViewById(R.id.novel_detail_add_to_bookshelf_button);
        assertEquals("已在书架", button.getText().toString());
        // After a successful add the button changes its label and is disabled, so the book can't
        // be added twice.
        assertFalse(button.isEnabled());
    }

    @Test
    public void aTapWhileThePageReloadsReachesTheServerAndItsRefusalShows() {
        shelf(UID).remove("1");
        login();
        View add = header(open("1")).findViewById(R.id.novel_detail_add_to_bookshelf_button);
        // Changing the server-side token makes the app's session stale, so the server refuses the
        // next shelf request.
        user(UID).put("token", "elsewhere");
        try {
            EventBus.getDefault().post(new DetailRefreshEvent());
            // The tap comes right after the refresh event, while the page is reloading; the
            // expected toast shows the tap still reaches the server and that its refusal is
            // displayed.
            add.performClick();
            TestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restores the token the stub expects for this user, t followed by the uid, so later
            // logins keep working.
            user(UID).put("token", "t" + UID);
        }
    }

    @Test
    public void rewardIsRefusedWhenTheBalanceIsShortAndRanksWhenPaid() {
        // A zero balance makes the first send fail, whichever amount is chosen.
        user(UID).put("balance", 0);
        login();
        NovelDetailActivity page = open("1");
        header(page).findViewById(R.id.novel_detail_reward_button).performClick();
        ChooseRewardMoneyActivity reward = follow(page, ChooseRewardMoneyActivity.class);
        assertEquals("1", reward.getIntent().getStringExtra("novelId"));
        ((RadioGroup) reward.findViewById(R.id.reward_amount_group)).check(2);
        reward.findViewById(R.id.reward_send_button).performClick();
        TestSupport.waitFor(() -> "书豆余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // A refused reward shows a toast and keeps the chooser open.
        assertFalse(reward.isFinishing());

        user(UID).put("balance", 600);
        // Runs a second of main-looper time so pending work from the refused attempt finishes
        // before the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        reward.findViewById(R.id.reward_send_button).performClick();
        TestSupport.waitFor(reward::isFinishing);
        // 600 minus the 500 sent leaves 100 on the server.
        assertEquals(100, user(UID).getIntValue("balance"));
        assertEquals("500", TestSupport.server().lastRequest("/reward/send").param("amount"));
        // Sending the reward refreshes the detail page's reward row, which now shows the sender in
        // the third slot.
        TestSupport.waitFor(() -> text(rowsWith(page, R.id.ll_reward).get(0), R.id.reward_item_user_name_3).equals("书友小林"));
    }

    @Test
    public void shareOpensTheSheetWithTheBooksLinkAndImage() {
        NovelDetailActivity page = open("1");
        rows(page);
        // The title bar's right button starts the share screen with the book's URL, image URL and
        // name as extras.
        page.findViewById(R.id.common_title_bar_right_button).performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("http://share.example/book/1", share.getStringExtra("URL"));
        assertEquals("http://img.example/share/1.png", share.getStringExtra("IMGURL"));
        assertEquals("星河旅人", share.getStringExtra("TITLE"));
    }

    @Test
    public void readButtonRoutesTheReadingLink() {
        NovelDetailActivity page = open("1");
        Button read = header(page).findViewById(R.id.novel_detail_continue_reading_button);
        // A book that hasn't been bought labels this button as a free trial; tapping it routes a
        // read deep link with the novel id instead of starting an activity directly.
        assertEquals("免费试读", read.getText().toString());
        read.performClick();
        assertEquals("wandu://read?novel_id=1", routed.last());
    }
}
