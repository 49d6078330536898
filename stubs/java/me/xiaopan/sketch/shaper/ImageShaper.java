/*
 * Stand-in for the Sketch image library (me.xiaopan.sketch), which no registry serves: the shape
 * an image is drawn in.
 */
package me.xiaopan.sketch.shaper;

import android.graphics.Path;

public interface ImageShaper {
    Path getPath(int width, int height);
}
