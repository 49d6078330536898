/*
 * Binds one banner row. The constructor looks up the title and image views, gives the image a
 * height ratio of 0.4 and makes the holder its click listener. bind fills the title and image and
 * keeps the item, so a later tap on the image opens the item's link through SchemaRouter.
 */
package com.prirenix.app000005.essence.channel;

import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.widget.DynamicHeightSketchImageView;
import com.prirenix.app000005.essence.EssenceChannel;

class BannerHolder implements View.OnClickListener {
    TextView titleView;
    DynamicHeightSketchImageView bannerImageView;
    private EssenceChannel currentItem;

    public BannerHolder(View convertView) {
        titleView = (TextView) convertView.findViewById(R.id.banner_title_text_view);
        bannerImageView = (DynamicHeightSketchImageView) convertView.findViewById(R.id.banner_image_view);
        bannerImageView.setHeightRatio(0.4);
        bannerImageView.setOnClickListener(this);
    }

    public void bind(EssenceChannel item) {
        titleView.setText(item.title);
        // The placeholder drawable shows while the image loads or if it fails.
        ImageLoader.displayImage(bannerImageView, item.imageUrl, R.drawable.common_image_not_loaded_375_150);
        // Kept for onClick, so the tap always follows the most recently bound item.
        currentItem = item;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.banner_image_view:
                    // A tap that comes before any bind finds no item and does nothing.
                    if (currentItem != null) {
                        SchemaRouter.openSchema(v.getContext(), currentItem.link);
                    }
                    break;
            }
        }
    }
}
