package com.prirenix.app000005.find.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import org.jetbrains.annotations.NotNull;

import com.prirenix.app000005.R;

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
