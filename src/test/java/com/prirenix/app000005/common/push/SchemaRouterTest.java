package com.prirenix.app000005.common.push;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.prirenix.app000005.TestSupport;
import com.prirenix.app000005.WebshellActivity;
import com.prirenix.app000005.common.AppConstants;
import com.prirenix.app000005.common.utils.schema.SchemaDialogActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchemaRouterTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * UTF-8 encoding keeps a nested URL, with its own query, intact as a single query parameter
     * value.
     */
    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "utf-8");
    }

    private static Intent nextStarted() {
        // The router starts from the application, so its shadow holds the queue; each call removes
        // the intent it returns.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void h5LinkOpensWebShellWithItsUrlInBothSchemes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String page = TestSupport.server().url() + "/h5/notice?id=3";
        // Both schemes must route the same way to the same page.
        for (String scheme : new String[]{"wandu", "yirenapp"}) {
            SchemaRouter.openSchema(app, scheme + "://h5?url=" + enc(page));
            Intent started = nextStarted();
            assertEquals(WebshellActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(page, started.getStringExtra(WebshellActivity.EXTRA_URL));
            // NEW_TASK is required because Android refuses an activity start from a non-activity
            // context without it.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    @Test
    public void chargeLinkOpensTheChargePage() {
        SchemaRouter.openSchema(RuntimeEnvironment.getApplication(), "wandu://charge");
        Intent started = nextStarted();
        assertEquals(WebshellActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(AppConstants.CHARGE_URL, started.getStringExtra(WebshellActivity.EXTRA_URL));
    }

    @Test
    public void unknownHostForeignSchemeBadLinkAndSilentOpenNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An unknown host, a foreign scheme, an unparsable string and the silent variant called
        // with true as its last argument must all start nothing.
        SchemaRouter.openSchema(app, "wandu://no_such_host?id=1");
        SchemaRouter.openSchema(app, "https://h5?url=" + enc("https://a.example/"));
        SchemaRouter.openSchema(app, "not a link");
        SchemaRouter.openSchemaOrSilent(app, "wandu://h5?url=" + enc("https://a.example/"), null, true);
        // One pop is enough: if any of the four calls had started an activity, the queue would not
        // be empty.
        assertNull(nextStarted());
    }

    @Test
    public void dialogLinkAsksThenYesRoutesItsSchemaAndNoJustCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String page = TestSupport.server().url() + "/h5/event";
        // yesSchema holds a whole link whose url is already encoded, so the page URL ends up
        // encoded twice inside this link.
        String link = "wandu://dialog?title=" + enc("新活动") + "&content=" + enc("限时免费") + "&yesText=去看看&yesSchema="
                + enc("wandu://h5?url=" + enc(page)) + "&noText=以后再说";
        SchemaRouter.openSchema(app, link);
        // The router only starts SchemaDialogActivity; the test builds that screen from the
        // started intent so that its dialog appears.
        SchemaDialogActivity screen = Robolectric.buildActivity(SchemaDialogActivity.class, nextStarted()).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("限时免费", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("以后再说", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the posted main-looper work lets the click's routing and finish take effect
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Yes routes the embedded schema, which unwraps to the web shell holding the page URL.
        assertEquals(page, nextStarted().getStringExtra(WebshellActivity.EXTRA_URL));
        assertTrue(screen.isFinishing());

        // A second round checks that No closes the screen without routing anything.
        SchemaRouter.openSchema(app, link);
        screen = Robolectric.buildActivity(SchemaDialogActivity.class, nextStarted()).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertNull(nextStarted());
    }
}
