/*
 * Each call fetches the same private preferences file from the application, and every write uses
 * apply, which saves in the background and returns at once; a read right after a put already sees
 * the new value.
 */
package com.prirenix.app000005.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirenix.app000005.Application;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class SpUtils {
    private static SharedPreferences sp() {
        return Application.getInstance().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    /** A copy of the stored set, which the caller may change and put back. */
    public static Set<String> getStringSet(String key) {
        // Both get and put copy the set, since the set SharedPreferences hands back must not be
        // changed; an absent key gives an empty set.
        return new HashSet<>(sp().getStringSet(key, new HashSet<String>()));
    }

    public static void putStringSet(String key, Set<String> value) {
        sp().edit().putStringSet(key, new HashSet<>(value)).apply();
    }

    /**
     * Removing a key that is not there is no error.
     */
    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
