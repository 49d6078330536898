/*
 * Stand-in for the Sketch image library (me.xiaopan.sketch), which no registry serves: one display
 * request, set up by chained calls and started by commit().
 */
package me.xiaopan.sketch.request;

import me.xiaopan.sketch.process.ImageProcessor;

public class DisplayHelper {
    private final String uri;
    private final ImageViewInterface view;

    public DisplayHelper(String uri, ImageViewInterface view) {
        this.uri = uri;
        this.view = view;
    }

    /** GIFs are shown as their first frame here. */
    public DisplayHelper decodeGifImage() {
        return this;
    }

    public DisplayHelper processor(ImageProcessor processor) {
        view.getOptions().processor = processor;
        return this;
    }

    public void commit() {
        view.displayImage(uri);
    }
}
