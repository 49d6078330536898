/*
 * Fills a caller-supplied map of request parameters for the HttpParamsFilter interface. The
 * parameters cover screen size, the patch id, the OS and device model, the app version, the stored
 * gender choice, the device id, the channel, a timestamp, the language, the user id and token, the
 * last known location and the advertising id. The version name is read once in a static block. The
 * channel values and the advertising id are loaded lazily into static fields on first use and
 * reused after that.
 */
package com.prirenix.app000005;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.location.LocationUtils;
import com.prirenix.app000005.common.utils.SpUtils;
import com.prirenix.app000005.common.utils.TextConverter;
import com.tencent.bugly.beta.tinker.TinkerManager;

import java.io.IOException;
import java.util.Map;

import platform.http.HttpParamsFilter;
import platform.utils.device.DeviceUtils;

public class CommonParamsProvider implements HttpParamsFilter {
    /**
     * Stays null if the package lookup in the static block fails.
     */
    private static String versionName;

    static {
        // Runs once, when the class is first initialized; a failed package lookup is only logged.
        android.app.Application app = Application.getInstance();
        PackageManager pkManager = app.getPackageManager();
        // 获得PackageInfo对象
        PackageInfo pkInfo;
        try {
            pkInfo = pkManager.getPackageInfo(app.getPackageName(), 0);
            // 返回versionName字符串
            versionName = pkInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillParams(@NonNull Map<String, String> nameValuePairs) {
        // Numeric values become strings by concatenation with an empty string.
        nameValuePairs.put("height", "" + com.prirenix.app000005.common.utils.DensityUtils.getScreenHeight(Application.getInstance()));
        nameValuePairs.put("width", "" + com.prirenix.app000005.common.utils.DensityUtils.getScreenWidth(Application.getInstance()));
        nameValuePairs.put("tinkerId", TinkerManager.getNewTinkerId());
        nameValuePairs.put("os", "android");
        nameValuePairs.put("ov", Integer.toString(Build.VERSION.SDK_INT));
        nameValuePairs.put("mb", Build.MANUFACTURER + "-" + Build.MODEL);
        nameValuePairs.put("sv", versionName);
        nameValuePairs.put("net", "");
        nameValuePairs.put("sex", SpUtils.getString("choose_sex", "1"));
        nameValuePairs.put("cuid", DeviceUtils.getDeviceId(Application.getInstance()));
        nameValuePairs.put("androidkey", getAndroidKey());
        nameValuePairs.put("channel", getChannel());
        nameValuePairs.put("timestamp", "" + System.currentTimeMillis());
        // Chosen from the converter's traditional flag: zh_TW when it is set, otherwise zh_CN.
        nameValuePairs.put("lang", TextConverter.getInstance().isTraditional() ? "zh_TW" : "zh_CN");
        nameValuePairs.put("userid", AccountManager.getInstance().getUserId());
        Location loc = LocationUtils.getLastLocation();
        // Without a last known location, the three location keys are still put, as empty strings,
        // so the map always holds the same keys.
        if (loc != null) {
            nameValuePairs.put("latitude", "" + loc.getLatitude());
            nameValuePairs.put("longitude", "" + loc.getLongitude());
            nameValuePairs.put("loc_type", loc.getProvider());
        } else {
            nameValuePairs.put("latitude", "");
            nameValuePairs.put("longitude", "");
            nameValuePairs.put("loc_type", "");
        }
        nameValuePairs.put("token", AccountManager.getInstance().getToken());

        nameValuePairs.put("gaid", getAdvertisingId());
    }

    /**
     * Shared by all instances and written from the background thread started in getAdvertisingId.
     */
    private static String advertisingId;

    // Fetched in the background; empty until the id has been loaded.
    private String getAdvertisingId() {
        // While the id is still null, every call starts a new lookup thread and returns "" at once
        // instead of waiting. A later call gets the id once a thread has stored it. A failed
        // lookup leaves it null, so the next call tries again.
        if (advertisingId == null) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        android.app.Application app = Application.getInstance();
                        AdvertisingIdClient.Info adinfo = AdvertisingIdClient.getAdvertisingIdInfo(app);
                        advertisingId = adinfo.getId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }


        return advertisingId != null ? advertisingId : "";
    }

    /**
     * getChannel reloads while the name is empty and getChannelCode while the detail is null;
     * loadChannel sets both on success or failure.
     */
    static String channelName = "";
    static String channelDetail = null;

    public static String getChannel() {
        if (TextUtils.isEmpty(channelName)) {
            loadChannel();
        }
        return channelName;
    }

    public static String getAndroidKey() {
        return "yiren";
    }

    public static String getChannelCode() {
        if (channelDetail == null) {
            loadChannel();
        }
        // The android key followed by the detail, e.g. detail "abc" gives "yirenabc".
        return getAndroidKey() + channelDetail;
    }

    private static void loadChannel() {
        try {
            String channel = com.prirenix.app000005.common.utils.channel.ChannelReader.readChannel(Application.getInstance(), "99/");
            // Only the first slash splits, e.g. "12/xyz" gives name "12" and detail "xyz", and
            // "a/b/c" gives detail "b/c".
            int index = channel.indexOf('/');
            if (index == -1) {
                throw new IOException("channel info error : " + channel);
            }
            channelName = channel.substring(0, index);
            channelDetail = channel.substring(index + 1);

            if (TextUtils.isEmpty(channelName) || TextUtils.isEmpty(channelDetail)) {
                throw new IOException("channel info error : " + channel);
            }
        } catch (IOException e) {
            // A missing slash, an empty part or a read error gives name "00" and an empty detail.
            // Because "00" is non-empty and "" is non-null, neither getter reloads afterwards.
            channelName = "00";
            channelDetail = "";
        }
    }

}
