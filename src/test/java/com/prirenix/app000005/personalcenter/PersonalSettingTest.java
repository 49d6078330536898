/*
 * Checks the profile settings screen. Name validation blocks saving; the screen edits sex,
 * birthday, city and avatar; it asks before discarding changes; and a save writes to the stub
 * server and updates the personal page. A second test checks that a birthday chosen in the date
 * dialog survives recreating the activity. Fields are read through text, the date dialog through
 * the datePicker fragment, and server records through user, which returns the live JSON record.
 */
package com.prirenix.app000005.personalcenter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.widget.citypicker.CityPickerDialogActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalSettingTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * Reads a TextView's current text from the whole activity.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void editsUploadsAvatarAndSaves() throws Exception {
        AccountTestSupport.login("13800000002", "654321");
        SchemaRouter.openSchema(RuntimeEnvironment.getApplication(), "wandu://personal");
        // Kept as a controller, not just the activity, so the page can be paused and resumed at
        // the end to make it reload the name.
        ActivityController<PersonalActivity> page = Robolectric.buildActivity(PersonalActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        page.get().findViewById(R.id.im_setting).performClick();
        PersonalSettingActivity setting = AccountTestSupport.follow(page.get(), PersonalSettingActivity.class);
        assertEquals("阿青", text(setting, R.id.et_user_name));
        assertEquals("女", text(setting, R.id.tv_sex));
        assertEquals("未填写", text(setting, R.id.tv_city));
        // Kept so the next check can show that the rejected save sent no new request: the same
        // object still comes back.
        StubServer.Request saveBefore = TestSupport.server().lastRequest("/usercenter/dosetinfo");

        ((EditText) setting.findViewById(R.id.et_user_name)).setText("李");
        setting.findViewById(R.id.common_title_bar_right_text_view).performClick();
        // A one-character name fails the 2 to 16 character rule before any request is sent.
        assertEquals("昵称为2-16个字符", ShadowToast.getTextOfLatestToast());
        assertSame(saveBefore, TestSupport.server().lastRequest("/usercenter/dosetinfo"));
        ((EditText) setting.findViewById(R.id.et_user_name)).setText("李青青");

        setting.findViewById(R.id.tv_sex).performClick();
        // Item 0 picks the first option, which the save later sends as sex=1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("男", text(setting, R.id.tv_sex));

        setting.findViewById(R.id.tv_birth).performClick();
        // The dialog fragment is added asynchronously, so the test waits for its tag before
        // getting its dialog.
        TestSupport.waitFor(() -> setting.getSupportFragmentManager().findFragmentByTag("datePicker") != null);
        DatePickerDialog date = (DatePickerDialog) ((PersonalSettingActivity.DatePickerFragment)
                setting.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
        // Months count from 0, so month 4 is May and the field reads 1990-05-20.
        date.updateDate(1990, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "1990-05-20".equals(text(setting, R.id.tv_birth)));

        setting.findViewById(R.id.tv_city).performClick();
        // peek leaves the intent queued, so follow can still take it and start the picker, and
        // receiveResult can be matched to the same request.
        Intent pickCity = shadowOf(setting).peekNextStartedActivityForResult().intent;
        CityPickerDialogActivity picker = AccountTestSupport.follow(setting, CityPickerDialogActivity.class);
        ListView places = picker.findViewById(R.id.city_picker_list);
        // The first click picks a top-level place and the second picks a place inside it; the list
        // changes between the two clicks.
        places.performItemClick(null, 2, 2);
        places.performItemClick(null, 1, 1);
        // Separately built activities do not pass results to each other, so the picker's result
        // intent is handed back by hand.
        shadowOf(setting).receiveResult(pickCity, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("广东省 深圳市", text(setting, R.id.tv_city));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        setting.findViewById(R.id.ri_photo).performClick();
        Intent pickPhoto = shadowOf(setting).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("avatar", ".png");
        // A real 3×5 PNG lets the image shown after upload be decoded and its height of 5 checked.
        ImageIO.write(new BufferedImage(3, 5, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(setting).receiveResult(pickPhoto, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestSupport.waitFor(() -> String.valueOf(setting.findViewById(R.id.ri_photo).getTag()).startsWith("http"));
        // The server gets the file's exact bytes under the headimg field.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), TestSupport.server().lastRequest("/upload/uploadimg").files.get("headimg"));
        // the uploaded photo comes back from its URL and shows
        TestSupport.waitFor(() -> ((ImageView) setting.findViewById(R.id.ri_photo)).getDrawable() instanceof BitmapDrawable);
        assertEquals(5, ((BitmapDrawable) ((ImageView) setting.findViewById(R.id.ri_photo)).getDrawable()).getBitmap().getHeight());
        // Read once the upload has finished, so this is the URL the save has to send and store.
        String avatarUrl = (String) setting.findViewById(R.id.ri_photo).getTag();

        // Leaving with unsaved changes asks first.
        setting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否放弃修改", shadowOf(ask).getMessage().toString());
        // The dialog stops the back key; the screen stays open until the user chooses.
        assertFalse(setting.isFinishing());
        // Dismissing the question returns to editing with the changes kept, so they can still be
        // saved.
        ask.dismiss();

        setting.findViewById(R.id.common_title_bar_right_text_view).performClick();
        // A successful save finishes the screen, so waiting for finishing waits for the server
        // reply.
        TestSupport.waitFor(setting::isFinishing);
        StubServer.Request save = TestSupport.server().lastRequest("/usercenter/dosetinfo");
        // sex=1 comes from the first option picked earlier.
        assertEquals("1", save.param("sex"));
        assertEquals(avatarUrl, save.param("headimgurl"));
        JSONObject stored = user("10002");
        assertEquals("李青青", stored.getString("nickname"));
        // Only the city part of the picked place is stored.
        assertEquals("深圳市", stored.getString("city"));
        assertEquals(avatarUrl, stored.getString("avatar"));
        // The birthday is stored as a number greater than zero, not as the displayed text.
        assertTrue(stored.getLongValue("birthday") > 0);
        TestSupport.waitFor(() -> "李青青".equals(AccountManager.getInstance().getUserInfo().nickname));
        // Pausing and resuming the personal page makes it show the new name from the updated
        // account.
        page.pause().resume();
        TestSupport.waitFor(() -> "李青青".equals(text(page.get(), R.id.tv_username)));
    }

    @Test
    public void aBirthdayPickedAcrossARotationIsKept() {
        AccountTestSupport.login("13800000003", "abc123");
        PersonalActivity page = AccountTestSupport.openLink("wandu://personal", PersonalActivity.class);
        page.findViewById(R.id.im_setting).performClick();
        ActivityController<PersonalSettingActivity> setting = Robolectric.buildActivity(PersonalSettingActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        setting.get().findViewById(R.id.tv_birth).performClick();
        TestSupport.waitFor(() -> datePicker(setting.get()) != null);
        datePicker(setting.get()).updateDate(1990, 4, 20);
        // recreate destroys the activity and builds a new one; the date picker fragment is
        // restored with the date already chosen, so it comes back as a new dialog.
        setting.recreate();
        // The restored fragment shows its dialog again only after the new activity is set up, so
        // the test waits for it once more.
        TestSupport.waitFor(() -> datePicker(setting.get()) != null);
        datePicker(setting.get()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "1990-05-20".equals(text(setting.get(), R.id.tv_birth)));
    }

    private static DatePickerDialog datePicker(PersonalSettingActivity setting) {
        PersonalSettingActivity.DatePickerFragment f = (PersonalSettingActivity.DatePickerFragment)
                setting.getSupportFragmentManager().findFragmentByTag("datePicker");
        // Returns null until the fragment exists, so callers can poll it with waitFor.
        return f == null ? null : (DatePickerDialog) f.getDialog();
    }

    static JSONObject user(String uid) {
        // Returns the stub server's own record, not a copy, so put calls on the result change what
        // the server serves; it returns null for an unknown uid.
        for (Object o : TestSupport.server().data.getJSONArray("users")) {
            if (uid.equals(((JSONObject) o).getString("uid"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
