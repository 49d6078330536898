/*
 * Shows a recommendation row of up to four books and lets the user swap them for another page from
 * the server. bind takes the row's NovelRecItem from the novel, draws its items and wires a change
 * button that sends the novel id, the row's loc and its current page to /recommend/book_switch. A
 * successful reply replaces the row's items and advances its page. Because a holder can be bound
 * to different rows, boundItem records the row shown now, so a reply that arrives later redraws
 * the views only if it still belongs to that row.
 */
package com.prirenix.app000005.noveldetail;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.model.NovelRecItem;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.callback.ResponseCallback;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.common.widget.FourBookItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NovelDetailSuggestFourHolder {
    TextView titleView;
    FourBookItemView itemView;
    View changeView;
    /**
     * The row last passed to bind; the swap callback compares it by identity, not by content.
     */
    private NovelRecItem boundItem;

    public NovelDetailSuggestFourHolder(View convertView) {
        titleView = (TextView) convertView.findViewById(R.id.tv_novel_detail_rec_title);
        itemView = (FourBookItemView) convertView.findViewById(R.id.four_item_view);
        changeView = convertView.findViewById(R.id.tv_novel_detail_rec_change);
    }

    public void bind(final Novel novel, int position) {
        final NovelRecItem novelRecItem = novel.recItems.get(position);
        boundItem = novelRecItem;
        titleView.setText(novelRecItem.title);
        bindItems(novelRecItem.items);

        // showChange only sets visibility; the listener is attached either way.
        changeView.setVisibility(novelRecItem.showChange ? View.VISIBLE : View.GONE);
        changeView.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("novel_id", novel.id);
                // loc and page become strings by joining them with an empty string, so page 2 is
                // sent as "2".
                params.put("loc", novelRecItem.loc + "");
                params.put("pn", novelRecItem.page + "");
                new ConnInfoApi("/recommend/book_switch").get(params, new ResponseCallback<NovelRecItem>() {
                    @Override
                    public void onSuccess(@NonNull NovelRecItem data) {
                        // Page advances only after a successful swap, so a failed request resends
                        // the same pn. Items are written back so a later bind shows the swapped
                        // set; they are drawn only while this holder still shows that row.
                        novelRecItem.page++;
                        novelRecItem.items = data.items;
                        if (boundItem == novelRecItem) {
                            bindItems(data.items);
                        }
                    }
                });
            }
        });
    }

    private void bindItems(ArrayList<NovelRecItem.NovelRecChildItem> items) {
        // reset clears every slot first, so a two-item list fills slots 1 and 2 and leaves 3 and 4
        // empty rather than showing books from an earlier row. Items past the fourth are ignored.
        itemView.reset();
        if (items.size() > 0) {
            NovelRecItem.NovelRecChildItem item = items.get(0);
            itemView.setItem1(item.cover, item.schema, item.name, item.reason);
        }
        if (items.size() > 1) {
            NovelRecItem.NovelRecChildItem item = items.get(1);
            itemView.setItem2(item.cover, item.schema, item.name, item.reason);
        }
        if (items.size() > 2) {
            NovelRecItem.NovelRecChildItem item = items.get(2);
            itemView.setItem3(item.cover, item.schema, item.name, item.reason);
        }
        if (items.size() > 3) {
            NovelRecItem.NovelRecChildItem item = items.get(3);
            itemView.setItem4(item.cover, item.schema, item.name, item.reason);
        }
    }
}
