/*
 * Helpers shared by the tests: access to the single StubServer, a polling wait that keeps the
 * Robolectric main looper running, and a check for a visible loading spinner.
 */
package com.prirenix.app000005;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stub server the tests share, and waiting for answers that reach the main thread. */
public class TestSupport {
    public static StubServer server() {
        // Every caller gets StubServer.shared(), so all test classes talk to one server and see
        // one set of data.
        return StubServer.shared();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // Each round runs the posted main-thread work, then sleeps 10 ms so background threads can
        // answer. The condition is checked again before each round.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One last looper run and check after the deadline, so a result posted just at the
        // deadline still passes. Otherwise the test fails with "timed out waiting". A condition
        // that is already true skips the loop and passes after a single run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Whether the screen shows the loading circle over its content. */
    public static boolean loadingShown(Activity screen) {
        // Only direct children of the content frame are looked at, so a ProgressBar nested deeper
        // in the layout does not count.
        ViewGroup content = screen.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof ProgressBar && child.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }
}
