package com.prirenix.app000005.find.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.prirenix.app000005.R;
import com.prirenix.app000005.common.widget.ReddotView;

import org.jetbrains.annotations.NotNull;

public final class ThreeViewHolder {
    @NotNull
    public RelativeLayout rlLeft;
    @NotNull
    public ImageView iconLeft;
    @NotNull
    public TextView titleLeft;
    @NotNull
    public RelativeLayout rlRight;
    @NotNull
    public ImageView iconRight;
    @NotNull
    public TextView titleRight;
    @NotNull
    public ReddotView redDot1;
    @NotNull
    public ReddotView redDot2;
    @NotNull
    public ReddotView redDot3;
    @NotNull
    public RelativeLayout rlMiddle;
    @NotNull
    public ImageView iconMiddle;
    @NotNull
    public TextView titleMiddle;

    @NotNull
    public final RelativeLayout getRlLeft() {
        return rlLeft;
    }

    public final void setRlLeft(@NotNull RelativeLayout rlLeft) {
        this.rlLeft = rlLeft;
    }

    public final void setIconLeft(@NotNull ImageView iconLeft) {
        this.iconLeft = iconLeft;
    }

    @NotNull
    public final ImageView getIconLeft() {
        return iconLeft;
    }

    public final void setTitleLeft(@NotNull TextView titleLeft) {
        this.titleLeft = titleLeft;
    }

    @NotNull
    public final TextView getTitleLeft() {
        return titleLeft;
    }

    public final void setRlRight(@NotNull RelativeLayout rlRight) {
        this.rlRight = rlRight;
    }

    @NotNull
    public final RelativeLayout getRlRight() {
        return rlRight;
    }

    public final void setIconRight(@NotNull ImageView iconRight) {
        this.iconRight = iconRight;
    }

    @NotNull
    public final ImageView getIconRight() {
        return iconRight;
    }

    public final void setTitleRight(@NotNull TextView titleRight) {
        this.titleRight = titleRight;
    }

    @NotNull
    public final TextView getTitleRight() {
        return titleRight;
    }

    public final void setRlMiddle(@NotNull RelativeLayout rlMiddle) {
        this.rlMiddle = rlMiddle;
    }

    @NotNull
    public final RelativeLayout getRlMiddle() {
        return rlMiddle;
    }

    public final void setIconMiddle(@NotNull ImageView iconMiddle) {
        this.iconMiddle = iconMiddle;
    }

    @NotNull
    public final ImageView getIconMiddle() {
        return iconMiddle;
    }

    public final void setTitleMiddle(@NotNull TextView titleMiddle) {
        this.titleMiddle = titleMiddle;
    }

    @NotNull
    public final TextView getTitleMiddle() {
        return titleMiddle;
    }

    public final void setRedDot1(@NotNull ReddotView redDot1) {
        this.redDot1 = redDot1;
    }

    @NotNull
    public final ReddotView getRedDot1() {
        return redDot1;
    }

    public final void setRedDot2(@NotNull ReddotView redDot2) {
        this.redDot2 = redDot2;
    }

    @NotNull
    public final ReddotView getRedDot2() {
        return redDot2;
    }

    public final void setRedDot3(@NotNull ReddotView redDot3) {
        this.redDot3 = redDot3;
    }

    @NotNull
    public final ReddotView getRedDot3() {
        return redDot3;
    }

    public ThreeViewHolder(@NotNull View convertView) {
        super();
        this.rlLeft = (RelativeLayout) convertView.findViewById(R.id.rl_find_item_three_left);
        this.iconLeft = (ImageView) convertView.findViewById(R.id.iv_find_item_three_left);
        this.titleLeft = (TextView) convertView.findViewById(R.id.tv_find_item_three_left);
        this.rlRight = (RelativeLayout) convertView.findViewById(R.id.rl_find_item_three_right);
        this.iconRight = (ImageView) convertView.findViewById(R.id.iv_find_item_three_right);
        this.titleRight = (TextView) convertView.findViewById(R.id.tv_find_item_three_right);
        this.redDot1 = (ReddotView) convertView.findViewById(R.id.red_dot1);
        this.redDot2 = (ReddotView) convertView.findViewById(R.id.red_dot2);
        this.redDot3 = (ReddotView) convertView.findViewById(R.id.red_dot3);
        this.rlMiddle = (RelativeLayout) convertView.findViewById(R.id.rl_find_item_three_middle);
        this.iconMiddle = (ImageView) convertView.findViewById(R.id.iv_find_item_three_middle);
        this.titleMiddle = (TextView) convertView.findViewById(R.id.tv_find_item_three_middle);
    }
}
