/*
 * Covers the reader's paid chapters against a balance kept by the stub server. It checks buying at
 * the discount price, auto-buying the next chapter and moving to the charge page when the balance
 * is short. It also covers the log-in, share and reload overlays on locked or missing chapters,
 * and downloads that later open with the host unreachable. ReaderTesting opens a book at a chapter
 * and page, signs in with a balance and waits for pages. quiesce is called after each test to
 * settle pending requests.
 */
package com.prirenix.app000005.reader;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.R;
import com.prirenix.app000005.WebshellActivity;
import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.common.AppConstants;
import com.prirenix.app000005.common.share.ShareActivity;
import com.prirenix.app000005.common.utils.BookshelfUtils;
import com.prirenix.app000005.noveldownload.NovelDownLoadDialogActivity;
import com.prirenix.app000005.noveldownload.NovelDownloadManager;
import com.prirenix.app000005.personalcenter.LoginActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

import static com.prirenix.app000005.TestSupport.waitFor;
import static com.prirenix.app000005.reader.ReaderTesting.open;
import static com.prirenix.app000005.reader.ReaderTesting.page;
import static com.prirenix.app000005.reader.ReaderTesting.signIn;
import static com.prirenix.app000005.reader.ReaderTesting.tap;
import static com.prirenix.app000005.reader.ReaderTesting.waitPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paid chapters (buying from the server's balance, the overlays) and downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h130dp")
public class ReaderPayTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Kept in a field so that each test can look up the last request sent to a path.
        server = TestSupport.server();
    }

    @After
    public void settleRequests() {
        ReaderTesting.quiesce();
    }

    @Test
    public void buyingSpendsTheDiscountPriceAutoBuysTheNextChapterAndAShortBalanceLeadsToCharging() {
        // book 4's chapters cost 12, 9 at 8.0折; the buy page's auto-buy box is checked
        JSONObject user = signIn(20);
        ReaderActivity a = open("4", 1, 7);
        // Continue-read on the pay page buys chapter 1 with buy=1 and consumption_remind=0, taking
        // the balance from 20 to 11.
        a.findViewById(R.id.need_pay_continue_read).performClick();
        waitPage(a, 1, 0);
        assertEquals("1", server.lastRequest("/book/chapter").param("buy"));
        assertEquals("0", server.lastRequest("/book/chapter").param("consumption_remind"));
        assertEquals(11, user.getIntValue("balance"));
        // Jumping to the last page and tapping the right edge opens chapter 2, which the auto-buy
        // option pays for without another click: 11 drops to 2.
        a.readerView.showChapterPage(1, -1);
        tap(a, 0.9f, 0.5f);
        waitPage(a, 2, 0);
        assertEquals(2, user.getIntValue("balance"));

        // 9 covers chapter 3 of book 1 only at its discount price, 8 of 10
        signIn(9);
        ReaderActivity short_ = open("1", 3, 7);
        // The balance is lowered to 5 after the chapter opened, below the price of 8. The buy then
        // fails and the reader moves to page 6 of chapter 3, showing 5 in the balance line.
        user.put("balance", 5);
        short_.findViewById(R.id.need_pay_continue_read).performClick();
        waitPage(short_, 3, 6);
        assertEquals("账户余额：5书豆 0书券", ((TextView) short_.findViewById(R.id.reader_logged_in_balance)).getText().toString());
        // The charge button opens the web shell for result with request code 3.
        short_.findViewById(R.id.need_charge_charge_button).performClick();
        ShadowActivity.IntentForResult charge = shadowOf(short_).getNextStartedActivityForResult();
        assertEquals(3, charge.requestCode);
        assertEquals(WebshellActivity.class.getName(), charge.intent.getComponent().getClassName());
    }

    @Test
    public void lockedPagesShowTheirOverlays() throws Exception {
        ReaderActivity a = open("1", 3, 5);
        // Logged out, page 5 of a paid chapter offers a log-in button that opens LoginActivity for
        // result with code 1.
        a.findViewById(R.id.need_charge_login_button).performClick();
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1, login.requestCode);

        signIn(0);
        // At page 4, chapter 3 of book 2 asks for a share instead of payment, and the share sheet
        // receives the book title.
        ReaderActivity share = open("2", 3, 4);
        share.findViewById(R.id.need_charge_compel_share_button).performClick();
        Intent shared = shadowOf(share).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), shared.getComponent().getClassName());
        assertEquals("星辰变局", shared.getStringExtra("TITLE"));
        // back from WhatsApp after more than 3 s counts as shared; the report unlocks the chapter
        ActivityController<ShareActivity> sheet = Robolectric.buildActivity(ShareActivity.class, shared).setup();
        sheet.get().findViewById(R.id.share_whatsapp_button).performClick();
        sheet.pause().stop();
        Thread.sleep(3100);
        sheet.restart().start().resume();
        waitFor(() -> sheet.get().isFinishing());
        // Reopening the chapter at page 0 shows that the share report unlocked it.
        open("2", 3, 0);

        // Chapter 99 does not exist, and page -2 is where the reader lands. Its reload button
        // sends a new request and lands on the same page, with the button still shown.
        ReaderActivity missing = open("1", 99, -2);
        StubServer.Request first = server.lastRequest("/book/chapter");
        missing.findViewById(R.id.bt_reload).performClick();
        // Compared by identity: any new request object means the reload went out.
        waitFor(() -> server.lastRequest("/book/chapter") != first);
        waitPage(missing, 99, -2);
        assertEquals(View.VISIBLE, missing.findViewById(R.id.bt_reload).getVisibility());
    }

    @Test
    public void downloadedChaptersOpenWithoutTheServer() {
        signIn(20);
        ReaderActivity a = open("1", 3, 7);
        // The download button on the pay page starts the chooser for chapter 3, and the dialog
        // built from that intent is told to download everything.
        a.findViewById(R.id.reader_need_pay_download).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals("3", chooser.getStringExtra("order_num"));
        NovelDownLoadDialogActivity dialog = Robolectric.buildActivity(NovelDownLoadDialogActivity.class, chooser).setup().get();
        dialog.findViewById(R.id.novel_download_all).performClick();
        // Waits both for chapter 3 in the cache and for the manager to stop, so that the offline
        // open below finds the finished download.
        waitFor(() -> BookshelfUtils.hasChapterCache("1", "3") && !NovelDownloadManager.Companion.getInstance().isDownLoad());
        // Once downloaded, the reader leaves the pay page for page 0 of chapter 3.
        waitPage(a, 3, 0);
        assertEquals("3", server.lastRequest("/download/dodownload").param("order_num"));

        String host = AppConstants.HOST_URL;
        // Port 1 on the local host makes every request fail, so the chapter can only come from the
        // download. The real host is restored in finally for later tests.
        AppConstants.HOST_URL = "http://localhost:1";
        try {
            ReaderActivity offline = open("1", 3, 0);
            assertTrue(page(offline).lines.size() > 0);
            assertNotNull(BookshelfUtils.getCachedNovel("1"));
        } finally {
            AppConstants.HOST_URL = host;
        }
    }
}
