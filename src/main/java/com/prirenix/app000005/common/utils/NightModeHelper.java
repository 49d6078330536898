/*
 * Reads and writes one boolean setting through SpUtils; it is off until first set, and setting it
 * posts no NightModeChangeEvent.
 */
package com.prirenix.app000005.common.utils;

/**
 * Whether the user chose night mode, kept in the settings.
 */
public class NightModeHelper {
    private static final String KEY = "night_mode";

    public static boolean isNightMode() {
        return SpUtils.getBoolean(KEY, false);
    }

    public static void setNightMode(boolean nightMode) {
        SpUtils.putBoolean(KEY, nightMode);
    }
}
