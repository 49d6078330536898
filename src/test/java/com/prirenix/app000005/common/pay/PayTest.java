/*
 * Robolectric tests that drive GooglePayManager's WeChat and Huawei payment paths against the stub
 * server. They check the unified-order request sent, the toast shown and the PayResultEvent posted
 * on the default EventBus. Login is faked by writing a uid and token into SpUtils before
 * HomeActivity is built. The test instance subscribes to the bus through onEvent, which stores the
 * last event in a field that the assertions read; startHuaweiPay registers it and stopListening
 * unregisters it after every test.
 */
package com.prirenix.app000005.common.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.huawei.hms.support.api.pay.HuaweiPay;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.common.utils.SpUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Last PayResultEvent delivered to this instance; it stays null if none was posted, so the
     * event assertions then throw instead of failing cleanly.
     */
    private PayResultEvent event;

    @BeforeClass
    public static void startServer() {
        // The return value is discarded; the call is made once, before any test, so the stub
        // server exists when the activities send their first requests.
        TestSupport.server();
    }

    /**
     * Subscriber method that greenrobot EventBus finds by its onEvent name once this instance is
     * registered.
     */
    public void onEvent(PayResultEvent e) {
        event = e;
    }

    @After
    public void stopListening() {
        // The default bus is static, so an instance still registered from an earlier test would
        // keep taking events.
        EventBus.getDefault().unregister(this);
    }

    private static HomeActivity loggedInHome(String uid) {
        // The token is derived from the uid, for example "u8" gives "token-u8".
        SpUtils.putString("account_uid", uid);
        SpUtils.putString("account_token", "token-" + uid);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private HuaweiPayActivity startHuaweiPay(String itemId) {
        // Registration comes before the payment starts so the result event cannot be missed.
        EventBus.getDefault().register(this);
        HomeActivity home = loggedInHome("u8");
        HashMap<String, String> params = new HashMap<>();
        params.put("id", itemId);
        GooglePayManager.getInstance().startHuaweiPay(home, params);
        // HomeActivity is expected to start the Huawei pay screen with the item id in the "amount"
        // extra, and that same intent is then replayed into HuaweiPayActivity.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(itemId, intent.getStringExtra("amount"));
        return Robolectric.buildActivity(HuaweiPayActivity.class, intent).setup().get();
    }

    @Test
    public void wechatPayGetsAPrepayOrderAndStopsWhereWeChatIsMissing() {
        HomeActivity home = loggedInHome("u7");
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "1");
        GooglePayManager.getInstance().payWithWechat(home, params);
        assertTrue(TestSupport.loadingShown(home));
        // The loading indicator goes up at once and comes down when the request ends, so waiting
        // for it to vanish keeps lastRequest from being read before the order is sent.
        TestSupport.waitFor(() -> !TestSupport.loadingShown(home));
        StubServer.Request req = TestSupport.server().lastRequest("/v2/pay/unifiedorder");
        assertEquals("POST", req.method);
        assertEquals("1", req.param("type"));
        assertEquals("u7", req.param("userid"));
        // With no WeChat app installed, the flow ends on this toast after the order is made.
        assertEquals("无法支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void huaweiPayPlacesTheOrderAndWithoutHmsReportsFailure() {
        HuaweiPayActivity pay = startHuaweiPay("2");
        // Without HMS the screen finishes itself, and that is the point at which the order and the
        // event are settled.
        TestSupport.waitFor(pay::isFinishing);
        StubServer.Request req = TestSupport.server().lastRequest("/v2/pay/unifiedorder");
        // The Huawei path sends type "6", whereas the WeChat order above sends "1".
        assertEquals("6", req.param("type"));
        assertEquals("2", req.param("id"));
        assertEquals("u8", req.param("userid"));
        assertEquals(PayResultEvent.PayChannel.HUAWEI_PAY, event.channel);
        assertEquals(PayResultEvent.PayResultStatus.FAIL, event.status);
        assertEquals("支付失败,请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void huaweiPayScreenGetsTheOrderAndItsResultIsReported() {
        ResolveInfo screen = new ResolveInfo();
        screen.activityInfo = new ActivityInfo();
        screen.activityInfo.packageName = "com.huawei.hwid";
        screen.activityInfo.name = "PayActivity";
        // The package manager is made to resolve HuaweiPay.ACTION_PAY, so the activity finds a pay
        // screen to start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(HuaweiPay.ACTION_PAY), screen);
        HuaweiPayActivity pay = startHuaweiPay("1");
        ShadowActivity.IntentForResult[] screenStart = {null};
        // Polls the activities started for a result, skipping any other action, until the pay one
        // appears; a one-element array carries the match out of the lambda.
        TestSupport.waitFor(() -> {
            ShadowActivity.IntentForResult r = shadowOf(pay).getNextStartedActivityForResult();
            if (r != null && HuaweiPay.ACTION_PAY.equals(r.intent.getAction())) {
                screenStart[0] = r;
            }
            return screenStart[0] != null;
        });
        ShadowActivity.IntentForResult started = screenStart[0];
        // Item "1" comes back from the stub order as amount "6.00" and this product name.
        assertEquals("6.00", started.intent.getStringExtra("amount"));
        assertEquals("600书豆", started.intent.getStringExtra("productName"));
        assertTrue(started.intent.getStringExtra("requestId").startsWith("PS"));

        // RESULT_OK with returnCode 0 is what the activity reports as SUCCESS.
        shadowOf(pay).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("returnCode", 0));
        assertEquals(PayResultEvent.PayResultStatus.SUCCESS, event.status);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }
}
