/*
 * Stand-in for the Sketch image library (me.xiaopan.sketch), which no registry serves: an
 * ImageView that loads its image from a URL off the main thread, showing the options' loading
 * image until then and their error image when it cannot be had.
 */
package me.xiaopan.sketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.xiaopan.sketch.request.DisplayOptions;
import me.xiaopan.sketch.request.ImageViewInterface;

public class SketchImageView extends ImageView implements ImageViewInterface {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final DisplayOptions options = new DisplayOptions();
    private String uri;

    public SketchImageView(Context context) {
        super(context);
    }

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public DisplayOptions getOptions() {
        return options;
    }

    @Override
    public void displayImage(final String uri) {
        this.uri = uri;
        if (options.loadingImage != null) {
            setImageDrawable(options.loadingImage.getDrawable(getContext()));
        }
        // Only http and https addresses load in this stub. Sketch also accepts local files,
        // assets, content URIs and drawable resources, but this stub shows the error image for
        // them.
        if (uri == null || !uri.startsWith("http")) {
            showError();
            return;
        }
        // Every call downloads the image again, because this stub has no memory or disk cache,
        // unlike Sketch.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
                    try (InputStream in = conn.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        conn.disconnect();
                    }
                    if (bitmap != null && options.processor != null) {
                        bitmap = options.processor.process(bitmap);
                    }
                } catch (Exception ignored) {
                }
                final Bitmap result = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!uri.equals(SketchImageView.this.uri)) {
                            return;
                        }
                        if (result != null) {
                            setImageBitmap(result);
                        } else {
                            showError();
                        }
                    }
                });
            }
        });
    }

    private void showError() {
        if (options.errorImage != null) {
            setImageDrawable(options.errorImage.getDrawable(getContext()));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (options.shaper != null) {
            canvas.clipPath(options.shaper.getPath(getWidth(), getHeight()));
        }
        super.onDraw(canvas);
    }
}
