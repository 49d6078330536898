/*
 * Checks phone login and leaving the login screen. A wrong password shows the server's message and
 * leaves everyone logged out with both screens open. Backing out of login closes the page that
 * asked for it right away, and the login screen itself finishes after a short delay. Opening a
 * second login screen finishes the older one.
 */
package com.prirenix.app000005.personalcenter;

import android.os.Looper;
import android.widget.EditText;

import com.google.android.gms.common.internal.MetadataValueReader;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.account.AccountManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** The login screen's Google client checks Play services' version: read it afresh, as ThirdPartyLoginTest does. */
    @Before
    public void forgetCachedPlayServicesVersion() {
        MetadataValueReader.resetForTesting();
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStaysLoggedOut() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The first login screen offers third-party sign-in; this tap moves on to the phone and
        // password screen.
        login.findViewById(R.id.tv_third_login_to_phone).performClick();
        LoginPhonePwdActivity screen = AccountTestSupport.follow(login, LoginPhonePwdActivity.class);
        ((EditText) screen.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) screen.findViewById(R.id.et_login_password)).setText("000000");
        screen.findViewById(R.id.btn_login).performClick();
        // Waits until the loading indicator goes away, which means the server's reply has been
        // handled, before reading the toast.
        TestSupport.waitFor(() -> !TestSupport.loadingShown(screen));

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance().isLoggedIn());
        // After a failed login both the phone screen and the first login screen stay open, so the
        // user can try again.
        assertFalse(screen.isFinishing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void backingOutOfLoginClosesThePageThatAskedAndAnOlderLoginScreen() {
        AccountTestSupport.login("13800000003", "abc123");
        PersonalActivity page = AccountTestSupport.openLink("wandu://personal", PersonalActivity.class);
        LoginActivity older = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Creating a second login screen finishes the one already open, so only one login screen
        // is live at a time.
        assertTrue(older.isFinishing());
        login.findViewById(R.id.common_title_bar_left_button).performClick();
        // The back button finishes the page that needed login at once.
        assertTrue(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The login screen finishes only after main-looper time has run, so this check comes after
        // the 200 ms idle.
        assertTrue(login.isFinishing());
    }
}
