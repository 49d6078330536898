/*
 * Runs as a JUnit test so that it gets the Robolectric environment. Its output goes to standard
 * out: first the shared stub server's URL, then the launcher activity's simple name, then every
 * non-empty visible text in that activity's view tree, depth first.
 */
package com.prirenix.app000005;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): starts the stub server, launches the manifest's launcher
 * activity under Robolectric and prints the texts its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        System.out.println("stub server: " + TestSupport.server().url());
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launch intent, so this follows whatever activity is
        // the launcher. asSubclass fails if that class is not an Activity.
        Class<? extends android.app.Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class);
        android.app.Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // With a condition that is already true, waitFor just runs the main looper once. The sleep
        // gives background requests time to answer, and the second waitFor delivers their results
        // to the views.
        TestSupport.waitFor(() -> true);
        Thread.sleep(1000);
        TestSupport.waitFor(() -> true);
        System.out.println("== " + cls.getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View v) {
        // An invisible view is skipped together with its whole subtree, so hidden texts are never
        // printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass counts, such as a Button or an EditText.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
