package com.prirenix.app000005.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import org.jetbrains.annotations.NotNull;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.utils.DensityUtils;
import com.prirenix.app000005.find.bean.FindListObject.FindListHotPicItem;

import java.util.ArrayList;

import me.xiaopan.sketch.SketchImageView;
import me.xiaopan.sketch.Sketch;
import me.xiaopan.sketch.process.RoundRectImageProcessor;

public final class FindItemHotPicAdapter extends RecyclerView.Adapter<FindItemHotPicAdapter.MyViewHolder> {
    @NotNull
    private Context context;
    @NotNull
    private RoundRectImageProcessor processer;
    @NotNull
    private ArrayList<FindListHotPicItem> list;

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    public final void setContext(@NotNull Context context) {
        this.context = context;
    }

    @NotNull
    public final RoundRectImageProcessor getProcesser() {
        return this.processer;
    }

    public final void setProcesser(@NotNull RoundRectImageProcessor processer) {
        this.processer = processer;
    }

    @NotNull
    public final ArrayList<FindListHotPicItem> getList() {
        return this.list;
    }

    public final void setList(@NotNull ArrayList<FindListHotPicItem> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    @NotNull
    @Override
    public MyViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.find_item_hotpic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NotNull MyViewHolder holder, int position) {
        Sketch.with(this.context).display(this.list.get(position).imageUrl, holder.getPic()).decodeGifImage().processor(this.processer).commit();
        holder.getText().setText(this.list.get(position).title);
        // Items of type 4 show the GIF badge
        if (this.list.get(position).type == 4) {
            holder.getGif().setVisibility(View.VISIBLE);
        } else {
            holder.getGif().setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SchemaRouter.openSchema(FindItemHotPicAdapter.this.getContext(), FindItemHotPicAdapter.this.getList().get(position).schema);
                com.umeng.analytics.MobclickAgent.onEvent(FindItemHotPicAdapter.this.getContext(), "FIND_ITEM_OUTER_CLICK");
            }
        });
        if (position == 0) {
            holder.itemView.setPadding(DensityUtils.dp2px(this.context, 13.0f), 0, 0, 0);
        } else if (position == this.list.size() - 1) {
            holder.itemView.setPadding(DensityUtils.dp2px(this.context, 10.0f), 0, DensityUtils.dp2px(this.context, 13.0f), 0);
        } else {
            holder.itemView.setPadding(DensityUtils.dp2px(this.context, 10.0f), 0, 0, 0);
        }
    }

    public final void setData(@NotNull ArrayList<FindListHotPicItem> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public FindItemHotPicAdapter(@NotNull Context context) {
        this.context = context;
        this.list = new ArrayList();
        int r = DensityUtils.dp2px(context, 3.0f);
        this.processer = new RoundRectImageProcessor(r, r, 0.0f, 0.0f);
    }

    public final class MyViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private SketchImageView pic;
        @NotNull
        private TextView text;
        @NotNull
        private ImageView gif;

        public MyViewHolder(@NotNull View view) {
            super(view);
            this.pic = (SketchImageView) view.findViewById(R.id.hot_novels_novel_cover_image_view);
            this.text = (TextView) view.findViewById(R.id.hot_novels_novel_name_text_view);
            this.gif = (ImageView) view.findViewById(R.id.iv_find_item_gif_icon);
        }

        @NotNull
        public final SketchImageView getPic() {
            return this.pic;
        }

        public final void setPic(@NotNull SketchImageView pic) {
            this.pic = pic;
        }

        public final void setText(@NotNull TextView text) {
            this.text = text;
        }

        @NotNull
        public final TextView getText() {
            return this.text;
        }

        public final void setGif(@NotNull ImageView gif) {
            this.gif = gif;
        }

        @NotNull
        public final ImageView getGif() {
            return this.gif;
        }
    }
}
