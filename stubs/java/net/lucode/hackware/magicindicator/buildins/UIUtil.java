/*
 * Stand-in for the MagicIndicator library's UIUtil (net.lucode.hackware.magicindicator), which no
 * registry serves: the dp conversion the app calls.
 */
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public final class UIUtil {
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
