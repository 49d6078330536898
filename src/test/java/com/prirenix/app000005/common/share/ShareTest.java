/*
 * Tests ShareHelper, which opens a ShareActivity sheet from a WebshellActivity; each button then
 * starts the target app through its own URI or, for Facebook, through the SDK dialog. A share
 * counts only when the user comes back after the sheet has been away long enough. It is then
 * reported in the way the share was started: to a callback path on the stub server and to the web
 * shell through a JavaScript URL, or to a ShareResultListener.
 */
package com.prirenix.app000005.common.share;

import android.content.Intent;
import android.webkit.WebView;

import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.WebshellActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    private static WebshellActivity page() {
        // The web shell loads a page from the stub server and is the activity that launches the
        // sheet.
        Intent intent = WebshellActivity.createIntent(RuntimeEnvironment.getApplication(), TestSupport.server().url() + "/h5/share");
        return Robolectric.buildActivity(WebshellActivity.class, intent).setup().get();
    }

    private static ActivityController<ShareActivity> sheetStartedBy(WebshellActivity from) {
        // The sheet is built from the intent the web shell started; setup runs it through create,
        // start and resume.
        return Robolectric.buildActivity(ShareActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "utf-8");
    }

    @Test
    public void shareToWhatsAppIsReportedToTheCallbackAndTheWebShell() throws Exception {
        WebshellActivity page = page();
        ShareHelper.getInstance().shareLinkWithCallback(page, "好书", "推荐", "https://book.example/b/1",
                "https://img.example/b1.png", "/task/share_callback?task_id=t9");
        ActivityController<ShareActivity> c = sheetStartedBy(page);
        // The callback path is passed through to the sheet unchanged.
        assertEquals("/task/share_callback?task_id=t9", c.getIntent().getStringExtra(ShareActivity.EXTRA_CALLBACK_URL));
        c.get().findViewById(R.id.share_whatsapp_button).performClick();
        // The shared text is the title, a space and the link, URL-encoded into the WhatsApp URI.
        assertEquals("whatsapp://send?text=" + enc("好书 https://book.example/b/1"), shadowOf(c.get()).getNextStartedActivity().getDataString());
        leaveAndReturn(c); // back from the other app after more than 3 s counts as shared
        TestSupport.waitFor(() -> c.get().isFinishing());
        StubServer.Request req = TestSupport.server().lastRequest("/task/share_callback");
        assertEquals("t9", req.param("task_id"));
        // WhatsApp is reported as share_type "2".
        assertEquals("2", req.param("share_type"));
        WebView web = page.findViewById(R.id.webshell_webview);
        // The web shell is told of the success by loading a javascript: URL into its WebView.
        assertEquals("javascript:share_success()", shadowOf(web).getLastLoadedUrl());
    }

    private static void leaveAndReturn(ActivityController<ShareActivity> c) throws Exception {
        // Pausing and stopping mimics switching to the other app.
        c.pause().stop();
        // This is a real sleep, 3100 ms, just past the 3 s threshold, so the return counts as a
        // share.
        Thread.sleep(3100);
        c.restart().start().resume();
    }

    @Test
    public void aShareAppThatIsNotInstalledIsNotReportedAsShared() throws Exception {
        // With activity checking on, a start that nothing resolves fails, as it would if LINE were
        // not installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebshellActivity page = page();
        ShareHelper.getInstance().shareLink(page, "好书", "推荐", "https://book.example/b/3", "");
        ActivityController<ShareActivity> c = sheetStartedBy(page);
        c.get().findViewById(R.id.share_line_button).performClick();
        leaveAndReturn(c);
        // The sheet stays open because the failed launch is not counted as a share.
        assertFalse(c.get().isFinishing());
    }

    @Test
    public void aDisplayShareTellsItsListener() throws Exception {
        // A one-element array lets the anonymous listener set a flag that the test can read.
        boolean[] shared = {false};
        WebshellActivity page = page();
        ShareHelper.getInstance().shareLinkWithDisplay(page, "好书", "推荐", "https://book.example/b/4", "", new ShareHelper.ShareResultListener() {
            public void onShareSuccess() { shared[0] = true; }
            public void onShareError() { }
            public void onCancel() { }
        });
        ActivityController<ShareActivity> c = sheetStartedBy(page);
        c.get().findViewById(R.id.share_twitter_button).performClick();
        leaveAndReturn(c);
        assertTrue(shared[0]);
    }

    @Test
    public void facebookGoesThroughTheSdkDialogAndTwitterAndLineGetTheirLinks() throws Exception {
        // the app's Facebook app id, which the source does not carry; the SDK's background work
        // and its event uploads are kept off, as they would reach Facebook's servers
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        // This executor drops every task, so the SDK's background work never runs.
        FacebookSdk.setExecutor(task -> { });
        // Automatic event logging is disabled so the SDK does not upload events on its own.
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        // With explicit-only flushing, logged events are sent only on demand.
        AppEventsLogger.setFlushBehavior(AppEventsLogger.FlushBehavior.EXPLICIT_ONLY);
        FacebookSdk.setApplicationId("1000000000000001");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        WebshellActivity page = page();
        // A null listener must not stop the Facebook dialog from opening.
        ShareHelper.getInstance().shareLinkWithDisplay(page, "好书", "推荐", "https://book.example/b/2", "", null);
        ShareActivity sheet = sheetStartedBy(page).get();
        sheet.findViewById(R.id.share_facebook_button).performClick();
        Intent facebook = shadowOf(sheet).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        // The SDK passes the dialog arguments in this bundle, and the shared link sits under
        // params.
        android.os.Bundle feed = facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS");
        assertEquals("https://book.example/b/2", feed.getBundle("params").getString("link"));

        sheet.findViewById(R.id.share_twitter_button).performClick();
        // Twitter and LINE take the same title-plus-link text, each in its own URI form.
        assertEquals("twitter://post?message=" + enc("好书 https://book.example/b/2"), shadowOf(sheet).getNextStartedActivity().getDataString());
        sheet.findViewById(R.id.share_line_button).performClick();
        assertEquals("line://msg/text/" + enc("好书 https://book.example/b/2"), shadowOf(sheet).getNextStartedActivity().getDataString());
    }
}
