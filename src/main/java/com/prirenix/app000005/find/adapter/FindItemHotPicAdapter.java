package com.prirenix.app000005.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.utils.DensityUtils;
import com.prirenix.app000005.find.bean.FindListObject.FindListHotPicItem;

import java.util.ArrayList;

import me.xiaopan.sketch.SketchImageView;
import me.xiaopan.sketch.Sketch;
import me.xiaopan.sketch.process.RoundRectImageProcessor;

@Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\f\u0012\b\u0012\u00060\u0002R\u00020\u00000\u0001:\u0001!B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\b\u0010\u0016\u001a\u00020\u0017H\u0016J\u001c\u0010\u0018\u001a\u00020\u00192\n\u0010\u001a\u001a\u00060\u0002R\u00020\u00002\u0006\u0010\u001b\u001a\u00020\u0017H\u0016J\u001c\u0010\u001c\u001a\u00060\u0002R\u00020\u00002\u0006\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020\u0017H\u0016J\u0014\u0010 \u001a\u00020\u00192\f\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u000b0\nR\u001a\u0010\u0003\u001a\u00020\u0004X\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\u0005R \u0010\t\u001a\b\u0012\u0004\u0012\u00020\u000b0\nX\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000fR\u001a\u0010\u0010\u001a\u00020\u0011X\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u0013\"\u0004\b\u0014\u0010\u0015\u00a8\u0006\"", d2 = {"Lcom/prirenix/app000005/find/adapter/FindItemHotPicAdapter;",
        "Landroid/support/v7/widget/RecyclerView$Adapter;",
        "Lcom/prirenix/app000005/find/adapter/FindItemHotPicAdapter$MyViewHolder;", "context", "Landroid/content/Context;",
        "(Landroid/content/Context;)V", "getContext$app_mianfeiRelease", "()Landroid/content/Context;",
        "setContext$app_mianfeiRelease", "list", "Ljava/util/ArrayList;",
        "Lcom/prirenix/app000005/find/bean/FindListObject$FindListHotPicItem;", "getList$app_mianfeiRelease",
        "()Ljava/util/ArrayList;", "setList$app_mianfeiRelease", "(Ljava/util/ArrayList;)V", "processer",
        "Lme/xiaopan/sketch/process/RoundRectImageProcessor;", "getProcesser$app_mianfeiRelease",
        "()Lme/xiaopan/sketch/process/RoundRectImageProcessor;", "setProcesser$app_mianfeiRelease",
        "(Lme/xiaopan/sketch/process/RoundRectImageProcessor;)V", "getItemCount", "", "onBindViewHolder", "", "holder",
        "position", "onCreateViewHolder", "parent", "Landroid/view/ViewGroup;", "viewType", "setData", "MyViewHolder",
        "app_mianfeiRelease"})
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

    @Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u0086\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001a\u0010\u000b\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u001a\u0010\u0011\u001a\u00020\u0012X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u0016\u00a8\u0006\u0017", d2 = {"Lcom/prirenix/app000005/find/adapter/FindItemHotPicAdapter$MyViewHolder;",
            "Landroid/support/v7/widget/RecyclerView$ViewHolder;", "view", "Landroid/view/View;",
            "(Lcom/prirenix/app000005/find/adapter/FindItemHotPicAdapter;Landroid/view/View;)V", "gif",
            "Landroid/widget/ImageView;", "getGif", "()Landroid/widget/ImageView;", "setGif",
            "(Landroid/widget/ImageView;)V", "pic", "Lme/xiaopan/sketch/SketchImageView;", "getPic",
            "()Lme/xiaopan/sketch/SketchImageView;", "setPic", "(Lme/xiaopan/sketch/SketchImageView;)V", "text",
            "Landroid/widget/TextView;", "getText", "()Landroid/widget/TextView;", "setText",
            "(Landroid/widget/TextView;)V", "app_mianfeiRelease"})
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
