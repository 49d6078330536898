/*
 * Inflates the not-logged-in charge layout and keeps its six views; it only holds the references,
 * and text, colours and clicks are set by whoever builds it.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;

/**
 * The overlay of a paid chapter for a reader who is not logged in: the price and the login button.
 */
class NeedChargeNotLoggedInViewHolder {
    final View root;
    final View topDivider;
    final TextView titleText;
    final View bottomDivider;
    final TextView priceText;
    final TextView tipText;

    NeedChargeNotLoggedInViewHolder(Context context, ViewGroup parent) {
        // Not attached to the parent; the caller adds root. An id missing from the layout leaves
        // its field null.
        root = LayoutInflater.from(context).inflate(R.layout.reader_need_charge_not_logged_in, parent, false);
        topDivider = root.findViewById(R.id.reader_not_logged_in_top_divider);
        titleText = root.findViewById(R.id.reader_not_logged_in_title);
        bottomDivider = root.findViewById(R.id.reader_not_logged_in_bottom_divider);
        priceText = root.findViewById(R.id.reader_not_logged_in_price);
        tipText = root.findViewById(R.id.reader_not_logged_in_tip);
    }
}
