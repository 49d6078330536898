/*
 * Lays out one inflated row per recommended novel in a vertical list. Each row shows the item's
 * cover, name and introduction and opens the item's schema through SchemaRouter when tapped.
 */
package com.prirenix.app000005.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.model.NovelRecItem;

import java.util.ArrayList;

/**
 * The author's other books, one row each (cover, name, introduction); a tapped row opens its book.
 */
public class BookPromotionOtherNovelView extends LinearLayout {
    public BookPromotionOtherNovelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(ArrayList<NovelRecItem.NovelRecChildItem> items) {
        // Earlier rows are cleared, so calling setData again replaces the list instead of
        // appending to it; an empty list leaves the view empty.
        removeAllViews();
        for (final NovelRecItem.NovelRecChildItem item : items) {
            // Inflated with this view as parent for its layout params but not attached, since
            // addView below adds it once it is filled.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.book_promotion_other_novel_item, this, false);
            ImageLoader.loadImage((ImageView) row.findViewById(R.id.book_cover_image_view), item.cover,
                    R.drawable.common_image_not_loaded_70_90);
            ((TextView) row.findViewById(R.id.book_name_text_view)).setText(item.name);
            ((TextView) row.findViewById(R.id.book_introduction_text_view)).setText(item.introduction);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener holds its own item, so a tap opens the link of the row that
                    // was tapped.
                    SchemaRouter.openSchema(getContext(), item.schema);
                }
            });
            addView(row);
        }
    }
}
