/*
 * Binds a row of up to three books in a single three-slot view. It reuses the two-view layout and
 * its shuffle button id, and hides the second view. The button either opens a "more" link or
 * rotates the novel list by three. bind and the shuffle share bindItem, which sets currentItem for
 * onClick, and a shuffle writes the rotated list back into the bound EssenceChannel.
 */
package com.prirenix.app000005.essence.channel;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.Application;
import com.prirenix.app000005.R;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.widget.ThreeBookItemView;
import com.prirenix.app000005.essence.EssenceChannel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

class ThreeBookHolder implements View.OnClickListener {
    TextView titleView;
    TextView shuffleButton;
    ThreeBookItemView bookView;
    private EssenceChannel currentItem;

    public ThreeBookHolder(View convertView) {
        titleView = (TextView) convertView.findViewById(R.id.hot_novels_title_text_view);
        shuffleButton = (TextView) convertView.findViewById(R.id.essence_fragment_list_6s_shuffle_button);
        shuffleButton.setOnClickListener(this);
        bookView = (ThreeBookItemView) convertView.findViewById(R.id.three_item_view_1);
        // The layout has room for six books; this row uses only the first view.
        convertView.findViewById(R.id.three_item_view_2).setVisibility(View.GONE);
    }

    public void bind(EssenceChannel item) {
        bindItem(item, false);
    }

    private void bindItem(EssenceChannel item, boolean internal) {
        currentItem = item;
        titleView.setText(item.title);
        // Hidden only with no more-link and fewer than 6 novels. For example, 5 novels and an
        // empty link leave it invisible, with its space kept.
        if (TextUtils.isEmpty(item.moreLink) && (item.novels == null || item.novels.size() < 6)) {
            shuffleButton.setVisibility(View.INVISIBLE);
        } else {
            shuffleButton.setText(item.buttonText);
            shuffleButton.setVisibility(View.VISIBLE);
            // Shuffle rebinds pass true, so the shown event is logged once for each bind from
            // outside.
            if (!internal) {
                HashMap<String, String> par = new HashMap<>();
                if (!TextUtils.isEmpty(item.moreLink)) {
                    par.put("type", "more_show");
                } else if (item.novels != null && item.novels.size() >= 6) {
                    par.put("type", "change_show");
                }
                MobclickAgent.onEvent(Application.getInstance(), "3S_BUTTON", par);
            }
        }
        // Each of the three slots is set only if the list reaches its index. Shorter lists leave
        // the later slots with their earlier content.
        if (item.novels != null && item.novels.size() > 0) {
            Novel novel = item.novels.get(0);
            bookView.setItem1(novel.coverUrl, novel.link, novel.name, novel.channelType, novel.channelTitle);
            bookView.setComicHint1(novel.comicHint);
        }
        if (item.novels != null && item.novels.size() > 1) {
            Novel novel = item.novels.get(1);
            bookView.setItem2(novel.coverUrl, novel.link, novel.name, novel.channelType, novel.channelTitle);
            bookView.setComicHint2(novel.comicHint);
        }
        if (item.novels != null && item.novels.size() > 2) {
            Novel novel = item.novels.get(2);
            bookView.setItem3(novel.coverUrl, novel.link, novel.name, novel.channelType, novel.channelTitle);
            bookView.setComicHint3(novel.comicHint);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                // The same id as the six-book row, because this holder reads the shared layout.
                case R.id.essence_fragment_list_6s_shuffle_button:
                    if (currentItem != null) {
                        // A non-empty more-link makes the button navigate instead of shuffling.
                        if (!TextUtils.isEmpty(currentItem.moreLink)) {
                            SchemaRouter.openSchema(Application.getInstance(), currentItem.moreLink);
                            HashMap<String, String> par = new HashMap<>();
                            par.put("type", "more_click");
                            MobclickAgent.onEvent(Application.getInstance(), "3S_BUTTON", par);
                        } else if (currentItem.novels != null && currentItem.novels.size() >= 6) {
                            ArrayList<Novel> newList = new ArrayList<>();
                            // Left rotation by three. With 7 novels, [0..6] becomes
                            // [3,4,5,6,0,1,2] and shows 3 to 5. The next click gives
                            // [6,0,1,2,3,4,5] and shows 6, 0 and 1.
                            for (int i = 3; i < currentItem.novels.size(); i++) {
                                newList.add(currentItem.novels.get(i));
                            }
                            // The size is at least 6 on this path, so the bound is always 3.
                            for (int i = 0; i < Math.min(3, currentItem.novels.size()); i++) {
                                newList.add(currentItem.novels.get(i));
                            }
                            // Stored on the shared item, so a later bind of it keeps the rotated
                            // order.
                            currentItem.novels = newList;
                            bindItem(currentItem, true);
                            HashMap<String, String> par = new HashMap<>();
                            par.put("type", "change_click");
                            MobclickAgent.onEvent(Application.getInstance(), "3S_BUTTON", par);
                        }
                    }
                    break;
            }
        }
    }
}
