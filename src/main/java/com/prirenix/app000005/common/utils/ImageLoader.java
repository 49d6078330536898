package com.prirenix.app000005.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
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
