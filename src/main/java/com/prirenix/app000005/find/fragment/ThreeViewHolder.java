package com.prirenix.app000005.find.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.i.b.ah;
import c.x;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.widget.ReddotView;

import org.b.a.d_2;

@x(a = 1, b = {1, 1, 10}, c = {1, 0, 2}, d = "\u00002\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\b\u000b\u0018\u00002\u00020\u0001B\u000f\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001a\u0010\u000b\u001a\u00020\u0006X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\b\"\u0004\b\r\u0010\nR\u001a\u0010\u000e\u001a\u00020\u0006X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\b\"\u0004\b\u0010\u0010\nR\u001a\u0010\u0011\u001a\u00020\u0012X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u0016R\u001a\u0010\u0017\u001a\u00020\u0012X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\u0014\"\u0004\b\u0019\u0010\u0016R\u001a\u0010\u001a\u001a\u00020\u0012X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\u0014\"\u0004\b\u001c\u0010\u0016R\u001a\u0010\u001d\u001a\u00020\u001eX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001f\u0010 \"\u0004\b!\u0010\"R\u001a\u0010#\u001a\u00020\u001eX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b$\u0010 \"\u0004\b%\u0010\"R\u001a\u0010&\u001a\u00020\u001eX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b'\u0010 \"\u0004\b(\u0010\"R\u001a\u0010)\u001a\u00020*X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b+\u0010,\"\u0004\b-\u0010.R\u001a\u0010/\u001a\u00020*X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b0\u0010,\"\u0004\b1\u0010.R\u001a\u00102\u001a\u00020*X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b3\u0010,\"\u0004\b4\u0010.\u00a8\u00065", e = {"Lcom/prirenix/app000005/find/fragment/ThreeViewHolder;", "", "convertView", "Landroid/view/View;", "(Landroid/view/View;)V", "iconLeft", "Landroid/widget/ImageView;", "getIconLeft", "()Landroid/widget/ImageView;", "setIconLeft", "(Landroid/widget/ImageView;)V", "iconMiddle", "getIconMiddle", "setIconMiddle", "iconRight", "getIconRight", "setIconRight", "redDot1", "Lcom/prirenix/app000005/common/widget/ReddotView;", "getRedDot1", "()Lcom/prirenix/app000005/common/widget/ReddotView;", "setRedDot1", "(Lcom/prirenix/app000005/common/widget/ReddotView;)V", "redDot2", "getRedDot2", "setRedDot2", "redDot3", "getRedDot3", "setRedDot3", "rlLeft", "Landroid/widget/RelativeLayout;", "getRlLeft", "()Landroid/widget/RelativeLayout;", "setRlLeft", "(Landroid/widget/RelativeLayout;)V", "rlMiddle", "getRlMiddle", "setRlMiddle", "rlRight", "getRlRight", "setRlRight", "titleLeft", "Landroid/widget/TextView;", "getTitleLeft", "()Landroid/widget/TextView;", "setTitleLeft", "(Landroid/widget/TextView;)V", "titleMiddle", "getTitleMiddle", "setTitleMiddle", "titleRight", "getTitleRight", "setTitleRight", "app_mianfeiRelease"})
public final class ThreeViewHolder {
    @d_2
    public RelativeLayout rlLeft;
    @d_2
    public ImageView iconLeft;
    @d_2
    public TextView titleLeft;
    @d_2
    public RelativeLayout rlRight;
    @d_2
    public ImageView iconRight;
    @d_2
    public TextView titleRight;
    @d_2
    public ReddotView redDot1;
    @d_2
    public ReddotView redDot2;
    @d_2
    public ReddotView redDot3;
    @d_2
    public RelativeLayout rlMiddle;
    @d_2
    public ImageView iconMiddle;
    @d_2
    public TextView titleMiddle;

    @d_2
    public final RelativeLayout getRlLeft() {
        android.widget.RelativeLayout rlLeft = this.rlLeft;
        if (rlLeft == null) {
            ah.c("rlLeft");
        }
        return rlLeft;
    }

    public final void setRlLeft(@d_2 RelativeLayout rlLeft) {
        ah.f(rlLeft, "<set-?>");
        this.rlLeft = rlLeft;
    }

    public final void setIconLeft(@d_2 ImageView iconLeft) {
        ah.f(iconLeft, "<set-?>");
        this.iconLeft = iconLeft;
    }

    @d_2
    public final ImageView getIconLeft() {
        android.widget.ImageView iconLeft = this.iconLeft;
        if (iconLeft == null) {
            ah.c("iconLeft");
        }
        return iconLeft;
    }

    public final void setTitleLeft(@d_2 TextView titleLeft) {
        ah.f(titleLeft, "<set-?>");
        this.titleLeft = titleLeft;
    }

    @d_2
    public final TextView getTitleLeft() {
        android.widget.TextView titleLeft = this.titleLeft;
        if (titleLeft == null) {
            ah.c("titleLeft");
        }
        return titleLeft;
    }

    public final void setRlRight(@d_2 RelativeLayout rlRight) {
        ah.f(rlRight, "<set-?>");
        this.rlRight = rlRight;
    }

    @d_2
    public final RelativeLayout getRlRight() {
        android.widget.RelativeLayout rlRight = this.rlRight;
        if (rlRight == null) {
            ah.c("rlRight");
        }
        return rlRight;
    }

    public final void setIconRight(@d_2 ImageView iconRight) {
        ah.f(iconRight, "<set-?>");
        this.iconRight = iconRight;
    }

    @d_2
    public final ImageView getIconRight() {
        android.widget.ImageView iconRight = this.iconRight;
        if (iconRight == null) {
            ah.c("iconRight");
        }
        return iconRight;
    }

