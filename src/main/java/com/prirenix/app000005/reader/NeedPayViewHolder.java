/*
 * Inflates the buy-chapter layout once and keeps references to its views: the dividers and title,
 * the balance, price and discount texts, the tip and notice, the auto-buy box and the download
 * button. It sets no state itself, so text, colours, checks and clicks are bound by whoever builds
 * it.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirenix.app000005.R;

/**
 * The overlay of a paid chapter the reader can buy: balance, price, continue reading (buys),
 * auto-buy, download and privileges.
 */
class NeedPayViewHolder {
    final View root;
    final View topDivider;
    final TextView titleText;
    final View bottomDivider;
    final TextView balanceText;
    final TextView priceText;
    final TextView discountText;
    final TextView tipText;
    /**
     * A CheckBox, so the auto-buy choice is read from its checked state.
     */
    final CheckBox autoBuyCheckBox;
    final TextView noticeText;
    /**
     * Held as a plain View, so any view type in the layout can serve as the download button.
     */
    final View downloadButton;

    NeedPayViewHolder(Context context, ViewGroup parent) {
        // Inflated without attaching to the parent; the caller adds root. An id missing from the
        // layout leaves its field null.
        root = LayoutInflater.from(context).inflate(R.layout.reader_need_pay, parent, false);
        topDivider = root.findViewById(R.id.reader_need_pay_top_divider);
        titleText = root.findViewById(R.id.reader_need_pay_title);
        bottomDivider = root.findViewById(R.id.reader_need_pay_bottom_divider);
        balanceText = root.findViewById(R.id.reader_need_pay_balance);
        priceText = root.findViewById(R.id.reader_need_pay_price);
        discountText = root.findViewById(R.id.reader_need_pay_discount);
        tipText = root.findViewById(R.id.reader_need_pay_tip);
        autoBuyCheckBox = root.findViewById(R.id.reader_need_pay_auto_buy);
        noticeText = root.findViewById(R.id.reader_need_pay_notice);
        downloadButton = root.findViewById(R.id.reader_need_pay_download);
    }
}
