/*
 * Stand-in for the Sketch image library (me.xiaopan.sketch), which no registry serves: how a view
 * shows its image (loading and error images, shape, processor).
 */
package me.xiaopan.sketch.request;

import me.xiaopan.sketch.process.ImageProcessor;
import me.xiaopan.sketch.shaper.ImageShaper;
import me.xiaopan.sketch.state.StateImage;

public class DisplayOptions {
    public StateImage loadingImage;
    public StateImage errorImage;
    public ImageShaper shaper;
    public ImageProcessor processor;
    public int shapeWidth;
    public int shapeHeight;

    public DisplayOptions setLoadingImage(StateImage image) {
        loadingImage = image;
        return this;
    }

    public DisplayOptions setErrorImage(StateImage image) {
        errorImage = image;
        return this;
    }

    public DisplayOptions setImageShaper(ImageShaper shaper) {
        this.shaper = shaper;
        return this;
    }

    /**
     * Stored only: Sketch crops the image to this size, but this stub never does.
     */
    public DisplayOptions setShapeSize(int width, int height) {
        shapeWidth = width;
        shapeHeight = height;
        return this;
    }
}
