/*
 * Checks the user's own personal page. It loads from the server with the logged-in uid, shows the
 * balances and content and links to charge and VIP pages. Tapping the avatar starts a picker; the
 * picked file's bytes are uploaded and the returned URL is stored as the avatar and kept in the
 * view's tag. The same page opened by deep link with the user's own id acts as the own page too.
 */
package com.prirenix.app000005.personalcenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.common.AppConstants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void ownPageShowsUserAndUploadsNewAvatar() throws Exception {
        AccountTestSupport.login("13800000003", "abc123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MineTabTest.mineTab(home).findViewById(R.id.rl_mine_header).performClick();
        PersonalActivity page = AccountTestSupport.follow(home, PersonalActivity.class);
        TestSupport.waitFor(() -> "木木".equals(((TextView) page.findViewById(R.id.tv_username)).getText().toString()));
        // personal_id is the logged-in uid, which is what makes this the own page.
        assertEquals("10003", TestSupport.server().lastRequest("/usercenter/personal_page").param("personal_id"));
        assertEquals("0书豆  0书券", ((TextView) page.findViewById(R.id.tv_shudou)).getText().toString());
        assertEquals(2, page.getContent().size());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_guid).getVisibility());

        page.findViewById(R.id.tv_pay).performClick();
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("url").startsWith(AppConstants.CHARGE_URL));
        page.findViewById(R.id.tv_vip).performClick();
        // The VIP URL carries the uid and the user's token as query parameters.
        assertEquals(AppConstants.VIP_PRIVILEGE_URL + "?uid=10003&token=t10003",
                shadowOf(page).getNextStartedActivity().getStringExtra("url"));

        // With the storage permission granted, tapping the avatar goes straight to the picker
        // instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        page.findViewById(R.id.ri_photo).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("head", ".jpg");
        Files.write(photo.toPath(), new byte[]{9, 8, 7});
        // The picker result is a Uri to a three-byte temp file, so the bytes the server receives
        // can be compared exactly.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The tag turns into the http URL from the upload once it succeeds, so polling the tag
        // waits for the upload to finish.
        TestSupport.waitFor(() -> String.valueOf(page.findViewById(R.id.ri_photo).getTag()).startsWith("http"));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new byte[]{9, 8, 7}, TestSupport.server().lastRequest("/usercenter/uploadheadimg").files.get("headimg"));
        // The tag matches the avatar the stub server stored for the user, so upload and save used
        // the same URL.
        assertEquals(PersonalSettingTest.user("10003").getString("avatar"), page.findViewById(R.id.ri_photo).getTag());

        // opened with the user's own id it is the own page too: the avatar opens the picker
        PersonalActivity own = AccountTestSupport.openLink("wandu://personal?personal_id=10003", PersonalActivity.class);
        // Drops whatever the page started while it was set up, so the next read can only be the
        // avatar tap's picker.
        shadowOf(own).clearNextStartedActivities();
        own.findViewById(R.id.ri_photo).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(own).getNextStartedActivity().getAction());
    }
}
