/*
 * Inflates the share-to-unlock layout once and keeps its views, so the reader can theme and bind
 * them without looking them up again.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prirenix.app000005.R;

/**
 * The overlay of a chapter unlocked by sharing: its tip and the share button.
 */
class CompelShareViewHolder {
    final View root;
    final View topDivider;
    final TextView titleText;
    final View bottomDivider;
    final TextView tipText;
    final Button shareButton;

    CompelShareViewHolder(Context context, ViewGroup parent) {
        // Inflated against the parent for its layout params but not attached to it, so the caller
        // must add root itself. A view id missing from the layout leaves its field null.
        root = LayoutInflater.from(context).inflate(R.layout.reader_compel_share, parent, false);
        topDivider = root.findViewById(R.id.reader_compel_share_top_divider);
        titleText = root.findViewById(R.id.reader_compel_share_title);
        bottomDivider = root.findViewById(R.id.reader_compel_share_bottom_divider);
        tipText = root.findViewById(R.id.reader_compel_share_tip);
        shareButton = root.findViewById(R.id.need_charge_compel_share_button);
    }
}
