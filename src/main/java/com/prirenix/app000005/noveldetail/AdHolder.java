/*
 * Binds the first ad in a novel's ad list to one image row. It loads the ad image. When the ad
 * gives its size, it resizes the view to the screen width minus side padding while keeping the
 * ad's aspect ratio. Taps open the ad's link through SchemaRouter. The adapter builds one holder
 * per inflated row and calls bind again each time the row is reused.
 */
package com.prirenix.app000005.noveldetail;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirenix.app000005.Application;
import com.prirenix.app000005.R;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.utils.DensityUtils;
import com.prirenix.app000005.common.utils.ImageLoader;

public class AdHolder {

    // 广告
    ImageView cover;

    public AdHolder(View convertView) {
        cover = (ImageView) convertView.findViewById(R.id.iv_ad);
    }

    public void bind(final Novel novel) {
        WindowManager wm =  (WindowManager) Application.getInstance().getSystemService(Context.WINDOW_SERVICE);
        // Every step reads ads.get(0); the adapter adds this row only when the ads list is
        // non-empty.
        ImageLoader.loadImage(cover, novel.adInfo.ads.get(0).imageUrl, R.drawable.ad_default);
        // Both sizes must be non-zero, since width is the divisor below. Otherwise the layout
        // params are left as the XML or an earlier bind set them.
        if (novel.adInfo.ads.get(0).height != 0 && novel.adInfo.ads.get(0).width != 0) {
            int width = wm.getDefaultDisplay().getWidth();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cover.getLayoutParams());
            layoutParams.width = width - DensityUtils.dip2px(Application.getInstance(), 16) * 2;
            // Example: screen 1080px at density 3 makes 16dp equal 48px, so the width is 1080 - 96
            // = 984. A 640x200 ad then gets height 984*200/640 = 307. Multiplying before dividing
            // keeps precision, and integer division truncates the rest.
            layoutParams.height = (width - DensityUtils.dip2px(Application.getInstance(), 16) * 2) * novel.adInfo.ads.get(0).height / novel.adInfo.ads.get(0).width;
            layoutParams.setMargins(DensityUtils.dip2px(Application.getInstance(), 16), DensityUtils.dip2px(Application.getInstance(), 16),
                    DensityUtils.dip2px(Application.getInstance(), 10), DensityUtils.dip2px(Application.getInstance(), 10));
            cover.setLayoutParams(layoutParams);
        }
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is read from the captured novel when the tap happens, not when the row
                // is bound.
                SchemaRouter.openSchema(Application.getInstance(), novel.adInfo.ads.get(0).linkUrl);
            }
        });

    }
}
