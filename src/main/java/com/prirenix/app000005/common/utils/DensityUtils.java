/*
 * Reads sizes from the context's display metrics; dip2px is the same conversion as dp2px.
 */
package com.prirenix.app000005.common.utils;

import android.content.Context;

/**
 * Screen sizes and dp conversion.
 */
public class DensityUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 3dp at density 2.75 is
        // 8.25, plus 0.5 is 8.75, cast to 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
