/*
 * Robolectric tests for the push paths: the Firebase token refresh and foreground message
 * services, the activity that handles a notification tap, the HMS PushReceiver's token and click
 * events, and the IMService long connection that turns server pushes into notifications. Before
 * each test, the "dialog" and "book_detail" entries of SchemaHandlerFactory's static handler map
 * are replaced with recorders that append each routed link to routed. After the test, the map is
 * rebuilt from a copy. Assertions therefore read links instead of opened screens. Server-side
 * effects are checked against the shared StubServer and polled with TestSupport.waitFor, because
 * answers reach the main looper asynchronously.
 */
package com.prirenix.app000005;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.huawei.hms.support.api.push.PushReceiver;
import com.prirenix.app000005.common.AppConstants;
import com.prirenix.app000005.common.push.FirebaseActivity;
import com.prirenix.app000005.common.utils.DeepLinkSchema;
import com.prirenix.app000005.common.utils.schema.SchemaHandler;
import com.prirenix.app000005.common.utils.schema.SchemaHandlerFactory;
import com.prirenix.app000005.firebase.WanduFirebaseInstanceIDService;
import com.prirenix.app000005.firebase.WanduFirebaseMessagingService;
import com.prirenix.app000005.novelcatalog.NovelCatalogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import platform.push.service.IMService;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * One server for every test in the class, so its requests and stored data build up across
     * tests and the checks always look at the latest request.
     */
    private static StubServer server;
    /**
     * Filled in call order by the recording handlers. JUnit builds a new instance for each test,
     * so each test starts with an empty list.
     */
    private final List<String> routed = new ArrayList<>();
    /**
     * A full copy of the handler map, taken before the recorders go in. restoreHandlers refills
     * the map from it, so the map after a test equals the map before it.
     */
    private Map<String, SchemaHandler> saved;
    private Application app;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    /** Records the links routed to the hosts used here instead of opening their screens. */
    @Before
    public void recordLinks() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The copy must be taken before the puts below, or it would hold the recorders and the
        // restore would keep them.
        saved = new HashMap<>(handlers());
        for (String host : new String[]{"dialog", "book_detail"}) {
            handlers().put(host, (context, schema, extras) -> routed.add(schema.toString()));
        }
        // Cleared so that a token stored by an earlier test cannot satisfy the token assertions
        // here.
        AppConstants.pushToken = "";
    }

    @After
    public void restoreHandlers() throws Exception {
        // Clear-then-putAll rebuilds the whole map. Any entry the code under test added during the
        // test is dropped too, not only the two recorded hosts.
        handlers().clear();
        handlers().putAll(saved);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, SchemaHandler> handlers() throws Exception {
        // Reflection reads the private static HANDLERS field. f.get(null) returns the map object
        // itself, so puts on it change what the factory hands out afterwards.
        Field f = SchemaHandlerFactory.class.getDeclaredField("HANDLERS");
        f.setAccessible(true);
        return (Map<String, SchemaHandler>) f.get(null);
    }

    private void waitForBind(String token) {
        // Polls until the latest /push/bind request carries this token. The assertion below then
        // checks that the server also stored the token in its push_binds list, not just received
        // it.
        TestSupport.waitFor(() -> server.lastRequest("/push/bind") != null
                && token.equals(server.lastRequest("/push/bind").param("push_token")));
        assertTrue(server.data.getJSONArray("push_binds").toJSONString().contains(token));
    }

    private Intent fcm(String clickAction) {
        // Builds a MESSAGING_EVENT intent limited to this package, with the title and body under
        // the gcm.notification keys, plus a schema and a from extra. The click action is added
        // only when it is non-null, so pushRules can send a message without one.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        intent.putExtra("gcm.notification.title", "新书上架");
        intent.putExtra("gcm.notification.body", "好书&限免");
        if (clickAction != null) {
            intent.putExtra("gcm.notification.click_action", clickAction);
        }
        return intent.putExtra("schema", "wandu://book_detail?novel_id=1").putExtra("from", "123");
    }

    @Test
    public void tokenRefreshStoresAndBindsToken() {
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        // Confirms the manifest maps the event to the service. Robolectric does not deliver the
        // event, so the next line creates the service and starts it directly.
        assertEquals(WanduFirebaseInstanceIDService.class.getName(),
                app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        Robolectric.buildService(WanduFirebaseInstanceIDService.class, event).create().startCommand(0, 1);

        // Whatever token FirebaseInstanceId hands out must be the one the service stored and then
        // bound on the server.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, AppConstants.pushToken);
        waitForBind(token);
    }

    @Test
    public void foregroundMessageOpensDialogLink() {
        // With click_jump_action, the foreground message is routed as exactly one dialog link. Its
        // params carry the title, the body, yes and no button texts, and the message's own schema
        // as yesSchema.
        Intent message = fcm("click_jump_action");
        assertEquals(WanduFirebaseMessagingService.class.getName(),
                app.getPackageManager().resolveService(message, 0).serviceInfo.name);
        Robolectric.buildService(WanduFirebaseMessagingService.class, message).create().startCommand(0, 1);

        assertEquals(1, routed.size());
        DeepLinkSchema dialog = DeepLinkSchema.parse(routed.get(0));
        assertEquals("dialog", dialog.getHost());
        assertEquals("新书上架", dialog.getParam("title"));
        assertEquals("好书&限免", dialog.getParam("content"));
        assertEquals("去看看", dialog.getParam("yesText"));
        assertEquals("wandu://book_detail?novel_id=1", dialog.getParam("yesSchema"));
        assertEquals("以后再说", dialog.getParam("noText"));
    }

    @Test
    public void notificationTapStartsHomeAndRoutesSchema() {
        Intent tap = new Intent("click_jump_action").putExtra("schema", "wandu://book_detail?novel_id=1").putExtra("msg_id", "m1");
        // The lookup proves the manifest gives the click_jump_action intent to FirebaseActivity
        // before the test builds that activity itself.
        assertEquals(FirebaseActivity.class.getName(),
                app.getPackageManager().queryIntentActivities(tap, 0).get(0).activityInfo.name);
        FirebaseActivity activity = Robolectric.buildActivity(FirebaseActivity.class, tap).create().get();

        // The activity finishes itself in onCreate. It starts HomeActivity with exactly NEW_TASK
        // and CLEAR_TOP, and routes the tapped schema once.
        assertTrue(activity.isFinishing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertEquals(Collections.singletonList("wandu://book_detail?novel_id=1"), routed);
    }

    @Test
    public void huaweiReceiverTakesTokenAndClicks() {
        // The token arrives as a byte array under device_token, and the receiver must turn it into
        // the string "hw-token-1".
        app.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN).setPackage(app.getPackageName())
                .putExtra("device_token", "hw-token-1".getBytes()).putExtra("belongId", "100"));
        // Broadcasts are delivered only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hw-token-1", AppConstants.pushToken);
        Intent update = null;
        // Walks every broadcast the app has sent and keeps the last one with the action.updateUI
        // action. That is the UI update the token event sends, with type 1 and the token.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            update = "action.updateUI".equals(sent.getAction()) ? sent : update;
        }
        assertEquals(1, update.getIntExtra("type", 0));
        assertEquals("hw-token-1", update.getStringExtra("token"));
        waitForBind("hw-token-1");

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification with id 7 is posted first. The click broadcast then carries 7 as an int
        // pushNotifyId, and the receiver must cancel that notification.
        nm.notify(7, new Notification());
        app.sendBroadcast(new Intent(PushReceiver.ACTION_CLICK).setPackage(app.getPackageName()).putExtra("pushNotifyId", 7));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(7));
    }

    @Test
    public void longConnectionPushArrivesAsNotification() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs HomeActivity through resume. The wait below lasts until it has bound to a
        // service.
        Robolectric.buildActivity(HomeActivity.class, launch).setup();
        TestSupport.waitFor(() -> !shadowOf(app).getBoundServiceConnections().isEmpty());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(IMService.class.getName(), start.getComponent().getClassName());
        // Robolectric neither creates the bound service nor connects it. The test creates
        // IMService from the started intent and hands its binder to the first recorded connection,
        // as the system would.
        ServiceController<IMService> service = Robolectric.buildService(IMService.class, start).create();
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        connection.onServiceConnected(start.getComponent(), service.get().onBind(start));

        // Push 301 is for everyone; 302 is for user 10001 only and comes first.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.waitFor(() -> shadowOf(nm).getNotification(301) != null);
        assertNull(shadowOf(nm).getNotification(302));
        Notification n = shadowOf(nm).getNotification(301);
        assertEquals("更新提醒", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("《星辰变局》更新了", n.extras.getString(Notification.EXTRA_TEXT));
        // Sending the notification's content intent and running the looper must open
        // NovelCatalogActivity for the novel with id "2".
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NovelCatalogActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("NOVEL_ID"));

        // The alarm command sends a heartbeat on the logged-in connection.
        service.withIntent(new Intent(app, IMService.class).putExtra(IMService.COMMAND, IMService.ACTION_ALERM)).startCommand(0, 2);
        TestSupport.waitFor(() -> server.push.heartbeats > 0);
        // Ends the service created by this test once the heartbeat has been seen.
        service.destroy();
    }

    @Test
    public void pushRules() {
        // A foreground message without the click action opens nothing.
        Robolectric.buildService(WanduFirebaseMessagingService.class, fcm(null)).create().startCommand(0, 1);
        assertTrue(routed.isEmpty());

        // A tap without msg_id only brings up HomeActivity.
        Intent noId = new Intent("click_jump_action").putExtra("schema", "wandu://book_detail?novel_id=1");
        FirebaseActivity a = Robolectric.buildActivity(FirebaseActivity.class, noId).create().get();
        // The started activity is HomeActivity. routed stays empty because a tap without msg_id
        // routes nothing.
        assertNotNull(shadowOf(a).getNextStartedActivity());
        assertTrue(routed.isEmpty());

        // With this app's activity on top no HomeActivity is started; the schema is still routed.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, HomeActivity.class);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Fakes the running task list so that this app's HomeActivity is the top activity.
        shadowOf(am).setTasks(Collections.singletonList(top));
        Intent tap = new Intent(noId).putExtra("msg_id", "m2");
        a = Robolectric.buildActivity(FirebaseActivity.class, tap).create().get();
        assertNull(shadowOf(a).getNextStartedActivity());
        // The count is 1 because the earlier steps of this test routed nothing.
        assertEquals(1, routed.size());

        // Huawei sends pushNotifyId as an int: a String id cancels nothing, the event still passes.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(8, new Notification());
        Bundle extras = new Bundle();
        extras.putString("pushNotifyId", "8");
        // Calls onEvent directly with the Bundle, so the String-typed id reaches the receiver
        // unchanged.
        new com.prirenix.app000005.common.push.EmuiPushReceiver().onEvent(app, PushReceiver.Event.NOTIFICATION_OPENED, extras);
        assertNotNull(shadowOf(nm).getNotification(8));
    }
}
