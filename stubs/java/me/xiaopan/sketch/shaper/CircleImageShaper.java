/*
 * Stand-in for the Sketch image library (me.xiaopan.sketch), which no registry serves: draws the
 * image inside a circle.
 */
package me.xiaopan.sketch.shaper;

import android.graphics.Path;

public class CircleImageShaper implements ImageShaper {
    @Override
    public Path getPath(int width, int height) {
        Path path = new Path();
        path.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        return path;
    }
}
