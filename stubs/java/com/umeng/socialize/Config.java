/*
 * Stand-in for Config of the Umeng share SDK (com.umeng.socialize), which no registry serves.
 */
package com.umeng.socialize;

public class Config {
    /** Whether WeChat goes through Umeng's own WeChat entry. */
    public static boolean isUmengWx = true;
}
