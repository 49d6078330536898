package com.prirenix.app000005.personalcenter;

import android.app.Activity;
import android.widget.EditText;

import com.prirenix.app000005.R;
import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.account.AccountManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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

    private LoginPhonePwdActivity phoneLogin(LoginActivity login, String phone, String password) {
        login.findViewById(R.id.tv_third_login_to_phone).performClick();
        LoginPhonePwdActivity screen = AccountTestSupport.follow(login, LoginPhonePwdActivity.class);
        ((EditText) screen.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_login_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        return screen;
    }

    @Test
    public void phoneLoginKeepsAccountAndClosesLoginScreens() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginPhonePwdActivity screen = phoneLogin(login, "13800000001", "123456");
        TestSupport.waitFor(screen::isFinishing);

        AccountManager account = AccountManager.getInstance();
        assertEquals("10001", account.getUserId());
        assertEquals("t10001", account.getToken());
        assertEquals("书友小林", account.getUserInfo().nickname);
        assertEquals(2, account.getUserInfo().vip_level);
        assertEquals("13800000001", TestSupport.server().lastRequest("/user/login").param("phone"));
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStaysLoggedOut() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginPhonePwdActivity screen = phoneLogin(login, "13800000001", "000000");
        TestSupport.waitFor(() -> !screen.isLoadingShown());

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertFalse(screen.isFinishing());
        assertFalse(login.isFinishing());
    }
}
