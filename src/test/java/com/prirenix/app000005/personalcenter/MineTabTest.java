/*
 * Checks the mine tab of the home screen. While logged out, each entry starts the expected screen,
 * and the night-mode switch stays on in a new home screen. After a phone login the tab shows the
 * server's profile, balance and bond until logout zeroes them. mineTab, open and screen are shared
 * helpers: open taps an entry and takes the intent it started off the home activity's queue. The
 * second test sets the stub user's balance and bond and resets them at the end so later tests see
 * zeros.
 */
package com.prirenix.app000005.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.common.internal.MetadataValueReader;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.WebshellActivity;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.AppConstants;
import com.prirenix.app000005.common.utils.NightModeHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** The login screen's Google client checks Play services' version: read it afresh, as ThirdPartyLoginTest does. */
    @Before
    public void forgetCachedPlayServicesVersion() {
        MetadataValueReader.resetForTesting();
    }

    static View mineTab(HomeActivity home) {
        // Tapping the tab makes the mine fragment show, so its view exists before it is returned.
        home.findViewById(R.id.tab_mine).performClick();
        return mineFragment(home).getView();
    }

    /** The page of the home screen that is the mine tab. */
    public static Fragment mineFragment(HomeActivity home) {
        // Searches the fragment manager's list instead of looking up an id or tag; it throws if no
        // MineFragment has been added.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f;
            }
        }
        throw new AssertionError("no mine tab");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the entry and returns what it started. */
    static Intent open(Activity home, View mine, int id) {
        mine.findViewById(id).performClick();
        // Takes the started intent off the queue, so each call sees only this tap's intent; if the
        // tap started nothing it returns null and screen() fails.
        return shadowOf(home).getNextStartedActivity();
    }

    static String screen(Intent intent) {
        // Compares class names, because the component holds only the name, not a class object.
        return intent.getComponent().getClassName();
    }

    @Test
    public void loggedOutEntriesOpenTheirScreensAndNightModeSticks() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View mine = mineTab(home);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_mine_login).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rl_mine_loged).getVisibility());

        // While logged out, login, account and charge entries all lead to the login screen first.
        assertEquals(LoginActivity.class.getName(), screen(open(home, mine, R.id.btn_mine_login)));
        assertEquals(LoginActivity.class.getName(), screen(open(home, mine, R.id.rl_mine_header_account)));
        assertEquals(LoginActivity.class.getName(), screen(open(home, mine, R.id.tv_mine_header_go_pay)));
        assertEquals(SettingActivity.class.getName(), screen(open(home, mine, R.id.rl_mine_header_setting)));
        assertEquals(TalkActivity.class.getName(), screen(open(home, mine, R.id.rl_mine_header_feedback)));
        assertEquals(SystemMessageActivity.class.getName(), screen(open(home, mine, R.id.rl_mine_header_system)));
        assertEquals(BindPhoneActivity.class.getName(), screen(open(home, mine, R.id.rl_mine_header_bindphone)));
        Intent records = open(home, mine, R.id.rl_quan);
        assertEquals(MineAccountFinancialRecordActivity.class.getName(), screen(records));
        // The records screen is opened on its second page, since pos counts from 0.
        assertEquals(1, records.getIntExtra("pos", -1));
        Intent help = open(home, mine, R.id.rl_mine_header_help);
        assertEquals(WebshellActivity.class.getName(), screen(help));
        assertEquals(AppConstants.HELP_URL, help.getStringExtra("url"));

        ((Switch) mine.findViewById(R.id.switch_night_mode)).performClick();
        assertTrue(NightModeHelper.isNightMode());
        View again = mineTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
        // The switch reads the mode on the new home screen, so the setting must outlast the first
        // home activity.
        assertTrue(((Switch) again.findViewById(R.id.switch_night_mode)).isChecked());
    }

    @Test
    public void phoneLoginShowsTheUserUntilLogout() {
        // Set on the server before login so the profile the app fetches carries these amounts.
        PersonalSettingTest.user("10001").put("balance", 120);
        PersonalSettingTest.user("10001").put("bond", 30);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View mine = mineTab(home);
        mine.findViewById(R.id.btn_mine_login).performClick();
        LoginActivity login = AccountTestSupport.follow(home, LoginActivity.class);
        login.findViewById(R.id.tv_third_login_to_phone).performClick();
        LoginPhonePwdActivity phone = AccountTestSupport.follow(login, LoginPhonePwdActivity.class);
        ((EditText) phone.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) phone.findViewById(R.id.et_login_password)).setText("123456");
        phone.findViewById(R.id.btn_login).performClick();

        TestSupport.waitFor(() -> mine.findViewById(R.id.rl_mine_loged).getVisibility() == View.VISIBLE);
        // A successful phone login finishes both login screens, and the first one returns
        // RESULT_OK to the screen that opened it.
        assertTrue(phone.isFinishing() && login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("书友小林", text(mine, R.id.tv_mine_name));
        assertEquals("VIP2", text(mine, R.id.tv_mine_vip));
        assertEquals("120", text(mine, R.id.tv_mine_account_banlance));
        assertEquals("30", text(mine, R.id.tv_bond));
        // The level label keeps two spaces after the colon, as the layout formats it.
        assertEquals("用户等级:  Lv.3", text(mine, R.id.tv_level));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_type).getVisibility());

        // Logged in, the charge entry opens the charge page; the account entry its screen.
        Intent charge = open(home, mine, R.id.tv_mine_header_go_pay);
        // When logged in the charge entry opens a web page whose URL starts with CHARGE_URL,
        // instead of the login screen.
        assertTrue(charge.getStringExtra("url").startsWith(AppConstants.CHARGE_URL));
        assertEquals(MineAccountActivity.class.getName(), screen(open(home, mine, R.id.rl_mine_header_account)));

        // A new start of the app still knows the user.
        View restarted = mineTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
        // A freshly built home screen still shows the name, so the login survives a new start.
        assertEquals("书友小林", text(restarted, R.id.tv_mine_name));

        mine.findViewById(R.id.rl_mine_header_setting).performClick();
        SettingActivity setting = AccountTestSupport.follow(home, SettingActivity.class);
        setting.findViewById(R.id.btn_logout).performClick();
        assertFalse(AccountManager.getInstance().isLoggedIn());
        TestSupport.waitFor(() -> mine.findViewById(R.id.rl_mine_login).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.findViewById(R.id.rl_mine_loged).getVisibility());
        // Logging out resets the local user info to an empty nickname rather than null.
        assertEquals("", AccountManager.getInstance().getUserInfo().nickname);
        assertEquals("0", text(mine, R.id.tv_mine_account_banlance));
        assertEquals("0", text(mine, R.id.tv_bond));
        // Resets the server values so later tests start from zero.
        PersonalSettingTest.user("10001").put("balance", 0);
        PersonalSettingTest.user("10001").put("bond", 0);
    }
}
