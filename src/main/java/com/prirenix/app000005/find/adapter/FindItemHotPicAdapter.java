package com.prirenix.app000005.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import c.i.b.ah;
import c.x;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.utils.DensityUtils;
import com.prirenix.app000005.find.bean.FindListObject.FindListHotPicItem;

import java.util.ArrayList;

import me.xiaopan.sketch.SketchImageView;
import me.xiaopan.sketch.e.g;
import me.xiaopan.sketch.e_2;

@x(a = 1, b = {1, 1, 10}, c = {1, 0, 2}, d = "\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\f\u0012\b\u0012\u00060\u0002R\u00020\u00000\u0001:\u0001!B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\b\u0010\u0016\u001a\u00020\u0017H\u0016J\u001c\u0010\u0018\u001a\u00020\u00192\n\u0010\u001a\u001a\u00060\u0002R\u00020\u00002\u0006\u0010\u001b\u001a\u00020\u0017H\u0016J\u001c\u0010\u001c\u001a\u00060\u0002R\u00020\u00002\u0006\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020\u0017H\u0016J\u0014\u0010 \u001a\u00020\u00192\f\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u000b0\nR\u001a\u0010\u0003\u001a\u00020\u0004X\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\u0005R \u0010\t\u001a\b\u0012\u0004\u0012\u00020\u000b0\nX\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000fR\u001a\u0010\u0010\u001a\u00020\u0011X\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u0013\"\u0004\b\u0014\u0010\u0015\u00a8\u0006\"", e = {"Lcom/prirenix/app000005/find/adapter/FindItemHotPicAdapter;",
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
    @org.b.a.d_2
    private Context context;
    @org.b.a.d_2
    private g processer;
    @org.b.a.d_2
    private ArrayList<FindListHotPicItem> list;

    @org.b.a.d_2
    public final Context getContext$app_mianfeiRelease() {
        return this.context;
    }

    public final void setContext$app_mianfeiRelease(@org.b.a.d_2 Context context) {
        ah.f(context, "<set-?>");
        this.context = context;
    }

    @org.b.a.d_2
    public final g getProcesser$app_mianfeiRelease() {
        return this.processer;
    }

    public final void setProcesser$app_mianfeiRelease(@org.b.a.d_2 g processer) {
        ah.f(processer, "<set-?>");
        this.processer = processer;
    }

    @org.b.a.d_2
    public final ArrayList<FindListHotPicItem> getList$app_mianfeiRelease() {
        return this.list;
    }

    public final void setList$app_mianfeiRelease(@org.b.a.d_2 ArrayList<FindListHotPicItem> list) {
        ah.f(list, "<set-?>");
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    @org.b.a.d_2
    @Override
    public MyViewHolder onCreateViewHolder(@org.b.a.d_2 ViewGroup parent, int viewType) {
        ah.f(parent, "parent");
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.find_item_hotpic_item, parent, false);
        ah.b(inflate, "LayoutInflater.from(\n   \u2026tpic_item, parent, false)");
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@org.b.a.d_2 MyViewHolder holder, int position) {
        ah.f(holder, "holder");
        e_2.a(this.context).a(this.list.get(position).imageUrl, (me.xiaopan.sketch.f.x) holder.getPic()).d().a((me.xiaopan.sketch.e.c_2) this.processer).k();
        holder.getText().setText((CharSequence) this.list.get(position).title);
        // Items of type 4 show the GIF badge
        if (this.list.get(position).type == 4) {
            holder.getGif().setVisibility(0);
        } else {
            holder.getGif().setVisibility(8);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SchemaRouter.openSchema(FindItemHotPicAdapter.this.getContext$app_mianfeiRelease(), FindItemHotPicAdapter.this.getList$app_mianfeiRelease().get(position).schema);
                com.umeng.analytics.MobclickAgent.onEvent(FindItemHotPicAdapter.this.getContext$app_mianfeiRelease(), "FIND_ITEM_OUTER_CLICK");
            }
        });
        if (position == 0) {
            holder.itemView.setPadding(DensityUtils.dp2px(this.context, 13.0f), 0, 0, 0);
        } else if (position == this.list.size() - 1) {
            holder.itemView.setPadding(DensityUtils.dp2px(this.context, 10.0f), 0, DensityUtils.dp2px(this.context, 13.0f), 0);
        }
    }

    public final void setData(@org.b.a.d_2 ArrayList<FindListHotPicItem> list) {
        ah.f(list, "list");
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public FindItemHotPicAdapter(@org.b.a.d_2 Context context) {
        ah.f(context, "context");
        this.context = context;
        this.list = new ArrayList();
        int r = DensityUtils.dp2px(context, 3.0f);
        this.processer = new g(r, r, 0.0f, 0.0f);
    }

    @x(a = 1, b = {1, 1, 10}, c = {1, 0, 2}, d = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u0086\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001a\u0010\u000b\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u001a\u0010\u0011\u001a\u00020\u0012X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u0016\u00a8\u0006\u0017", e = {"Lcom/prirenix/app000005/find/adapter/FindItemHotPicAdapter$MyViewHolder;",
            "Landroid/support/v7/widget/RecyclerView$ViewHolder;", "view", "Landroid/view/View;",
            "(Lcom/prirenix/app000005/find/adapter/FindItemHotPicAdapter;Landroid/view/View;)V", "gif",
            "Landroid/widget/ImageView;", "getGif", "()Landroid/widget/ImageView;", "setGif",
            "(Landroid/widget/ImageView;)V", "pic", "Lme/xiaopan/sketch/SketchImageView;", "getPic",
            "()Lme/xiaopan/sketch/SketchImageView;", "setPic", "(Lme/xiaopan/sketch/SketchImageView;)V", "text",
            "Landroid/widget/TextView;", "getText", "()Landroid/widget/TextView;", "setText",
            "(Landroid/widget/TextView;)V", "app_mianfeiRelease"})
    public final class MyViewHolder extends RecyclerView.ViewHolder {
        @org.b.a.d_2
        private SketchImageView pic;
        @org.b.a.d_2
        private TextView text;
        @org.b.a.d_2
        private ImageView gif;

        public MyViewHolder(@org.b.a.d_2 View view) {
            super(view);
            ah.f(view, "view");
            View coverView = view.findViewById(R.id.hot_novels_novel_cover_image_view);
            ah.b(coverView, "view.findViewById(R.id.h\u2026s_novel_cover_image_view)");
            this.pic = (SketchImageView) coverView;
            View nameView = view.findViewById(R.id.hot_novels_novel_name_text_view);
            ah.b(nameView, "view.findViewById(R.id.h\u2026els_novel_name_text_view)");
            this.text = (TextView) nameView;
            View gifView = view.findViewById(R.id.iv_find_item_gif_icon);
            ah.b(gifView, "view.findViewById(R.id.iv_find_item_gif_icon)");
            this.gif = (ImageView) gifView;
        }

        @org.b.a.d_2
        public final SketchImageView getPic() {
            return this.pic;
        }

        public final void setPic(@org.b.a.d_2 SketchImageView pic) {
            ah.f(pic, "<set-?>");
            this.pic = pic;
        }

        public final void setText(@org.b.a.d_2 TextView text) {
            ah.f(text, "<set-?>");
            this.text = text;
        }

        @org.b.a.d_2
        public final TextView getText() {
            return this.text;
        }

        public final void setGif(@org.b.a.d_2 ImageView gif) {
            ah.f(gif, "<set-?>");
            this.gif = gif;
        }

        @org.b.a.d_2
        public final ImageView getGif() {
            return this.gif;
        }
    }
}
