/*
 * Stand-in for the Sketch image library (me.xiaopan.sketch), which no registry serves: the entry
 * point of a display request, with the members the app calls.
 */
package me.xiaopan.sketch;

import android.content.Context;

import me.xiaopan.sketch.request.DisplayHelper;
import me.xiaopan.sketch.request.ImageViewInterface;

public class Sketch {
    private static Sketch instance;

    public static Sketch with(Context context) {
        if (instance == null) {
            instance = new Sketch();
        }
        return instance;
    }

    public DisplayHelper display(String uri, ImageViewInterface view) {
        return new DisplayHelper(uri, view);
    }
}
