/*
 * Robolectric tests for ComicReaderActivity against the shared StubServer's comic novel 24. They
 * cover loading chapters by id or order, the paywall pages for logged-out, short-balance,
 * share-required and buyable chapters, and buying with or without auto-pay. They also cover
 * navigation, the catalog, and reloading after errors or login. A test user is added to the
 * server's data once. Each test resets that user's money and purchases, and logs out locally.
 * Helpers wait on the server's last chapter request and on the loading spinner, and then assert on
 * the pages added to the reader's content layout.
 */
package com.prirenix.app000005.comic;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.WebshellActivity;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.AppConstants;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.share.ShareActivity;
import com.prirenix.app000005.common.utils.SpUtils;
import com.prirenix.app000005.personalcenter.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static com.prirenix.app000005.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComicReaderTest {
    /**
     * The chapter endpoint. Waits compare the server's last Request object for this path by
     * identity to tell when a new load has been answered.
     */
    private static final String PATH = "/comic/chapter";
    private static StubServer server;
    /**
     * The server's own record for the test user. Edits are made while holding the server's
     * monitor, so the server sees whole updates, and the tests read the balance straight from it.
     */
    private static JSONObject user;
    private ActivityController<ComicReaderActivity> controller;
    private ComicReaderActivity reader;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
        synchronized (server) {
            user = new JSONObject();
            user.put("uid", "19001");
            user.put("token", "t19001");
            user.put("nickname", "漫画读者");
            // The phone number and password let the login test sign in as this user through
            // AccountManager.loginByPhone.
            user.put("phone", "13900000024");
            user.put("password", "comic24");
            server.data.getJSONArray("users").add(user);
        }
    }

    @Before
    public void setUp() {
        synchronized (server) {
            // Every test starts with no balance, no bond, no bought chapters and no auto-buy
            // setting.
            user.put("balance", 0);
            user.put("bond", 0);
            user.remove("comic_bought");
            user.remove("comic_auto_buy");
        }
        AccountManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs the reader through the rest of its lifecycle, for tests that opened one.
            controller.pause().stop().destroy();
        }
    }

    private static void login() {
        // Uses the same uid and token as the server record, so requests from the reader are made
        // as user 19001.
        SpUtils.putString("account_uid", "19001");
        SpUtils.putString("account_token", "t19001");
    }

    private static void setBalance(int balance) {
        synchronized (server) {
            user.put("balance", balance);
        }
    }

    private void open(Intent intent) {
        // The last request is taken before setup, because setup already sends the first chapter
        // request.
        StubServer.Request before = server.lastRequest(PATH);
        controller = Robolectric.buildActivity(ComicReaderActivity.class, intent).setup();
        reader = controller.get();
        waitLoaded(before);
    }

    /** Waits until a chapter request newer than the given one has been answered. */
    private void waitLoaded(StubServer.Request before) {
        // Both a new request and a hidden spinner are needed: a new request alone could be seen
        // before its answer had been applied to the views.
        waitFor(() -> server.lastRequest(PATH) != before && !TestSupport.loadingShown(reader));
    }

    private LinearLayout content() {
        return reader.findViewById(R.id.comic_reader_content_layout);
    }

    private String title() {
        return ((TextView) reader.findViewById(R.id.comic_reader_title_text_view)).getText().toString();
    }

    private View page(int id) {
        return content().findViewById(id);
    }

    /** Clicks and waits for the chapter it loads; a second apart, so no click counts as a repeat. */
    private void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Taken after the clock advance and before the click, so any request the click sends
        // counts as new.
        StubServer.Request before = server.lastRequest(PATH);
        view.performClick();
        waitLoaded(before);
    }

    private void assertImages(int chapterId, int count) {
        assertEquals(count, content().getChildCount());
        for (int i = 0; i < count; i++) {
            ImageView image = (ImageView) content().getChildAt(i);
            // Each page's tag ends with its image URL, with 1-based page numbers. For chapter 2401
            // with count 3, the tags end in page=1, page=2 and page=3.
            assertTrue(((String) image.getTag()).endsWith("/comic/image?chapter_id=" + chapterId + "&page=" + (i + 1)));
        }
    }

    private Intent started() {
        return shadowOf(reader).getNextStartedActivity();
    }

    @Test
    public void opensChapterByIdAndShowsItsImagesInOrder() {
        // newIntent opens by chapter id, 2401 here. The other tests use createIntent with an order
        // number.
        open(ComicReaderActivity.newIntent(RuntimeEnvironment.getApplication(), "24", 2401));

        assertEquals("2401", server.lastRequest(PATH).param("chapter_id"));
        assertEquals("第1话 雨中的来信", title());
        assertImages(2401, 3);
        ImageView first = (ImageView) content().getChildAt(0);
        // The image URLs are set at once, but the bitmap only shows up after the image has been
        // downloaded.
        waitFor(() -> first.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void deepLinkOpensTheReaderOnTheChapter() {
        // The deep link's novel_id and order_num become the reader's novel-id extra and
        // chapter-order extra.
        SchemaRouter.openSchema(RuntimeEnvironment.getApplication(), "wandu://comic_reader?novel_id=24&order_num=2");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ComicReaderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("24", intent.getStringExtra(ComicReaderActivity.EXTRA_NOVEL_ID));
        assertEquals(2, intent.getIntExtra(ComicReaderActivity.EXTRA_CHAPTER_ORDER, 0));
    }

    @Test
    public void notLoggedInPageLogsIn() {
        // Chapter 3 must be paid for. Logged out, it shows the login variant of the charge page.
        open(ComicReaderActivity.createIntent(RuntimeEnvironment.getApplication(), "24", 3));

        View login = page(R.id.need_charge_login_button);
        assertEquals(reader.getResources().getColor(R.color.comic_reader_separator),
                ((ColorDrawable) page(R.id.need_charge_not_logged_in_separator1_view).getBackground()).getColor());
        login.performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void notEnoughMoneyPageOpensChargeAndPrivileges() {
        login();
        open(ComicReaderActivity.createIntent(RuntimeEnvironment.getApplication(), "24", 3));

        // The logged-in user has 0 of both currencies, so the charge page is shown. The privileges
        // link gets the user's uid and token appended.
        assertEquals("账户余额：0书豆 0书券", ((TextView) page(R.id.need_charge_balance_text_view)).getText().toString());
        page(R.id.need_charge_charge_button).performClick();
        Intent charge = started();
        assertEquals(WebshellActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals(AppConstants.CHARGE_URL, charge.getStringExtra("url"));
        page(R.id.need_charge_privileges_button).performClick();
        assertEquals(AppConstants.VIP_PRIVILEGE_URL + "?uid=19001&token=t19001", started().getStringExtra("url"));
    }

    @Test
    public void compelSharePageSharesTheChapterAndTheShareUnlocksIt() throws Exception {
        login();
        // Chapter 5 can only be read free after sharing it.
        open(ComicReaderActivity.createIntent(RuntimeEnvironment.getApplication(), "24", 5));

        assertEquals("分享后可免费阅读本话", ((TextView) page(R.id.compel_share_text_view)).getText().toString());
        assertEquals("分享给好友", ((TextView) page(R.id.need_pay_continue_read)).getText().toString());
        page(R.id.need_pay_continue_read).performClick();
        Intent share = started();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("wandu://book_detail?novel_id=24", share.getStringExtra("URL"));
        // back from WhatsApp after more than 3 s counts as shared; the report unlocks the chapter
        ActivityController<ShareActivity> sheet = Robolectric.buildActivity(ShareActivity.class, share).setup();
        sheet.get().findViewById(R.id.share_whatsapp_button).performClick();
        // Stopping the sheet, waiting more than 3 s and restarting it stands for returning from
        // the chosen app after sharing.
        sheet.pause().stop();
        Thread.sleep(3100);
        sheet.restart().start().resume();
        waitFor(() -> sheet.get().isFinishing());
        // Going back to 4 and forward again loads chapter 5 anew, which is now unlocked with a
        // single page.
        click(reader.findViewById(R.id.comic_reader_previous_button));
        click(reader.findViewById(R.id.comic_reader_next_button));
        assertImages(2405, 1);
    }

    @Test
    public void failedLoadShowsReloadPageAndReloads() {
        String host = AppConstants.HOST_URL;
        // Pointing the host at port 1 on the loopback address makes the first load fail. The host
        // is restored in finally, before the reload click, so the reload reaches the stub server.
        AppConstants.HOST_URL = "http://127.0.0.1:1";
        try {
            controller = Robolectric.buildActivity(ComicReaderActivity.class,
                    ComicReaderActivity.createIntent(RuntimeEnvironment.getApplication(), "24", 2)).setup();
            reader = controller.get();
            waitFor(() -> page(R.id.bt_reload) != null);
        } finally {
            AppConstants.HOST_URL = host;
        }
        click(page(R.id.bt_reload));
        // The reload sends the same order number again.
        assertEquals("2", server.lastRequest(PATH).param("order_num"));
        assertImages(2402, 2);
    }

    @Test
    public void continueOnNeedPayPageBuysWithTheBalanceAndShowsImages() {
        login();
        setBalance(60);
        open(ComicReaderActivity.createIntent(RuntimeEnvironment.getApplication(), "24", 3));
        // The auto-buy box starts checked.
        assertTrue(((CheckBox) page(R.id.need_pay_checkbox)).isChecked());
        page(R.id.need_charge_privileges_button).performClick();
        assertEquals(AppConstants.VIP_PRIVILEGE_URL + "?uid=19001&token=t19001", started().getStringExtra("url"));

        click(page(R.id.need_pay_continue_read));
        assertEquals("1", server.lastRequest(PATH).param("buy"));
        assertImages(2403, 2);
        // The buy costs 30: the balance goes from 60 to 30.
        assertEquals(30, user.getIntValue("balance"));
    }

    @Test
    public void previousAndNextFollowTheOrderNumbers() {
        open(ComicReaderActivity.createIntent(RuntimeEnvironment.getApplication(), "24", 1));
        StubServer.Request before = server.lastRequest(PATH);
        reader.findViewById(R.id.comic_reader_previous_button).performClick();
        // Chapter 1 has no previous chapter. A toast is shown and no request is sent, which the
        // identity check below proves.
        assertEquals("已经是第一话了", ShadowToast.getTextOfLatestToast());
        assertTrue(before == server.lastRequest(PATH));

        click(reader.findViewById(R.id.comic_reader_next_button));
        assertEquals("2", server.lastRequest(PATH).param("order_num"));
        assertImages(2402, 2);
        click(reader.findViewById(R.id.comic_reader_previous_button));
        assertEquals("第1话 雨中的来信", title());
    }

    @Test
    public void catalogListsChaptersInEitherOrderAndOpensTheTappedOne() {
        open(ComicReaderActivity.createIntent(RuntimeEnvironment.getApplication(), "24", 2));
        reader.findViewById(R.id.comic_reader_catalog_button).performClick();
        ListView list = reader.findViewById(R.id.list_view);
        // The catalog rows are filled in asynchronously, and the row of the current chapter, order
        // 2, is selected.
        waitFor(() -> list.getChildCount() == 6);
        assertEquals("共6话", ((TextView) reader.findViewById(R.id.chapters_count_text_view)).getText().toString());
        assertEquals("第1话 雨中的来信", rowTitle(list, 0).getText().toString());
        assertTrue(rowTitle(list, 1).isSelected());

        CheckBox order = reader.findViewById(R.id.table_of_contents_order_check_box);
        order.performClick();
        assertEquals("倒序", order.getText().toString());
        waitFor(() -> rowTitle(list, 0).getText().toString().startsWith("第6话"));

        // In the reversed list the rows run 6, 5, 4, so row 2 is chapter 4. Tapping it also closes
        // the catalog.
        click(list.getChildAt(2));
        assertEquals("4", server.lastRequest(PATH).param("order_num"));
        assertEquals("第4话 纸鹤", title());
        assertEquals(View.GONE, reader.findViewById(R.id.comic_reader_catalog_layout).getVisibility());
    }

    @Test
    public void autoPayChoiceDecidesWhetherLaterChaptersAreBoughtWithoutAsking() {
        login();
        setBalance(100);
        open(ComicReaderActivity.createIntent(RuntimeEnvironment.getApplication(), "24", 3));
        ((CheckBox) page(R.id.need_pay_checkbox)).setChecked(false);
        click(page(R.id.need_pay_continue_read));
        assertEquals("1", server.lastRequest(PATH).param("consumption_remind"));
        assertEquals(70, user.getIntValue("balance"));

        click(reader.findViewById(R.id.comic_reader_next_button));
        // Chapter 4 asks again, with the box checked by default and nothing charged yet.
        // Continuing sends consumption_remind=0, and chapter 4 costs 24: 70 becomes 46.
        assertTrue(((CheckBox) page(R.id.need_pay_checkbox)).isChecked());
        assertEquals(70, user.getIntValue("balance"));
        click(page(R.id.need_pay_continue_read));
        assertEquals("0", server.lastRequest(PATH).param("consumption_remind"));
        assertImages(2404, 2);
        assertEquals(46, user.getIntValue("balance"));

        click(reader.findViewById(R.id.comic_reader_previous_button));
        // Chapter 3 is already bought, so going back charges nothing.
        assertImages(2403, 2);
        click(reader.findViewById(R.id.comic_reader_next_button));
        click(reader.findViewById(R.id.comic_reader_next_button));
        click(reader.findViewById(R.id.comic_reader_next_button));
        assertImages(2406, 2);
        // With auto-buy now on, moving forward to chapter 6 charges without asking. The balance
        // drops by 20 in total, from 46 to 26.
        assertEquals(26, user.getIntValue("balance"));
    }

    @Test
    public void buyFailsWhenTheBalanceNoLongerCoversThePrice() {
        login();
        setBalance(30);
        open(ComicReaderActivity.createIntent(RuntimeEnvironment.getApplication(), "24", 3));
        // The balance falls below the price after the buy page is shown. The buy request fails,
        // the charge page appears, and nothing is deducted or recorded as bought.
        setBalance(10);
        click(page(R.id.need_pay_continue_read));
        assertEquals("1", server.lastRequest(PATH).param("buy"));
        assertTrue(page(R.id.need_charge_charge_button) != null);
        assertEquals(10, user.getIntValue("balance"));
        assertTrue(user.getJSONArray("comic_bought").isEmpty());
    }

    @Test
    public void unknownChapterShowsTheServerMessageAndTheReloadPage() {
        // Order 9 is past the last of the 6 chapters. The server's error message is shown as a
        // toast along with the reload page.
        open(ComicReaderActivity.createIntent(RuntimeEnvironment.getApplication(), "24", 9));
        assertEquals("没有这一话", ShadowToast.getTextOfLatestToast());
        assertTrue(page(R.id.bt_reload) != null);
    }

    @Test
    public void loggingInFromTheLoginPageReloadsTheChapterForTheUser() {
        open(ComicReaderActivity.createIntent(RuntimeEnvironment.getApplication(), "24", 4));
        StubServer.Request before = server.lastRequest(PATH);
        // Logging in through AccountManager without a callback makes the open reader fetch the
        // chapter again, this time as user 19001.
        AccountManager.getInstance().loginByPhone("13900000024", "comic24", null);
        waitLoaded(before);
        assertEquals("19001", server.lastRequest(PATH).param("userid"));
        assertEquals("账户余额：0书豆 0书券", ((TextView) page(R.id.need_charge_balance_text_view)).getText().toString());
    }

    private static TextView rowTitle(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.comic_catalog_item_title_text_view);
    }
}
