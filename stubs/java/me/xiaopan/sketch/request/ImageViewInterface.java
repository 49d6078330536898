/*
 * Stand-in for the Sketch image library (me.xiaopan.sketch), which no registry serves: a view a
 * display request can show its image in.
 */
package me.xiaopan.sketch.request;

public interface ImageViewInterface {
    DisplayOptions getOptions();

    void displayImage(String uri);
}
