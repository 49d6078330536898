/*
 * Caches a suggestion row's title view so a recycled row can reuse it.
 */
package com.prirenix.app000005.search;

import android.widget.TextView;

public class SugItemHolder {
    public TextView titleView;
}
