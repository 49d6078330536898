package com.prirenix.app000005.find.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.Metadata;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.widget.ReddotView;

import org.jetbrains.annotations.NotNull;

@Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\b\u000b\u0018\u00002\u00020\u0001B\u000f\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001a\u0010\u000b\u001a\u00020\u0006X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\b\"\u0004\b\r\u0010\nR\u001a\u0010\u000e\u001a\u00020\u0006X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\b\"\u0004\b\u0010\u0010\nR\u001a\u0010\u0011\u001a\u00020\u0012X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u0016R\u001a\u0010\u0017\u001a\u00020\u0012X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\u0014\"\u0004\b\u0019\u0010\u0016R\u001a\u0010\u001a\u001a\u00020\u0012X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\u0014\"\u0004\b\u001c\u0010\u0016R\u001a\u0010\u001d\u001a\u00020\u001eX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001f\u0010 \"\u0004\b!\u0010\"R\u001a\u0010#\u001a\u00020\u001eX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b$\u0010 \"\u0004\b%\u0010\"R\u001a\u0010&\u001a\u00020\u001eX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b'\u0010 \"\u0004\b(\u0010\"R\u001a\u0010)\u001a\u00020*X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b+\u0010,\"\u0004\b-\u0010.R\u001a\u0010/\u001a\u00020*X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b0\u0010,\"\u0004\b1\u0010.R\u001a\u00102\u001a\u00020*X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b3\u0010,\"\u0004\b4\u0010.\u00a8\u00065", d2 = {"Lcom/prirenix/app000005/find/fragment/ThreeViewHolder;", "", "convertView", "Landroid/view/View;", "(Landroid/view/View;)V", "iconLeft", "Landroid/widget/ImageView;", "getIconLeft", "()Landroid/widget/ImageView;", "setIconLeft", "(Landroid/widget/ImageView;)V", "iconMiddle", "getIconMiddle", "setIconMiddle", "iconRight", "getIconRight", "setIconRight", "redDot1", "Lcom/prirenix/app000005/common/widget/ReddotView;", "getRedDot1", "()Lcom/prirenix/app000005/common/widget/ReddotView;", "setRedDot1", "(Lcom/prirenix/app000005/common/widget/ReddotView;)V", "redDot2", "getRedDot2", "setRedDot2", "redDot3", "getRedDot3", "setRedDot3", "rlLeft", "Landroid/widget/RelativeLayout;", "getRlLeft", "()Landroid/widget/RelativeLayout;", "setRlLeft", "(Landroid/widget/RelativeLayout;)V", "rlMiddle", "getRlMiddle", "setRlMiddle", "rlRight", "getRlRight", "setRlRight", "titleLeft", "Landroid/widget/TextView;", "getTitleLeft", "()Landroid/widget/TextView;", "setTitleLeft", "(Landroid/widget/TextView;)V", "titleMiddle", "getTitleMiddle", "setTitleMiddle", "titleRight", "getTitleRight", "setTitleRight", "app_mianfeiRelease"})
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
