/*
 * Tests the comic detail page: its header, introduction, reward, comment, recommendation and
 * footer rows, and the read and share buttons. It also covers the contents tab and chapter order,
 * recovery through the reload view after an offline refresh, and adding to the shelf across a
 * login. Rows are found by view id through DetailTests helpers. A DetailRefreshEvent on the
 * default EventBus triggers a refresh, and setting HOST_URL to an unused local port makes the
 * page's requests fail. The stub server's shelf and user records are edited directly, and a
 * changed token is put back in finally.
 */
package com.prirenix.app000005.noveldetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.RoutedLinks;
import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.comic.ComicReaderActivity;
import com.prirenix.app000005.common.AppConstants;
import com.prirenix.app000005.model.DetailRefreshEvent;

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

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static com.prirenix.app000005.noveldetail.DetailTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class ComicDetailTest {
    private RoutedLinks routed;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void route() throws Exception {
        // Only comic_reader links are recorded, which is what the read button routes.
        routed = new RoutedLinks("comic_reader");
    }

    @After
    public void unroute() {
        routed.close();
    }

    /** The chapter titles the contents tab shows, in order. */
    private static List<String> chapters(ComicDetailActivity page) {
        List<String> titles = new ArrayList<>();
        for (View row : rowsWith(page, R.id.chapter_title_text_view)) {
            titles.add(text(row, R.id.chapter_title_text_view));
        }
        return titles;
    }

    private static void contentsTab(ComicDetailActivity page) {
        // The chapter count row exists only once the contents tab has loaded, so the wait ends
        // when the tab is ready.
        rowsWith(page, R.id.table_of_contents__button).get(0).findViewById(R.id.table_of_contents__button).performClick();
        TestSupport.waitFor(() -> !rowsWith(page, R.id.chapters_count_text_view).isEmpty());
    }

    @Test
    public void comicLinkShowsDetailAndContentsTabsAndOpensChapters() {
        // type=1 makes the book_detail link open ComicDetailActivity rather than the novel page.
        ComicDetailActivity page = openLink("wandu://book_detail?novel_id=24&type=1", ComicDetailActivity.class);
        TestSupport.waitFor(() -> loaded(page));
        View head = rowsWith(page, R.id.iv_novel_detail_top_bg).get(0);
        assertEquals("纸鹤邮差", text(head, R.id.novel_detail_name_text_view));
        assertEquals("已完结", text(head, R.id.novel_detail_status_text_view));
        assertEquals("小镇最后一位邮差，替没有地址的信寻找收件人。", text(rowsWith(page, R.id.novel_introduction_text_view).get(0), R.id.novel_introduction_text_view));
        assertEquals("读者丙", text(rowsWith(page, R.id.ll_reward).get(0), R.id.reward_item_user_name_1));
        assertEquals("画风好评。", text(rowsWith(page, R.id.ll_novel_detail_comment_body).get(0), R.id.comments_item_comments_text_view));
        assertEquals(1, rowsWith(page, R.id.three_item_view).size());
        assertEquals("纸鹤工作室出品", text(rowsWith(page, R.id.tv_novel_foot_content).get(0), R.id.tv_novel_foot_content));
        assertEquals("免费阅读", ((TextView) page.findViewById(R.id.read_for_free_button)).getText().toString());

        page.findViewById(R.id.read_for_free_button).performClick();
        assertEquals("wandu://comic_reader?novel_id=24", routed.last());
        // The title bar's right button starts the share screen, passing the page and image
        // addresses as the URL and IMGURL extras.
        page.findViewById(R.id.common_title_bar_right_button).performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals("http://share.example/book/24", share.getStringExtra("URL"));
        assertEquals("http://img.example/share/24.png", share.getStringExtra("IMGURL"));

        contentsTab(page);
        assertEquals("共6话", text(rowsWith(page, R.id.chapters_count_text_view).get(0), R.id.chapters_count_text_view));
        assertEquals(6, chapters(page).size());
        // Tapping the second chapter passes its chapter id, 2402, and not its order.
        rowsWith(page, R.id.chapter_title_text_view).get(1).performClick();
        Intent reader = shadowOf(page).getNextStartedActivity();
        assertEquals(ComicReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("24", reader.getStringExtra(ComicReaderActivity.EXTRA_NOVEL_ID));
        assertEquals(2402, reader.getIntExtra(ComicReaderActivity.EXTRA_CHAPTER_ID, 0));
    }

    /** The bottom bar shows the loaded comic's read button text. */
    private static boolean loaded(ComicDetailActivity page) {
        return ((TextView) page.findViewById(R.id.read_for_free_button)).getText().toString().equals("免费阅读");
    }

    @Test
    public void orderBoxReversesTheChapters() {
        // Built straight from an intent with NOVEL_ID, skipping the router.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicDetailActivity.class).putExtra("NOVEL_ID", "24");
        ComicDetailActivity page = Robolectric.buildActivity(ComicDetailActivity.class, intent).setup().get();
        contentsTab(page);
        TestSupport.waitFor(() -> chapters(page).size() == 6);
        assertEquals("第1话 雨中的来信", chapters(page).get(0));
        // The order box is reached through its row; the first title becomes the sixth chapter and
        // the old first moves to index 5.
        rowsWith(page, R.id.table_of_contents_order_check_box).get(0).findViewById(R.id.table_of_contents_order_check_box).performClick();
        TestSupport.waitFor(() -> chapters(page).get(0).equals("第6话 回信"));
        assertEquals("第1话 雨中的来信", chapters(page).get(5));
        assertEquals("倒序", text(rowsWith(page, R.id.table_of_contents_order_check_box).get(0), R.id.table_of_contents_order_check_box));
    }

    @Test
    public void anOfflineRefreshBeforeTheChaptersArriveOffersAReloadThatShowsThem() {
        ComicDetailActivity page = Robolectric.buildActivity(ComicDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ComicDetailActivity.class).putExtra("NOVEL_ID", "24")).setup().get();
        contentsTab(page);
        // The first refresh runs online. Running one main-looper task at a time until loading
        // hides lets it finish before the next one is posted.
        EventBus.getDefault().post(new DetailRefreshEvent());
        while (TestSupport.loadingShown(page)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        String host = AppConstants.HOST_URL;
        AppConstants.HOST_URL = "http://localhost:1";
        try {
            // Offline, this second refresh fails before the chapters come back, so the reload view
            // appears.
            EventBus.getDefault().post(new DetailRefreshEvent());
            TestSupport.waitFor(() -> page.findViewById(R.id.ll_reload).getVisibility() == View.VISIBLE);
        } finally {
            AppConstants.HOST_URL = host;
        }
        // HOST_URL is already restored, so the reload reaches the server and all six chapters
        // show.
        page.findViewById(R.id.ll_reload).performClick();
        TestSupport.waitFor(() -> chapters(page).size() == 6);
    }

    @Test
    public void aLoginAnsweredDuringAReloadSendsTheAddAndShowsItsRefusal() {
        // Novel 24 is taken off the shelf so the add button is live. No login has run yet, so the
        // click starts the login screen for a result.
        shelf(UID).remove("24");
        ComicDetailActivity page = Robolectric.buildActivity(ComicDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ComicDetailActivity.class).putExtra("NOVEL_ID", "24")).setup().get();
        TestSupport.waitFor(() -> loaded(page));
        page.findViewById(R.id.add_to_bookshelf_button).performClick();
        ShadowActivity.IntentForResult forLogin = shadowOf(page).getNextStartedActivityForResult();
        login();
        // Changing the token on the server makes the add request sent after the login get refused;
        // the refusal surfaces as a toast.
        user(UID).put("token", "elsewhere");
        try {
            EventBus.getDefault().post(new DetailRefreshEvent());
            // The refresh is posted before the login result is delivered, so the add goes out
            // while the reload is in progress.
            shadowOf(page).receiveResult(forLogin.intent, Activity.RESULT_OK, null);
            TestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            user(UID).put("token", "t" + UID);
        }
    }

    @Test
    public void alreadyInShelfAnswerCountsAsAdded() {
        login();
        shelf(UID).remove("24");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicDetailActivity.class).putExtra("NOVEL_ID", "24");
        ComicDetailActivity page = Robolectric.buildActivity(ComicDetailActivity.class, intent).setup().get();
        TextView button = page.findViewById(R.id.add_to_bookshelf_button);
        TestSupport.waitFor(() -> "加入书架".equals(button.getText().toString()) && loaded(page));
        // The page loaded with 24 absent, but the server now already holds it, so the add gets an
        // already-in-shelf answer.
        shelf(UID).add("24");
        button.performClick();
        TestSupport.waitFor(() -> "已在书架".equals(button.getText().toString()));
        assertFalse(button.isEnabled());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The page shows that answer as success, and the shelf still holds a single copy of 24.
        assertEquals(1, shelf(UID).stream().filter("24"::equals).count());
    }
}
