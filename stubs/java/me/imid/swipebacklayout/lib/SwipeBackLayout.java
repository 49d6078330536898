/*
 * Stand-in for SwipeBackLayout of the SwipeBackLayout library (me.imid.swipebacklayout.lib),
 * which no registry serves: the layout that closes a screen on a swipe from its edge. It keeps
 * the edge size it is given; this stand-in tracks no swipe.
 */
package me.imid.swipebacklayout.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private int edgeSize;
    private boolean enableGesture = true;

    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The width, in pixels, of the edge a swipe must start in. */
    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    /** Whether a swipe from the edge closes the screen. */
    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }
}
