/*
 * Draws a recommendation row of up to three books, each with a hint line taken from its desc,
 * using the row's NovelRecItem picked from the novel by index. It has no swap action. Each view is
 * null-checked before use, so a layout without the title or book view has that part skipped
 * instead of failing.
 */
package com.prirenix.app000005.noveldetail;

import android.view.View;
import android.widget.TextView;


import com.prirenix.app000005.R;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.model.NovelRecItem;
import com.prirenix.app000005.common.widget.ThreeBookItemView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class NovelDetailThreeBookHolder {

    private TextView titleView;
    private ThreeBookItemView bookView;

    /**
     * The views are looked up once here and reused by every later bind.
     */
    public NovelDetailThreeBookHolder(@NotNull View convertView){
        super();
        titleView = (TextView) convertView.findViewById(R.id.tv_novel_detail_rec_title);
        bookView = (ThreeBookItemView) convertView.findViewById(R.id.three_item_view);

    }

    public final void bind(@NotNull Novel novel, int index){
        NovelRecItem novelRecItem = novel.recItems.get(index);
        // A missing title view skips only the title; the books are still bound.
        if (this.titleView != null) {
            this.titleView.setText(novelRecItem.title);
        }

        this.bindItems(novelRecItem.items);
    }

    /**
     * reset runs first, so a one-item list leaves slots 2 and 3 empty; items past the third are
     * not shown. Each slot gets an empty string as its last argument and its item's desc as the
     * hint.
     */
    private final void bindItems(ArrayList<NovelRecItem.NovelRecChildItem> items){
        ThreeBookItemView view = this.bookView;
        if (view != null) {
            view.reset();
        }

        if(items.size() > 0){
            NovelRecItem.NovelRecChildItem item = items.get(0);
            ThreeBookItemView bookItemView = this.bookView;
            if(bookItemView != null) {
                bookItemView.setItem1(item.cover, item.schema, item.name, item.reason, "");
            }
            bookItemView = this.bookView;
            if(bookItemView != null) {
                bookItemView.setComicHint1(item.desc);
            }
        }

        if(items.size() > 1){
            NovelRecItem.NovelRecChildItem item = items.get(1);
            ThreeBookItemView bookItemView = this.bookView;
            if(bookItemView != null){
                bookItemView.setItem2(item.cover, item.schema, item.name, item.reason, "");
            }
            bookItemView = this.bookView;
            if(bookItemView != null)
            {
                bookItemView.setComicHint2(item.desc);
            }

        }

        if(items.size() > 2){
            NovelRecItem.NovelRecChildItem item = items.get(2);
            ThreeBookItemView bookItemView = this.bookView;
            if(bookItemView != null) {
                bookItemView.setItem3(item.cover, item.schema, item.name, item.reason, "");
            }
            bookItemView = this.bookView;
            if(bookItemView != null)
            {
                bookItemView.setComicHint3(item.desc);
            }
        }
    }

}