    public final void setTitleRight(@d_2 TextView titleRight) {
        ah.f(titleRight, "<set-?>");
        this.titleRight = titleRight;
    }

    @d_2
    public final TextView getTitleRight() {
        android.widget.TextView titleRight = this.titleRight;
        if (titleRight == null) {
            ah.c("titleRight");
        }
        return titleRight;
    }

    public final void setRlMiddle(@d_2 RelativeLayout rlMiddle) {
        ah.f(rlMiddle, "<set-?>");
        this.rlMiddle = rlMiddle;
    }

    @d_2
    public final RelativeLayout getRlMiddle() {
        android.widget.RelativeLayout rlMiddle = this.rlMiddle;
        if (rlMiddle == null) {
            ah.c("rlMiddle");
        }
        return rlMiddle;
    }

    public final void setIconMiddle(@d_2 ImageView iconMiddle) {
        ah.f(iconMiddle, "<set-?>");
        this.iconMiddle = iconMiddle;
    }

    @d_2
    public final ImageView getIconMiddle() {
        android.widget.ImageView iconMiddle = this.iconMiddle;
        if (iconMiddle == null) {
            ah.c("iconMiddle");
        }
        return iconMiddle;
    }

    public final void setTitleMiddle(@d_2 TextView titleMiddle) {
        ah.f(titleMiddle, "<set-?>");
        this.titleMiddle = titleMiddle;
    }

    @d_2
    public final TextView getTitleMiddle() {
        android.widget.TextView titleMiddle = this.titleMiddle;
        if (titleMiddle == null) {
            ah.c("titleMiddle");
        }
        return titleMiddle;
    }

    public final void setRedDot1(@d_2 ReddotView redDot1) {
        ah.f(redDot1, "<set-?>");
        this.redDot1 = redDot1;
    }

    @d_2
    public final ReddotView getRedDot1() {
        com.prirenix.app000005.common.widget.ReddotView redDot1 = this.redDot1;
        if (redDot1 == null) {
            ah.c("redDot1");
        }
        return redDot1;
    }

    public final void setRedDot2(@d_2 ReddotView redDot2) {
        ah.f(redDot2, "<set-?>");
        this.redDot2 = redDot2;
    }

    @d_2
    public final ReddotView getRedDot2() {
        com.prirenix.app000005.common.widget.ReddotView redDot2 = this.redDot2;
        if (redDot2 == null) {
            ah.c("redDot2");
        }
        return redDot2;
    }

    public final void setRedDot3(@d_2 ReddotView redDot3) {
        ah.f(redDot3, "<set-?>");
        this.redDot3 = redDot3;
    }

    @d_2
    public final ReddotView getRedDot3() {
        com.prirenix.app000005.common.widget.ReddotView redDot3 = this.redDot3;
        if (redDot3 == null) {
            ah.c("redDot3");
        }
        return redDot3;
    }

    public ThreeViewHolder(@d_2 View convertView) {
        super();
        ah.f(convertView, "convertView");
        android.view.View view = convertView.findViewById(R.id.rl_find_item_three_left);
        ah.b(view, "convertView.findViewById\u2026.rl_find_item_three_left)");
        this.rlLeft = (RelativeLayout)view;
        android.view.View view1 = convertView.findViewById(R.id.iv_find_item_three_left);
        ah.b(view1, "convertView.findViewById\u2026.iv_find_item_three_left)");
        this.iconLeft = (ImageView)view1;
        android.view.View view2 = convertView.findViewById(R.id.tv_find_item_three_left);
        ah.b(view2, "convertView.findViewById\u2026.tv_find_item_three_left)");
        this.titleLeft = (TextView)view2;
        android.view.View view3 = convertView.findViewById(R.id.rl_find_item_three_right);
        ah.b(view3, "convertView.findViewById\u2026rl_find_item_three_right)");
        this.rlRight = (RelativeLayout)view3;
        android.view.View view4 = convertView.findViewById(R.id.iv_find_item_three_right);
        ah.b(view4, "convertView.findViewById\u2026iv_find_item_three_right)");
        this.iconRight = (ImageView)view4;
        android.view.View view5 = convertView.findViewById(R.id.tv_find_item_three_right);
        ah.b(view5, "convertView.findViewById\u2026tv_find_item_three_right)");
        this.titleRight = (TextView)view5;
        view5 = convertView.findViewById(R.id.red_dot1);
        ah.b(view5, "convertView.findViewById(R.id.red_dot1)");
        this.redDot1 = (ReddotView)view5;
        view5 = convertView.findViewById(R.id.red_dot2);
        ah.b(view5, "convertView.findViewById(R.id.red_dot2)");
        this.redDot2 = (ReddotView)view5;
        view5 = convertView.findViewById(R.id.red_dot3);
        ah.b(view5, "convertView.findViewById(R.id.red_dot3)");
        this.redDot3 = (ReddotView)view5;
        view5 = convertView.findViewById(R.id.rl_find_item_three_middle);
        ah.b(view5, "convertView.findViewById\u2026l_find_item_three_middle)");
        this.rlMiddle = (RelativeLayout)view5;
        view5 = convertView.findViewById(R.id.iv_find_item_three_middle);
        ah.b(view5, "convertView.findViewById\u2026v_find_item_three_middle)");
        this.iconMiddle = (ImageView)view5;
        view5 = convertView.findViewById(R.id.tv_find_item_three_middle);
        ah.b(view5, "convertView.findViewById\u2026v_find_item_three_middle)");
        this.titleMiddle = (TextView)view5;
    }
}
