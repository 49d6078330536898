package com.prirenix.app000005.noveldetail;

import android.view.View;
import android.widget.TextView;

import kotlin.Metadata;

import com.prirenix.app000005.R;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.model.NovelRecItem;
import com.prirenix.app000005.common.widget.ThreeBookItemView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

@Metadata(
        mv = {1, 1, 10},
        bv = {1, 0, 2},
        d1 = {"\0@\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0016\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000eJ\u001a\u0010\u000f\u001a\u00020\n2\u0010\u0010\u0010\u001a\f\u0012\b\u0012\u00060\u0012R\u00020\u00130\u0011H\u0002R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0014"},
        d2 = {"Lcom/prirenix/app000005/noveldetail/NovelDetailSuggestThreeHolder;", "", "convertView", "Landroid/view/View;", "(Landroid/view/View;)V", "bookPromotionView", "Lcom/prirenix/app000005/common/widget/ThreeBookItemView;", "tv_novel_detail_rec_title", "Landroid/widget/TextView;", "setData", "", "novel", "Lcom/prirenix/app000005/bean/Novel;", "index", "", "setThreeData", "items", "Ljava/util/ArrayList;", "Lcom/prirenix/app000005/bean/NovelRecItem$NovelRecChildItem;", "Lcom/prirenix/app000005/bean/NovelRecItem;", "app_mianfeiRelease"}
)
public final class NovelDetailThreeBookHolder {

    private TextView titleView;
    private ThreeBookItemView bookView;

    public NovelDetailThreeBookHolder(@NotNull View convertView){
        super();
        titleView = (TextView) convertView.findViewById(R.id.tv_novel_detail_rec_title);
        bookView = (ThreeBookItemView) convertView.findViewById(R.id.three_item_view);

    }

    public final void bind(@NotNull Novel novel, int index){
        NovelRecItem novelRecItem = novel.recItems.get(index);
        if (this.titleView != null) {
            this.titleView.setText(novelRecItem.title);
        }

        this.bindItems(novelRecItem.items);
    }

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
