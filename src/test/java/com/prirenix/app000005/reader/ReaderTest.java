/*
 * Exercises the reader against the stub server: opening from a reading link, fetching and caching
 * chapters, and reopening at the last page read. It also covers replacing an outdated cached
 * chapter through the update dialog, turning pages by taps and drags, and the reading report and
 * pop-ups on a chapter change. The charge page's recommendations, the back cover, and the last
 * page's talk and reward links are checked too. Each test opens a ReaderActivity through
 * ReaderTesting and checks the server's recorded requests, and quiesce settles pending work after
 * each test.
 */
package com.prirenix.app000005.reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.utils.BookshelfUtils;
import com.prirenix.app000005.novelcomments.NovelCommentsActivity;
import com.prirenix.app000005.novelcomments.ParagraphTalkListActivity;
import com.prirenix.app000005.reader.popup.DailyPopActivity;
import com.prirenix.app000005.reward.ChooseRewardMoneyActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

import static com.prirenix.app000005.TestSupport.waitFor;
import static com.prirenix.app000005.reader.ReaderTesting.open;
import static com.prirenix.app000005.reader.ReaderTesting.page;
import static com.prirenix.app000005.reader.ReaderTesting.tap;
import static com.prirenix.app000005.reader.ReaderTesting.drag;
import static com.prirenix.app000005.reader.ReaderTesting.waitPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader's jobs: opening, reading, turning, the reading report, the back cover, talk. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h130dp")
public class ReaderTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    @After
    public void settleRequests() {
        ReaderTesting.quiesce();
    }

    /**
     * Reads a TextView's text by id from any activity, for comparison with the labels the server
     * drives.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void readingLinkOpensTheReaderAtItsChapter() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The link is routed from a plain activity, and the started intent is then opened as the
        // reader, which must settle on page 0 of chapter 2.
        SchemaRouter.openSchema(home, "wandu://read?novel_id=1&chapter_order=2");
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), started.getComponent().getClassName());
        ReaderActivity a = open(started);
        waitPage(a, 2, 0);
        assertEquals("第二章 信号", page(a).chapterName);
    }

    @Test
    public void chapterComesFromServerIsCachedAndReopensWhereLeft() {
        ReaderTesting.signIn(0);
        ReaderActivity a = open("1", 1, 0);
        // The first open fetches chapter 1 from the server and caches it, which the reopen below
        // relies on.
        StubServer.Request fetched = server.lastRequest("/book/chapter");
        assertEquals("1", fetched.param("order_num"));
        assertTrue(BookshelfUtils.hasChapterCache("1", "1"));
        tap(a, 0.9f, 0.5f);
        assertEquals(1, page(a).pageIndex);
        tap(a, 0.5f, 0.5f);
        // The bookshelf item sits in the menu that the center tap opened, and its label changes
        // once the book has been added.
        a.findViewById(R.id.reader_menu_bookshelf).performClick();
        waitFor(() -> text(a, R.id.reader_menu_bookshelf).equals("已在书架"));
        a.finish();

        // Chapter -1 reopens at the last position read: page 1 of chapter 1 is restored.
        ReaderActivity again = open(ReaderTesting.intent("1", -1));
        waitPage(again, 1, 0);
        assertEquals(1, page(again).pageIndex);
        // assertSame shows that no new chapter request went out, so the reopen used the cache.
        assertSame(fetched, server.lastRequest("/book/chapter"));
        waitFor(() -> text(again, R.id.reader_menu_bookshelf).equals("已在书架"));
    }

    @Test
    public void aNewerCopyOfTheChapterOnScreenIsAppliedFromItsDialog() {
        // One open plus quiesce puts chapter 1 in the cache. The cached copy is then rewritten
        // with update_time 1 and a single paragraph, so it is older than the server's.
        open("1", 1, 0).finish();
        ReaderTesting.quiesce();
        JSONObject old = JSON.parseObject(BookshelfUtils.readChapterCache("1", "1"));
        old.put("update_time", 1);
        old.put("paragraphs", Arrays.asList("旧文"));
        BookshelfUtils.saveChapterCache("1", "1", old.toJSONString());

        ReaderActivity a = open("1", 1, 0);
        // The one-paragraph copy fits on one page and is shown first; the dialog then offers the
        // newer version.
        assertTrue(page(a).isLastPage);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前章节有更新，更新后再看吧～", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting the update loads the full chapter, which spans several pages again.
        waitFor(() -> !page(a).isLastPage);
    }

    @Test
    public void tapsAndDragsTurnPagesAndChapters() {
        ReaderActivity a = open("1", 1, 0);
        // A right tap turns to page 1 and a -60 drag to page 2. A tap at the bottom middle then
        // moves on to chapter 2, and a left tap on its first page returns to page 2 of chapter 1.
        // Finally a drag of 60 goes back one page.
        tap(a, 0.9f, 0.5f);
        drag(a, -60);
        assertEquals(2, page(a).pageIndex);
        tap(a, 0.5f, 0.9f);
        waitPage(a, 2, 0);
        assertEquals(0, page(a).pageIndex);
        tap(a, 0.1f, 0.5f);
        assertEquals(1, page(a).chapterOrder);
        assertEquals(2, page(a).pageIndex);
        drag(a, 60);
        assertEquals(1, page(a).pageIndex);
    }

    @Test
    public void chapterChangeReportsReadingAndOpensItsPopUps() {
        ReaderActivity a = open("1", 2, 0);
        // The null check comes first because there is no request on this path until the report has
        // been sent.
        waitFor(() -> server.lastRequest("/book/actual_read") != null
                && "2".equals(server.lastRequest("/book/actual_read").param("order_num")));
        waitFor(() -> a.findViewById(R.id.reader_page_turn_gift).getVisibility() == View.VISIBLE);
        assertEquals("翻页有礼", text(a, R.id.reader_page_turn_gift));
        assertEquals("阅读时长已记录", ShadowToast.getTextOfLatestToast());
        // Opening chapter 2 also starts the daily pop-up, which is built from the captured intent
        // so its text can be read.
        Intent pop = shadowOf(a).getNextStartedActivity();
        assertEquals(DailyPopActivity.class.getName(), pop.getComponent().getClassName());
        DailyPopActivity shown = Robolectric.buildActivity(DailyPopActivity.class, pop).setup().get();
        assertEquals("今日阅读满10分钟可领书券", text(shown, R.id.reader_pop_content));
    }

    @Test
    public void chargePageAndBackCoverShowRecommendationsAndAd() {
        ReaderTesting.signIn(5);
        // With a balance of 5, page 6 of chapter 3 is the charge page. Its recommendations are
        // requested with page book_tbc, and its account row stays hidden.
        ReaderActivity charge = open("1", 3, 6);
        View books = charge.findViewById(R.id.reader_logged_in_bottom_recommend);
        waitFor(() -> books.getVisibility() == View.VISIBLE);
        assertEquals("book_tbc", server.lastRequest("/recommend/book").param("page"));
        assertEquals(View.GONE, charge.findViewById(R.id.reader_logged_in_account_layout).getVisibility());

        // Page 9 of this chapter order opens the back cover, which loads the bottom ad for novel
        // 1, the first comment and a list of several books.
        ReaderActivity a = open("1", 2147418114, 9);
        waitFor(() -> a.findViewById(R.id.reader_back_cover_adv).getVisibility() == View.VISIBLE);
        assertEquals("1", server.lastRequest("/recommend/bottom_adv").param("novel_id"));
        assertEquals("设定很新颖，领航员太帅了。", text(a, R.id.reader_back_cover_first_comment));
        assertEquals("读过本书的人还在读", text(a, R.id.reader_back_cover_recommend_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.reader_back_cover_multi_book).getVisibility());
        // More comments opens the comment list for the same novel id.
        a.findViewById(R.id.reader_back_cover_more_comments).performClick();
        Intent comments = shadowOf(a).getNextStartedActivity();
        assertEquals(NovelCommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("1", comments.getStringExtra("NOVEL_ID"));
    }

    @Test
    public void lastPageTalkAndRewardOpenTheirScreens() {
        ReaderTesting.signIn(0);
        ReaderActivity a = open("1", 1, 0);
        // Page -1 goes to the last page, where the talk count of 3 arrives from the server.
        a.readerView.showChapterPage(1, -1);
        waitFor(() -> text(a, R.id.tv_talk_left).equals("段评(3)"));
        a.findViewById(R.id.tv_reward).performClick();
        Intent reward = shadowOf(a).getNextStartedActivity();
        assertEquals(ChooseRewardMoneyActivity.class.getName(), reward.getComponent().getClassName());
        assertEquals("星河旅人", reward.getStringExtra("novelName"));
        a.findViewById(R.id.tv_talk_snap_gotoall).performClick();
        Intent talk = shadowOf(a).getNextStartedActivity();
        assertEquals(ParagraphTalkListActivity.class.getName(), talk.getComponent().getClassName());
        assertEquals("第一章 迷航", talk.getStringExtra("charpter_name"));
        // The talk list is built from the captured intent and holds three rows once its adapter
        // has been set by the load.
        ParagraphTalkListActivity list = Robolectric.buildActivity(ParagraphTalkListActivity.class, talk).setup().get();
        ListView rows = list.findViewById(R.id.paragraph_talk_list);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("共3条段评", text(list, R.id.paragraph_talk_count));
    }
}
