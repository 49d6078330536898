/*
 * Holds the activity class to launch and leaves the show decision to subclasses; the Class field
 * is Serializable, as PageQueueItem requires.
 */
package com.prirenix.app000005.common.guide;

import android.app.Activity;

/**
 * A guide queue item that starts its activity when shouldShow() says so.
 */
public abstract class ActivityGuide implements PageQueueItem {
    protected Class<? extends Activity> activityClass;

    public ActivityGuide(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }

    public abstract boolean shouldShow();
}
