/*
 * Keeps a single process-wide list of activities that grows in onActivityCreated and shrinks in
 * onActivityDestroyed. It only fills once this instance is registered as the Application's
 * lifecycle callbacks, and the static helpers read that list to find or close activities by exact
 * class.
 */
package com.prirenix.app000005.common;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's living activities, oldest first, kept from the activity lifecycle callbacks.
 */
public class ActivityStack implements android.app.Application.ActivityLifecycleCallbacks {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /** The newest living activity of the given class, or null. */
    public static Activity findActivity(Class<?> cls) {
        List<Activity> list = INSTANCE.activities;
        // Walks from the end because the newest activity was added last; classes must match
        // exactly, so a subclass instance is not found.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getClass() == cls) {
                return list.get(i);
            }
        }
        return null;
    }

    /** Finishes the other living activities of the given one's class. */
    public static void finishOthers(Activity keep) {
        // Iterates over a copy so the list may change while activities finish; keep itself and
        // activities of any other class, subclasses included, are left alone.
        for (Activity a : new ArrayList<>(INSTANCE.activities)) {
            if (a != keep && a.getClass() == keep.getClass()) {
                a.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
