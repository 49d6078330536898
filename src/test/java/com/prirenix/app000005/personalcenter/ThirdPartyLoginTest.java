/*
 * Checks each third-party sign-in path of the login screen: Google, Facebook and Huawei. Each test
 * feeds in the result an SDK would deliver, through receiveResult, through setAccessToken with
 * setCurrentProfile, or through loginWithHuaweiAccount. assertSignedInAs then waits for the
 * account to be logged in and checks the platform, open id and nickname sent to /user/third_login.
 * Play services' cached manifest version is reset before every test so that later sign-ins do not
 * fail.
 */
package com.prirenix.app000005.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.MetadataValueReader;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.share.HuaWeiSignActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Executors;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in SDKs cannot finish here: each test hands the code the result the SDK would. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * Play services keeps the manifest's gms version in statics once read. The advertising-id
     * lookup that every request starts may read it while Robolectric swaps one test's app for
     * the next, keep "none" and fail every later sign-in; so each test reads it afresh.
     */
    @Before
    public void forgetCachedPlayServicesVersion() {
        MetadataValueReader.resetForTesting();
    }

    /**
     * The wait comes first because the login request completes asynchronously; only after it is
     * the last /user/third_login request read, so it is the one this sign-in sent.
     */
    private static void assertSignedInAs(String platform, String openId, String name) {
        TestSupport.waitFor(() -> AccountManager.getInstance().isLoggedIn());
        StubServer.Request seen = TestSupport.server().lastRequest("/user/third_login");
        assertEquals(platform, seen.param("platform"));
        assertEquals(openId, seen.param("openid"));
        assertEquals(name, AccountManager.getInstance().getUserInfo().nickname);
    }

    @Test
    public void googleSignInResultLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clicking btn_third_login_qq starts an activity for result, and its intent is captured so
        // that a made-up result can be returned to it.
        login.findViewById(R.id.btn_third_login_qq).performClick();
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        // Of this account only the id, display name and email are checked, as open id, nickname
        // and email param.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-7\",\"displayName\":\"Gina\","
                + "\"email\":\"gina@example.com\",\"photoUrl\":\"\",\"expirationTime\":4102444800,"
                + "\"obfuscatedIdentifier\":\"g\",\"grantedScopes\":[]}");
        // A success status together with the account leads to the login, whereas the failure test
        // sends a status alone.
        Intent result = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, result);

        assertSignedInAs("google", "g-7", "Gina");
        assertEquals("gina@example.com", TestSupport.server().lastRequest("/user/third_login").param("email"));
        // After signing in, the screen finishes with RESULT_OK so that its caller can tell the
        // login succeeded.
        TestSupport.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void googleSignInFailuresShowTheirMessage() {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        login.findViewById(R.id.btn_third_login_qq).performClick();
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        // Status 12500 and a cancel each show their own toast and leave the user logged out; the
        // same captured sign-in intent receives both results.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInStatus", new Status(12500)));
        assertEquals("请先安装Google服务框架", ShadowToast.getTextOfLatestToast());
        shadowOf(login).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", Status.RESULT_CANCELED));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance().isLoggedIn());
        // closed, the screen no longer follows the Facebook profile
        screen.pause().stop().destroy();
        assertFalse(login.getProfileTracker().isTracking());
    }

    @Test
    public void facebookTokenAndProfileLogIn() {
        // The email lookup (a Graph request) runs toward a reserved never-resolving domain, through
        // a proxy on a closed local port, so it fails as it does without network (no name is even
        // looked up) and the login goes on without the email.
        FacebookSdk.setFacebookDomain("invalid");
        // A single-thread executor lets the SDK's background requests actually run; the finally
        // block swaps in an executor that drops every task.
        FacebookSdk.setExecutor(Executors.newSingleThreadExecutor());
        for (String scheme : new String[]{"http", "https"}) {
            // Port 1 on the local host is set as the proxy for both schemes, and the properties
            // are cleared in finally so that later tests connect directly.
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "1");
        }
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // Setting the token and then the profile takes the place of the SDK's callbacks. The
            // profile id becomes the open id and the full name becomes the nickname.
            login.setAccessToken(new AccessToken("fb-token", "0", "fb-42", null, null, null, null, null, null));
            Profile.setCurrentProfile(new Profile("fb-42", "Fay", null, "Lee", "Fay Lee", null));
            assertSignedInAs("facebook", "fb-42", "Fay Lee");
            // The avatar sent to the server is expected to contain the profile id.
            assertTrue(TestSupport.server().lastRequest("/user/third_login").param("avatar").contains("fb-42"));
        } finally {
            for (String scheme : new String[]{"http", "https"}) {
                System.clearProperty(scheme + ".proxyHost");
                System.clearProperty(scheme + ".proxyPort");
            }
            // Restoring the domain and setting an executor that does nothing keeps this test's
            // settings out of later tests.
            FacebookSdk.setFacebookDomain("facebook.com");
            FacebookSdk.setExecutor(task -> { });
        }
    }

    @Test
    public void huaweiSignInFailsWithoutHmsThenItsAccountLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Offered on channel "17" only.
        assertEquals(View.GONE, login.findViewById(R.id.tv_third_login_huawei).getVisibility());
        login.findViewById(R.id.tv_third_login_huawei).performClick();
        HuaWeiSignActivity sign = AccountTestSupport.follow(login, HuaWeiSignActivity.class);
        // Without HMS, the sign-in screen finishes by itself after showing the failure toast.
        TestSupport.waitFor(sign::isFinishing);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        HuaWeiSignActivity again = Robolectric.buildActivity(HuaWeiSignActivity.class).create().get();
        // A fresh sign-in activity is handed a made-up account directly, skipping the HMS call,
        // and its access token must reach the server.
        again.loginWithHuaweiAccount(new SignInHuaweiId("hw-9", "hw-token", "Hua", ""));
        assertSignedInAs("huawei", "hw-9", "Hua");
        assertEquals("hw-token", TestSupport.server().lastRequest("/user/third_login").param("access_token"));
        // signed in without a phone, the mine tab offers to bind one
        View mine = MineTabTest.mineTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_mine_header_bindphone).getVisibility());
    }
}
