/*
 * Opens the system picker with ACTION_PICK for images. When the result comes back through
 * onActivityResult, it turns the returned Uri into a path and hands the callback a list.
 * openPicker must run first in the process, because it stores the application context that toPath
 * needs to copy a content Uri into the cache dir; a file Uri is used as it is. pickPhoto and
 * handleActivityResult are plain aliases.
 */
package platform.photo.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks a photo from the gallery and hands back its local file path. A content:// pick is
 * copied into the app's cache first, so the path can be uploaded as a file.
 */
public class PhotoPicker {
    /**
     * Request code passed to startActivityForResult; onActivityResult ignores results that carry
     * any other code.
     */
    public static final int REQUEST_CODE = 0x5049;

    /**
     * Application context saved by openPicker; until then it is null, and any non-file Uri yields
     * no path.
     */
    private static Context appContext;

    /** Hears the picked paths; a caller overrides either name. */
    public interface PhotoPickCallback {
        /**
         * The default forwards to onPhotoPicked, so overriding onPicked replaces that call, while
         * overriding only onPhotoPicked still receives the paths.
         */
        default void onPicked(@Nullable List<String> paths) {
            onPhotoPicked(paths);
        }

        default void onPhotoPicked(@Nullable List<String> paths) {
        }
    }

    public static void openPicker(Activity activity) {
        appContext = activity.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void pickPhoto(Activity activity) {
        openPicker(activity);
    }

    /** Passes a pick's result to the callback; other requests and cancelled picks are ignored. */
    public static void onActivityResult(int requestCode, int resultCode, @Nullable Intent data, PhotoPickCallback callback) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The list holds at most one path, and is empty rather than null when the Uri couldn't be
        // turned into a file.
        List<String> paths = new ArrayList<>();
        String path = toPath(data.getData());
        if (path != null) {
            paths.add(path);
        }
        callback.onPicked(paths);
    }

    public static void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data, PhotoPickCallback callback) {
        onActivityResult(requestCode, resultCode, data, callback);
    }

    private static String toPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (appContext == null) {
            return null;
        }
        // A millisecond timestamp in the name gives each pick its own cache file name; the
        // extension is .jpg whatever the image type.
        File copy = new File(appContext.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            // A null stream from the resolver means there is nothing to copy, so no path is
            // returned.
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return copy.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
