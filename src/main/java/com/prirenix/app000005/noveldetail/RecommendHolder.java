/*
 * Binds one recommendation block: its title, and its item list passed to a
 * BookPromotionOtherNovelView.
 */
package com.prirenix.app000005.noveldetail;

import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.model.NovelRecItem;
import com.prirenix.app000005.common.widget.BookPromotionOtherNovelView;

public class RecommendHolder {

    TextView title;
    BookPromotionOtherNovelView content;

    public RecommendHolder(View convertView) {
        title = (TextView)convertView.findViewById(R.id.tv_novel_detail_rec_title);
        content = (BookPromotionOtherNovelView)convertView.findViewById(R.id.novel_detail_rec_content);
    }

    public void bind(Novel novel, int index) {
        // The index is the entry's position in recItems and must be in range. Skipped templates do
        // not shift it.
        NovelRecItem novelRecItem = novel.recItems.get(index);
        title.setText(novelRecItem.title);
        content.setData(novelRecItem.items);
    }
}
