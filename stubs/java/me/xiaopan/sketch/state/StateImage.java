/*
 * Stand-in for the Sketch image library (me.xiaopan.sketch), which no registry serves: what a
 * view shows while loading or after a failure.
 */
package me.xiaopan.sketch.state;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface StateImage {
    Drawable getDrawable(Context context);
}
