/*
 * Checks the app's entry point under Robolectric. The launcher intent from the package manager
 * must name HomeActivity, whose tab bar starts on the essence tab and switches to the mine tab on
 * a click.
 */
package com.prirenix.app000005;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.prirenix.app000005.personalcenter.MineTabTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void launcherIntentOpensHomeWithTabBar() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        // The class comes from the manifest's launcher entry, so the cast to HomeActivity fails if
        // another activity becomes the launcher.
        Class<?> cls = Class.forName(launch.getComponent().getClassName());
        HomeActivity home = (HomeActivity) Robolectric.buildActivity(cls.asSubclass(android.app.Activity.class), launch).setup().get();

        assertNotNull(home.findViewById(R.id.home_tab_bar));
        assertEquals("发现", ((TextView) home.findViewById(R.id.tab_find)).getText().toString());
        // Tab fragments are tagged "tab" plus the tab constant; the essence tab is visible first.
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("tab" + HomeActivity.TAB_ESSENCE).isHidden());

        home.findViewById(R.id.tab_mine).performClick();
        Fragment mine = MineTabTest.mineFragment(home);
        assertFalse(mine.isHidden());
        assertEquals(home.getResources().getColor(R.color.tab_text_selected), ((TextView) home.findViewById(R.id.tab_mine)).getCurrentTextColor());
        // Switching tabs hides the previous fragment rather than removing it, which is why the
        // essence fragment is still found, now hidden.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("tab" + HomeActivity.TAB_ESSENCE).isHidden());
    }
}
