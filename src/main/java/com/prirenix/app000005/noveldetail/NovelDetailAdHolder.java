/*
 * Fills a recommendation row from one entry of a novel's recommendation list, showing only that
 * entry's first child item as a single ad with image, counts and text. Tapping anywhere on the row
 * opens that child's schema. The constructor must receive an inflated row holding all five ids
 * before bind is called.
 */
package com.prirenix.app000005.noveldetail;

import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.Application;
import com.prirenix.app000005.R;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.model.NovelRecItem;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.widget.DynamicHeightImageView;

public class NovelDetailAdHolder {
    View itemView;
    TextView titleView;
    TextView itemTitleView;
    TextView auxView;
    TextView contentView;
    DynamicHeightImageView adImageView;

    public NovelDetailAdHolder(View convertView) {
        this.itemView = convertView;
        titleView = (TextView) convertView.findViewById(R.id.tv_novel_detail_rec_title);
        itemTitleView = (TextView) convertView.findViewById(R.id.tv_title);
        auxView = (TextView) convertView.findViewById(R.id.tv_aux);
        contentView = (TextView) convertView.findViewById(R.id.tv_content);
        adImageView = (DynamicHeightImageView) convertView.findViewById(R.id.iv_ad);
        // Sets the image height to 0.4 of its width, so a 1000-pixel-wide image is drawn 400
        // pixels tall.
        adImageView.setHeightRatio(0.4f);
    }

    public void bind(Novel novel, int position) {
        final NovelRecItem novelRecItem = novel.recItems.get(position);
        titleView.setText(novelRecItem.title);
        // An empty items list leaves the item texts, image and click listener as an earlier bind
        // set them; only the row title changes.
        if (novelRecItem.items.size() > 0) {
            final NovelRecItem.NovelRecChildItem item = novelRecItem.items.get(0);
            itemTitleView.setText(item.name);
            // Joins the book count and reader count into one line, so counts 12 and 3400 fill the
            // two placeholders in that order.
            auxView.setText(String.format("%s本 | %s人阅读", item.bookCount, item.readerCount));
            contentView.setText(item.content);
            ImageLoader.load(adImageView, item.image, R.drawable.icon_ad_default);

            itemView.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    // The listener captures the child item from this bind call, so a later bind
                    // must set a new listener to change the target.
                    SchemaRouter.openSchema(Application.getInstance(), item.schema);
                }
            });
        }
    }
}
