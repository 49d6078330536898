/*
 * Returns ANDROID_ID when the platform gives a non-empty one. Otherwise it reads a random UUID
 * from the private "device" preferences under "cuid", creating and storing one on first use, so
 * later calls return the same value.
 */
package platform.utils.device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A stable id of this device: the Android id, or a random id kept in the app's settings.
 */
public class DeviceUtils {
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        android.content.SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = sp.getString("cuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes to disk asynchronously, but the preferences object holds the new value
            // in memory at once, so an immediate second call already sees it.
            sp.edit().putString("cuid", id).apply();
        }
        return id;
    }
}
