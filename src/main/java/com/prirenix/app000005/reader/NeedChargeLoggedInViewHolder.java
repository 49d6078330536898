/*
 * Inflates the logged-in charge layout once and keeps references to its views for the reader to
 * theme and bind; the holder itself sets no text, colour or visibility.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.widget.FourBookItemView;

/**
 * The overlay of a paid chapter the logged-in reader cannot afford: account, balance and prices,
 * the charge and privileges buttons, the first-pay banner and the recommended books.
 */
class NeedChargeLoggedInViewHolder {
    final View root;
    final View topDivider;
    final TextView titleText;
    final View bottomDivider;
    final View accountLayout;
    final TextView accountText;
    final TextView vipText;
    final TextView balanceText;
    /**
     * Separate views for the original price, the discounted price and the discount text let each
     * be styled or hidden on its own.
     */
    final TextView originalPriceText;
    final TextView discountPriceText;
    final TextView discountText;
    final TextView vipTipText;
    final TextView supportTipText;
    final ImageView firstPayBanner;
    /**
     * The layout must declare a FourBookItemView under this id, or the assignment fails with a
     * ClassCastException.
     */
    final FourBookItemView bottomRecommendView;

    NeedChargeLoggedInViewHolder(Context context, ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the caller must add
        // root. Any id that is not in the layout leaves its field null.
        root = LayoutInflater.from(context).inflate(R.layout.reader_need_charge_logged_in, parent, false);
        topDivider = root.findViewById(R.id.reader_logged_in_top_divider);
        titleText = root.findViewById(R.id.reader_logged_in_title);
        bottomDivider = root.findViewById(R.id.reader_logged_in_bottom_divider);
        accountLayout = root.findViewById(R.id.reader_logged_in_account_layout);
        accountText = root.findViewById(R.id.reader_logged_in_account);
        vipText = root.findViewById(R.id.reader_logged_in_vip);
        balanceText = root.findViewById(R.id.reader_logged_in_balance);
        originalPriceText = root.findViewById(R.id.reader_logged_in_original_price);
        discountPriceText = root.findViewById(R.id.reader_logged_in_discount_price);
        discountText = root.findViewById(R.id.reader_logged_in_discount);
        vipTipText = root.findViewById(R.id.reader_logged_in_vip_tip);
        supportTipText = root.findViewById(R.id.reader_logged_in_support_tip);
        firstPayBanner = root.findViewById(R.id.need_charge_logged_in_banner_image_view);
        bottomRecommendView = root.findViewById(R.id.reader_logged_in_bottom_recommend);
    }
}
