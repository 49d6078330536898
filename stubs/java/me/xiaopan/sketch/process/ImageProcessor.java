/*
 * Stand-in for the Sketch image library (me.xiaopan.sketch), which no registry serves: changes a
 * decoded image before it is shown.
 */
package me.xiaopan.sketch.process;

import android.graphics.Bitmap;

public interface ImageProcessor {
    Bitmap process(Bitmap bitmap);
}
