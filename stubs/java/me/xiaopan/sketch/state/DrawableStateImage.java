/*
 * Stand-in for the Sketch image library (me.xiaopan.sketch), which no registry serves: a state
 * image from a drawable resource.
 */
package me.xiaopan.sketch.state;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class DrawableStateImage implements StateImage {
    private final int resId;

    public DrawableStateImage(int resId) {
        this.resId = resId;
    }

    @Override
    public Drawable getDrawable(Context context) {
        return context.getResources().getDrawable(resId);
    }
}
