package com.prirenix.app000005;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.prirenix.app000005.common.share.ShareActivity;
import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.utils.SpUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebshellActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    /**
     * Marks a user as logged in by writing the account uid and a matching token to SpUtils. No
     * server call is made.
     */
    static void login(String uid) {
        SpUtils.putString("account_uid", uid);
        SpUtils.putString("account_token", "token-" + uid);
    }

    private static ActivityController<WebshellActivity> open(String path) {
        Intent intent = WebshellActivity.createIntent(RuntimeEnvironment.getApplication(), server.url() + path);
        // setup() runs the activity through create, start and resume, so the page has already been
        // loaded when a test gets the controller.
        return Robolectric.buildActivity(WebshellActivity.class, intent).setup();
    }

    private static WebView webView(WebshellActivity a) {
        return a.findViewById(R.id.webshell_webview);
    }

    private static ShadowWebView web(WebshellActivity a) {
        return shadowOf(webView(a));
    }

    /** The page navigates to the url, as a link tap or a script would. */
    private static boolean go(WebshellActivity a, String url) {
        // A true result means the activity handled the URL itself and did not let the WebView
        // navigate.
        return web(a).getWebViewClient().shouldOverrideUrlLoading(webView(a), url);
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "utf-8");
    }

    private static Intent nextStarted() {
        // Takes the next intent from the application's queue of started activities, so each call
        // uses up one intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void idleFor(int seconds) {
        // Moves the main looper's clock forward, which runs work that was posted with a delay,
        // such as the 3 s waits in the pay tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void pageLoadsWithCommonParamsTakesItsTitleAndReloadsAfterAnError() {
        WebshellActivity a = open("/h5/help").get();
        String loaded = web(a).getLastLoadedUrl();
        assertTrue(loaded.startsWith(server.url() + "/h5/help?"));
        // The common query params may follow the path's own query, so androidkey may come first or
        // later.
        assertTrue(loaded.contains("&androidkey=yiren") || loaded.contains("?androidkey=yiren"));
        assertTrue(loaded.contains("os=android"));
        assertEquals("AppnameWandu/Android/3.0.20", webView(a).getSettings().getUserAgentString());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView(a).getSettings().getMixedContentMode());

        web(a).getWebChromeClient().onReceivedTitle(webView(a), "帮助中心");
        assertEquals("帮助中心", ((TextView) a.findViewById(R.id.common_title_bar_title_text_view)).getText().toString());

        // Error code -2 is passed to onReceivedError. The activity must swap the WebView for the
        // reload layout, and the reload click must hide that layout and load the page again.
        web(a).getWebViewClient().onReceivedError(webView(a), -2, "net::ERR_NAME_NOT_RESOLVED", loaded);
        View reload = a.findViewById(R.id.ll_reload);
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertEquals(View.GONE, webView(a).getVisibility());
        reload.performClick();
        assertEquals(View.GONE, reload.getVisibility());
        assertTrue(web(a).getLastLoadedUrl().startsWith(server.url() + "/h5/help?"));
    }

    @Test
    public void pageCommandsSetButtonsShareRouteAndClose() throws Exception {
        WebshellActivity a = open("/h5/invite").get();
        // The setShare command is consumed, shows the title bar's right button, and stores the
        // decoded share fields that the button passes to ShareActivity.
        assertTrue(go(a, "wandu://setShare?title=" + enc("邀请好友") + "&content=" + enc("一起读书")
                + "&shareurl=" + enc("https://share.example/i/7") + "&icon=" + enc("https://img.example/i.png")));
        View shareButton = a.findViewById(R.id.common_title_bar_right_button);
        assertEquals(View.VISIBLE, shareButton.getVisibility());
        shareButton.performClick();
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("邀请好友", share.getStringExtra(ShareActivity.EXTRA_TITLE));
        assertEquals("一起读书", share.getStringExtra(ShareActivity.EXTRA_CONTENT));
        assertEquals("https://share.example/i/7", share.getStringExtra(ShareActivity.EXTRA_URL));
        assertEquals("https://img.example/i.png", share.getStringExtra(ShareActivity.EXTRA_IMAGE_URL));

        String rules = server.url() + "/h5/rules";
        go(a, "wandu://setRightButton?title=" + enc("规则") + "&schema=" + enc("wandu://h5?url=" + enc(rules)));
        TextView right = a.findViewById(R.id.common_title_bar_right_button_text);
        assertEquals("规则", right.getText().toString());
        right.performClick();
        assertEquals(rules, nextStarted().getStringExtra(WebshellActivity.EXTRA_URL));

        assertTrue(go(a, "wandu://setSwipeEdgeSize?size=40"));
        assertTrue(go(a, "wandu://h5?url=" + enc(rules + "?page=2")));
        assertEquals(rules + "?page=2", nextStarted().getStringExtra(WebshellActivity.EXTRA_URL));
        assertFalse(a.isFinishing());
        assertTrue(go(a, "wandu://close"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void rewardedVideoCompletesTheTaskAndTellsThePage() {
        login("u5");
        WebshellActivity a = open("/h5/tasks").get();
        go(a, "wandu://showRewardedVideoAd?adUnitId=unit-5&task_key=watch_video");
        shadowOf(Looper.getMainLooper()).idle(); // no ad yet: the load fails, a later show loads again
        // A rewarded ad is made available for unit-5. The second show request then shows the
        // loading toast instead of failing.
        RewardedVideoAd.fillForTest("unit-5");
        go(a, "wandu://showRewardedVideoAd?adUnitId=unit-5&task_key=watch_video");
        assertEquals("我們正在很努力的為您獲取廣告!", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // The reward callback makes the page run rewarded_video_ad_rewarded, reports the task on
        // the server with the logged-in userid, shows the success toast and reloads the page once.
        RewardedVideoAd.rewardForTest("coin", 20);
        assertEquals("javascript:rewarded_video_ad_rewarded()", web(a).getLastLoadedUrl());
        TestSupport.waitFor(() -> web(a).getReloadInvocations() == 1);
        assertEquals("领取奖励成功", ShadowToast.getTextOfLatestToast());
        StubServer.Request req = server.lastRequest("/task/complete_task");
        assertEquals("watch_video", req.param("task_key"));
        assertEquals("u5", req.param("userid"));
    }

    @Test
    public void payReturnChecksThePaidOrderAndClosesTheChargePage() {
        ActivityController<WebshellActivity> c = open("/user/app_pay");
        WebshellActivity a = c.get();
        // The payment app URL is handed to an outside activity as intent data, not loaded in the
        // WebView.
        assertTrue(go(a, "weixin://wap/pay?prepayid=wx1"));
        assertEquals("weixin://wap/pay?prepayid=wx1", nextStarted().getDataString());
        // The return URL carries the pay_sign that the activity checks later on the server.
        go(a, "https://pay.example/return?to=chunhua://awake?pay_sign=PS1002");
        a.onBackPressed();
        // While a payment is pending, back does not close the page.
        assertFalse(a.isFinishing());
        // Pausing and resuming stands for coming back from the payment app. The loading spinner
        // appears, and after 3 s the order is checked. PS1002 is a paid order, so the page runs
        // pay_success and the activity finishes.
        c.pause().resume();
        assertTrue(TestSupport.loadingShown(a));
        idleFor(3);
        TestSupport.waitFor(a::isFinishing);
        assertEquals("PS1002", server.lastRequest("/v2/pay/check_order").param("pay_sign"));
        assertEquals("javascript:pay_success()", web(a).getLastLoadedUrl());
    }

    @Test
    public void unpaidOrderLeavesThePageOpen() {
        ActivityController<WebshellActivity> c = open("/h5/vip");
        WebshellActivity a = c.get();
        go(a, "weixin://wap/pay?prepayid=wx2");
        go(a, "https://pay.example/return?to=chunhua://awake?pay_sign=PS1001");
        c.pause().resume();
        // PS1001 is checked the same way. Because it is unpaid, the loading spinner goes away, the
        // activity stays open and the page URL is loaded again.
        idleFor(3);
        TestSupport.waitFor(() -> !TestSupport.loadingShown(a));
        assertEquals("PS1001", server.lastRequest("/v2/pay/check_order").param("pay_sign"));
        assertFalse(a.isFinishing());
        assertTrue(web(a).getLastLoadedUrl().startsWith(server.url() + "/h5/vip?"));
    }

    @Test
    public void backClosesThePageAfterACancelledPay() {
        ActivityController<WebshellActivity> c = open("/h5/vip");
        go(c.get(), "weixin://wap/pay?prepayid=wx3");
        // No return URL was seen before the resume, so the pay counts as cancelled and a single
        // back press finishes the page.
        c.pause().resume();
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void googlePurchaseUnpaidFailsAndATestPurchaseIsDeliveredOnceAndToldToThePage() throws Exception {
        login("u6");
        WebshellActivity a = open("/user/app_pay").get();
        go(a, "wandu://google_pay?google_type=coins_60&payment_type=inapp");
        // With no test purchase set, the purchase flow fails with the toast showing code 3, and no
        // delivery request reaches the server.
        TestSupport.waitFor(() -> "支付失败：3".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.lastRequest("/v2/notify/google_pay_1"));

        Thread.sleep(3100); // updates within 3 s of the last one are dropped
        // The test SkuDetails and Purchase make the next purchase succeed with token tok-6.
        BillingClient.setTestPurchase(new SkuDetails("{\"productId\":\"coins_600\",\"type\":\"inapp\",\"price\":\"1,99 €\",\"price_currency_code\":\"EUR\"}"),
                new Purchase("{\"orderId\":\"GPA.6\",\"productId\":\"coins_600\",\"purchaseToken\":\"tok-6\",\"autoRenewing\":false}", "sig"));
        go(a, "wandu://google_pay?google_type=coins_600&payment_type=inapp");
        // The token lands in SpUtils' set of processed tokens once the server has accepted the
        // delivery.
        TestSupport.waitFor(() -> SpUtils.getStringSet("google_play_billing_processed_purchase_token_set").contains("tok-6"));
        // The receipt sent to the server starts with an empty pid, followed by the order id.
        assertTrue(server.lastRequest("/v2/notify/google_pay_1").param("receipt").startsWith("{\"pid\":\"\",\"orderId\":\"GPA.6\""));
        JSONArray deliveries = server.data.getJSONObject("pay").getJSONArray("google_deliveries");
        assertEquals("u6", deliveries.getJSONObject(deliveries.size() - 1).getString("userid"));
        // The page is told pay_success only after a 3 s delay.
        idleFor(3);
        assertEquals("javascript:pay_success()", web(a).getLastLoadedUrl());

        StubServer.Request delivered = server.lastRequest("/v2/notify/google_pay_1");
        go(a, "wandu://google_pay?google_type=coins_60&payment_type=inapp"); // history first, tok-6 included
        shadowOf(Looper.getMainLooper()).idle();
        // Gives the background billing work time to send a request, if it were going to.
        // assertSame then proves that no new delivery request came in.
        Thread.sleep(300);
        assertSame(delivered, server.lastRequest("/v2/notify/google_pay_1"));
    }

    @Test
    public void imageShareAndSignInHelpersAnswerCancelled() throws Exception {
        WebshellActivity a = open("/h5/poster").get();
        // An image share needs no share sheet: clicking the right button runs share_success on the
        // page directly.
        go(a, "wandu://setShareImg?imgurl=" + enc("https://img.example/poster.png"));
        a.findViewById(R.id.common_title_bar_right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:share_success()", web(a).getLastLoadedUrl());

        // The flag is an array element so the anonymous listener can set it.
        final boolean[] failed = {false};
        ShareHelper.LoginListener listener = new ShareHelper.LoginListener() {
            @Override
            public void onLoginSuccess() {
            }

            @Override
            public void onLoginFailure() {
                failed[0] = true;
            }
        };
        // In this environment both login helpers report a failure through the listener, and the
        // loading spinner must not be left on screen.
        ShareHelper.getInstance().loginWeixin(a, listener);
        TestSupport.waitFor(() -> failed[0]);
        failed[0] = false;
        ShareHelper.getInstance().loginQQ(a, listener);
        TestSupport.waitFor(() -> failed[0]);
        assertFalse(TestSupport.loadingShown(a));
    }
}
