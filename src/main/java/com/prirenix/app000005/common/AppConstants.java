package com.prirenix.app000005.common;

/**
 * Server addresses and app-wide values. HOST_URL is the API server; it comes from the system
 * property "app.host" and points at the stub server on this machine by default.
 */
public class AppConstants {
    public static String HOST_URL = System.getProperty("app.host", "http://localhost:8765");
    public static final String API_PREFIX = "/api";

    /** The push token of this device, set when the push service hands one over. */
    public static String pushToken = "";
}
