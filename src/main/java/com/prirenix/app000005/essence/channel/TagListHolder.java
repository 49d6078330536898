/*
 * Fills a horizontal strip with one tile per tag in the channel. Each tile shows a circular icon,
 * a name, a "new" badge and a red unread dot whose state comes from ReadHistory. Tapping a tile
 * logs an analytics event, marks its red-dot key as read and opens the tag's link. Every bind
 * removes the old tiles first.
 */
package com.prirenix.app000005.essence.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.ReadHistory;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.essence.EssenceChannel;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import me.xiaopan.sketch.SketchImageView;

public class TagListHolder {
    LinearLayout listContainer;

    public TagListHolder(View view) {
        listContainer = view.findViewById(R.id.ll_content);
    }

    public void bind(final Context context, final EssenceChannel channel) {
        listContainer.removeAllViews();
        // The tags list is read without a null check, so a channel whose tags list is null throws
        // here.
        for (int i = 0; i < channel.tags.size(); i++) {
            final EssenceChannel.TagInfo tagInfo = channel.tags.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.essence_fragement_list_pag_item, null);
            SketchImageView imageView = view.findViewById(R.id.iv_icon);
            TextView textView = view.findViewById(R.id.tv_name);
            ImageView newView = view.findViewById(R.id.iv_red_new);
            final TextView redView = view.findViewById(R.id.tv_red);
            // Only newFlag 1 shows the new badge; any other value hides it with GONE.
            if (tagInfo.newFlag == 1) {
                newView.setVisibility(View.VISIBLE);
            } else {
                newView.setVisibility(View.GONE);
            }
            // The red dot needs an unread key and no new badge, so the two markers never show
            // together.
            if (ReadHistory.INSTANCE.hasUnread(tagInfo.redDotKey) && tagInfo.newFlag != 1) {
                redView.setVisibility(View.VISIBLE);
            } else {
                redView.setVisibility(View.GONE);
            }
            // The options are set again on every bind: a gray round image while the icon loads and
            // on error, and a circle shaper at 40 by 40.
            imageView.getOptions().setLoadingImage(new me.xiaopan.sketch.state.DrawableStateImage(R.drawable.common_round_gray))
                    .setErrorImage(new me.xiaopan.sketch.state.DrawableStateImage(R.drawable.common_round_gray)).setImageShaper(new me.xiaopan.sketch.shaper.CircleImageShaper())
                    .setShapeSize(40, 40);
            imageView.displayImage(tagInfo.iconUrl);
            textView.setText(tagInfo.name);
            textView.setTextColor(context.getResources().getColor(R.color.c_333333));
            view.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    HashMap<String, String> par = new HashMap<>();
                    par.put("type", channel.type);
                    par.put("template", tagInfo.name);
                    MobclickAgent.onEvent(context, "ESSENCE_CLICK", par);
                    // The dot is hidden right away on tap, without a rebind; ReadHistory keeps it
                    // hidden on later binds. A null redDotKey would throw here.
                    if (!tagInfo.redDotKey.isEmpty()) {
                        ReadHistory.INSTANCE.markRead(tagInfo.redDotKey);
                        redView.setVisibility(View.GONE);
                    }
                    SchemaRouter.openSchema(context, tagInfo.link);
                }
            });
            // Zero width with weight 1 makes the tiles share the strip evenly: four tags each get
            // a quarter.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            view.setLayoutParams(layoutParams);
            listContainer.addView(view);
        }
    }
}
