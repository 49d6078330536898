package com.prirenix.app000005.find.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

import com.prirenix.app000005.R;

@Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\b\u000b\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001a\u0010\u000b\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u001a\u0010\u0011\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u000e\"\u0004\b\u0013\u0010\u0010R\u001a\u0010\u0014\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\u000e\"\u0004\b\u0016\u0010\u0010R\u001a\u0010\u0017\u001a\u00020\u0018X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0019\u0010\u001a\"\u0004\b\u001b\u0010\u001cR\u001a\u0010\u001d\u001a\u00020\u0018X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001e\u0010\u001a\"\u0004\b\u001f\u0010\u001cR\u001a\u0010 \u001a\u00020\u0018X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b!\u0010\u001a\"\u0004\b\"\u0010\u001c\u00a8\u0006#", d2 = {"Lcom/prirenix/app000005/find/adapter/ViewHolder;",
        "", "viewItem", "Landroid/view/View;", "(Landroid/view/View;)V", "ivRank", "Landroid/widget/ImageView;",
        "getIvRank", "()Landroid/widget/ImageView;", "setIvRank", "(Landroid/widget/ImageView;)V", "llRank0",
        "Landroid/widget/LinearLayout;", "getLlRank0", "()Landroid/widget/LinearLayout;", "setLlRank0",
        "(Landroid/widget/LinearLayout;)V", "llRank1", "getLlRank1", "setLlRank1", "llRank2", "getLlRank2",
        "setLlRank2", "tvRank0", "Landroid/widget/TextView;", "getTvRank0", "()Landroid/widget/TextView;", "setTvRank0",
        "(Landroid/widget/TextView;)V", "tvRank1", "getTvRank1", "setTvRank1", "tvRank2", "getTvRank2", "setTvRank2",
        "app_mianfeiRelease"})
public final class RankViewHolder {
    @NotNull
    private ImageView ivRank;
    @NotNull
    private TextView tvRank0;
    @NotNull
    private TextView tvRank1;
    @NotNull
    private TextView tvRank2;
    @NotNull
    private LinearLayout llRank0;
    @NotNull
    private LinearLayout llRank1;
    @NotNull
    private LinearLayout llRank2;

    @NotNull
    public final ImageView getIvRank() {
        return this.ivRank;
    }

    public final void setIvRank(@NotNull ImageView ivRank) {
        this.ivRank = ivRank;
    }

    @NotNull
    public final TextView getTvRank0() {
        return this.tvRank0;
    }

    public final void setTvRank0(@NotNull TextView tvRank0) {
        this.tvRank0 = tvRank0;
    }

    @NotNull
    public final TextView getTvRank1() {
        return this.tvRank1;
    }

    public final void setTvRank1(@NotNull TextView tvRank1) {
        this.tvRank1 = tvRank1;
    }

    @NotNull
    public final TextView getTvRank2() {
        return this.tvRank2;
    }

    public final void setTvRank2(@NotNull TextView tvRank2) {
        this.tvRank2 = tvRank2;
    }

    @NotNull
    public final LinearLayout getLlRank0() {
        return this.llRank0;
    }

    public final void setLlRank0(@NotNull LinearLayout llRank0) {
        this.llRank0 = llRank0;
    }

    @NotNull
    public final LinearLayout getLlRank1() {
        return this.llRank1;
    }

    public final void setLlRank1(@NotNull LinearLayout llRank1) {
        this.llRank1 = llRank1;
    }

    @NotNull
    public final LinearLayout getLlRank2() {
        return this.llRank2;
    }

    public final void setLlRank2(@NotNull LinearLayout llRank2) {
        this.llRank2 = llRank2;
    }

    public RankViewHolder(@NotNull View viewItem) {
        this.ivRank = (ImageView) viewItem.findViewById(R.id.iv_rank);
        this.tvRank0 = (TextView) viewItem.findViewById(R.id.tv_rank_0);
        this.tvRank1 = (TextView) viewItem.findViewById(R.id.tv_rank_1);
        this.tvRank2 = (TextView) viewItem.findViewById(R.id.tv_rank_2);
        this.llRank0 = (LinearLayout) viewItem.findViewById(R.id.ll_rank_0);
        this.llRank1 = (LinearLayout) viewItem.findViewById(R.id.ll_rank_1);
        this.llRank2 = (LinearLayout) viewItem.findViewById(R.id.ll_rank_2);
    }
}
