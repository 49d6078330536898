package com.prirenix.app000005.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image from its URL off the main thread and shows it in an ImageView; a placeholder
 * shows until then, and stays when the image cannot be loaded.
 */
public class ImageLoader {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void displayImage(ImageView view, String url) {
        loadImage(view, url, 0);
    }

    public static void displayImage(ImageView view, String url, int placeholder) {
        loadImage(view, url, placeholder);
    }

    public static void loadImage(ImageView view, String url) {
        loadImage(view, url, 0);
    }

    public static void load(ImageView view, String url, int placeholder) {
        loadImage(view, url, placeholder);
    }

    public static void display(ImageView view, String url, int placeholder) {
        loadImage(view, url, placeholder);
    }

    public static void loadImage(final ImageView view, final String url, int placeholder) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        view.setTag(url);
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                if (bitmap == null) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** An avatar: the view (a circle image view) gives the shape. */
    public static void loadAvatar(ImageView view, String url, int placeholder) {
        loadImage(view, url, placeholder);
    }

    /**
     * The image with its corners rounded to radius pixels; errorRes shows when it cannot be
     * loaded, and onLoaded (may be null) runs once it is shown.
     */
    public static void loadRoundedImage(final ImageView view, final String url, int placeholder, final int radius,
                                        final int errorRes, final Runnable onLoaded) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        view.setTag(url);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = TextUtils.isEmpty(url) || !url.startsWith("http") ? null : fetch(url);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!java.util.Objects.equals(url, view.getTag())) {
                            return;
                        }
                        if (bitmap == null) {
                            if (errorRes != 0) {
                                view.setImageResource(errorRes);
                            }
                            return;
                        }
                        view.setImageBitmap(bitmap);
                        if (onLoaded != null) {
                            onLoaded.run();
                        }
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
