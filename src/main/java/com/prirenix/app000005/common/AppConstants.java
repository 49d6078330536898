/*
 * Holds global strings: the API host, read once from a system property with a local fallback, and
 * page addresses built from that host.
 */
package com.prirenix.app000005.common;

/**
 * Server addresses and app-wide values. HOST_URL is the API server; it comes from the system
 * property "app.host" and points at the stub server on this machine by default.
 */
public class AppConstants {
    public static String HOST_URL = System.getProperty("app.host", "http://localhost:8765");
    public static final String API_PREFIX = "/api";

    /** Web pages of the mine tab, served by the API host. */
    public static String HELP_URL = HOST_URL + "/h5/help";
    /**
     * These strings are concatenated once when the class loads, so assigning HOST_URL afterwards
     * leaves every page address on the old host.
     */
    public static String SHUDOU_HINT_URL = HOST_URL + "/h5/shudou_hint";
    /** The charge (recharge) page, and the VIP privileges page (given ?uid=&token=). */
    public static String CHARGE_URL = HOST_URL + "/h5/charge";
    public static String VIP_PRIVILEGE_URL = HOST_URL + "/h5/privileges";

    /** The push token of this device, set when the push service hands one over. */
    public static String pushToken = "";
}
