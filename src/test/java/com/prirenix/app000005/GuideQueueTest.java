/*
 * Robolectric tests of the startup guide screens, run against the stub server that TestSupport
 * starts. launchRunsGuideQueue drives HomeActivity's queue screen by screen: each guide is built
 * from the intent the queue started for result, closed with a button, and answered with RESULT_OK
 * so the queue starts the next one. When the queue finishes it posts QueueFinishedEvent. The other
 * tests pin the preference keys that mark guides as shown, and the config-driven rules of the
 * check-in and old-user guides.
 */
package com.prirenix.app000005;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.active.AutoCheckInActivity;
import com.prirenix.app000005.active.GoodBookActivity;
import com.prirenix.app000005.active.PrivacyNoticeActivity;
import com.prirenix.app000005.active.RequestAuthorizationActivity;
import com.prirenix.app000005.active.UpdateGiftActivity;
import com.prirenix.app000005.common.FunctionConfig;
import com.prirenix.app000005.common.guide.GuideLauncher;
import com.prirenix.app000005.common.guide.InnerGuideActivity;
import com.prirenix.app000005.common.guide.LayoutGuideItem;
import com.prirenix.app000005.common.guide.PageQueueMainActivity;
import com.prirenix.app000005.common.guide.items.AutoCheckInGuide;
import com.prirenix.app000005.common.guide.items.OldUserGuide;
import com.prirenix.app000005.common.model.QueueFinishedEvent;
import com.prirenix.app000005.common.utils.SpUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideQueueTest {
    @BeforeClass
    public static void startServer() {
        // Called once before the tests, so the stub server is up when HomeActivity and
        // FunctionConfig make their requests.
        TestSupport.server();
    }

    /**
     * EventBus subscriber; the bus finds the handler by the name onEvent, so that name must stay
     * as it is.
     */
    public static class Finished {
        public boolean done;

        public void onEvent(QueueFinishedEvent event) {
            done = true;
        }
    }

    /** The queue's next guide screen: opened, its title checked, closed with the given button. */
    private static Activity showNext(Activity queue, Class<? extends Activity> cls, String title, int button) {
        // Takes the queue's pending startActivityForResult intent; the class check fails unless
        // the queue started exactly this screen next.
        Intent next = shadowOf(queue).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume, so the screen's layout and click handlers are in
        // place before the title is read.
        Activity screen = Robolectric.buildActivity(cls, next).setup().get();
        assertEquals(title, ((TextView) screen.findViewById(R.id.guide_title)).getText().toString());
        screen.findViewById(button).performClick();
        // The closing button must finish the screen; the queue only learns of this through the
        // result fed back next.
        assertTrue(screen.isFinishing());
        // Delivers the screen's RESULT_OK to the queue by hand; this is what makes the queue start
        // its next guide.
        shadowOf(queue).receiveResult(next, Activity.RESULT_OK, null);
        return screen;
    }

    @Test
    public void launchRunsGuideQueue() {
        // The welfare flag, time and link in the stub server's app config are what make the
        // update-gift guide appear in this run.
        JSONObject welfare = TestSupport.server().data.getJSONObject("app_config").getJSONObject("new_welfare");
        welfare.put("flag", 1);
        welfare.put("time", 1700000000);
        welfare.put("link", "wandu://h5?url=%2Fh5%2Fwelfare");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // HomeActivity starts the queue asynchronously, so the test polls until an activity start
        // has been recorded.
        TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PageQueueMainActivity.class.getName(), started.getComponent().getClassName());
        Finished finished = new Finished();
        // Registered before the queue is built, so the finish event can't be posted before anyone
        // listens.
        EventBus.getDefault().register(finished);
        Activity queue = Robolectric.buildActivity(PageQueueMainActivity.class, started).setup().get();

        showNext(queue, PrivacyNoticeActivity.class, "隐私政策", R.id.guide_action);
        // The privacy screen's action button stores privacy_show.
        assertTrue(SpUtils.getBoolean("privacy_show", false));
        showNext(queue, RequestAuthorizationActivity.class, "权限说明", R.id.guide_close);
        // OldUserGuide (first launch) is skipped; the update gift shows its own text, its link behind the button.
        Intent giftIntent = shadowOf(queue).getNextStartedActivityForResult().intent;
        // The gift screen is driven by hand rather than through showNext, because its action
        // button opens the link and the test also checks its content text.
        assertEquals(UpdateGiftActivity.class.getName(), giftIntent.getComponent().getClassName());
        Activity gift = Robolectric.buildActivity(UpdateGiftActivity.class, giftIntent).setup().get();
        assertEquals("更新有礼", ((TextView) gift.findViewById(R.id.guide_title)).getText().toString());
        assertEquals("新版本的更新礼包已经备好，快去领取吧。", ((TextView) gift.findViewById(R.id.guide_content)).getText().toString());
        gift.findViewById(R.id.guide_action).performClick();
        // The link's url parameter is percent-encoded in the config and arrives decoded in the
        // started activity's url extra.
        assertEquals("/h5/welfare", shadowOf(gift).getNextStartedActivity().getStringExtra("url"));
        shadowOf(queue).receiveResult(giftIntent, Activity.RESULT_OK, null);
        welfare.put("flag", 0);
        Activity checkIn = showNext(queue, AutoCheckInActivity.class, "每日签到", R.id.guide_close);
        // The check-in content is compared verbatim, including its two lines separated by a
        // newline.
        assertEquals("连续签到送书币\n今天可领10书币", ((TextView) checkIn.findViewById(R.id.guide_content)).getText().toString());
        showNext(queue, GoodBookActivity.class, "好书推荐", R.id.guide_close);
        // Closing the good-book screen stores a flag under the activity's simple name.
        assertTrue(SpUtils.getBoolean("GoodBookActivity", false));

        // ReadScheduleGuide has no schedule: the queue ends.
        assertTrue(queue.isFinishing());
        // The queue posts QueueFinishedEvent when it finishes, and the subscriber recorded it.
        assertTrue(finished.done);
        // Unregistering keeps this subscriber from outliving the test on the default bus.
        EventBus.getDefault().unregister(finished);
    }

    @Test
    public void guideFlagsUseTwoKeyFormats() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        int layout = R.layout.activity_guide_screen;
        // The first show starts InnerGuideActivity and records the layout id in brackets, as
        // u_[<id>].
        GuideLauncher.show(home, layout);
        Intent shown = shadowOf(home).getNextStartedActivity();
        assertEquals(InnerGuideActivity.class.getName(), shown.getComponent().getClassName());
        assertTrue(SpUtils.getBoolean("u_[" + layout + "]", false));
        assertTrue(GuideLauncher.isShown(layout));
        // A second show for the same layout starts nothing, because the flag is now set.
        GuideLauncher.show(home, layout);
        assertNull(shadowOf(home).getNextStartedActivity());

        // The guide screen shows the layout and closes on a tap.
        Activity guide = Robolectric.buildActivity(InnerGuideActivity.class, shown).setup().get();
        assertNotNull(guide.findViewById(R.id.guide_title));
        ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(guide.isFinishing());

        // The queue keys the same layout as "u_<id>", apart from GuideLauncher's flag.
        Intent queueIntent = new Intent(home, PageQueueMainActivity.class)
                .putExtra("queueItems", new LayoutGuideItem[]{new LayoutGuideItem(layout)});
        // GuideLauncher has already flagged this layout, yet the queue still shows it, because its
        // own key u_<id>, without brackets, was unset; each path keeps its own record.
        Activity queue = Robolectric.buildActivity(PageQueueMainActivity.class, queueIntent).setup().get();
        assertEquals(InnerGuideActivity.class.getName(),
                shadowOf(queue).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(SpUtils.getBoolean("u_" + layout, false));
    }

    @Test
    public void checkInOncePerTimeAndOldUserFromStoredConfig() {
        boolean[] loaded = new boolean[1];
        // load is asynchronous and signals through the callback; the guides below read the loaded
        // config.
        FunctionConfig.getInstance().load(() -> loaded[0] = true);
        TestSupport.waitFor(() -> loaded[0]);
        // shouldShow records the showing: the first call returns true and an immediate second one
        // false.
        assertTrue(new AutoCheckInGuide().shouldShow());
        assertFalse(new AutoCheckInGuide().shouldShow());
        // On the first load there is no stored config yet, so the user doesn't count as old.
        assertFalse(new OldUserGuide().shouldShow());

        // A config stored by an earlier launch makes an old user, shown while logged out.
        loaded[0] = false;
        // A second load finds the config stored by the first, as an earlier launch would leave it.
        FunctionConfig.getInstance().load(() -> loaded[0] = true);
        TestSupport.waitFor(() -> loaded[0]);
        assertTrue(new OldUserGuide().shouldShow());
        SpUtils.putString("account_uid", "1");
        SpUtils.putString("account_token", "t");
        // With both account keys present, the user counts as logged in and the guide is hidden.
        assertFalse(new OldUserGuide().shouldShow());
        SpUtils.remove("account_uid");
        // Removing only the uid, with the token left in place, still keeps the guide hidden.
        assertFalse(new OldUserGuide().shouldShow());
    }
}
