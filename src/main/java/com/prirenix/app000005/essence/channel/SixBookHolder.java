/*
 * Binds a channel row of up to six books, spread over two three-slot item views, with a button
 * that either opens a "more" link or rotates the novel list by six. bind and the shuffle both go
 * through bindItem, which sets currentItem. onClick relies on that field and writes the rotated
 * list back into the same EssenceChannel before rebinding it with the internal flag set.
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

class SixBookHolder implements View.OnClickListener {
    TextView titleView;
    TextView shuffleButton;
    ThreeBookItemView firstBookView;
    ThreeBookItemView secondBookView;
    private EssenceChannel currentItem;

    public SixBookHolder(View convertView) {
        titleView = (TextView) convertView.findViewById(R.id.hot_novels_title_text_view);
        shuffleButton = (TextView) convertView.findViewById(R.id.essence_fragment_list_6s_shuffle_button);
        shuffleButton.setOnClickListener(this);
        firstBookView = (ThreeBookItemView) convertView.findViewById(R.id.three_item_view_1);
        secondBookView = (ThreeBookItemView) convertView.findViewById(R.id.three_item_view_2);
    }

    public void bind(EssenceChannel item) {
        bindItem(item, false);
    }

    private void bindItem(EssenceChannel item, boolean internal) {
        currentItem = item;
        titleView.setText(item.title);
        // Hidden only when there is no more-link and fewer than 12 novels, which is two pages of
        // six. Eleven novels and no link leave it invisible, with its space kept.
        if (TextUtils.isEmpty(item.moreLink) && (item.novels == null || item.novels.size() < 12)) {
            shuffleButton.setVisibility(View.INVISIBLE);
        } else {
            shuffleButton.setText(item.buttonText);
            shuffleButton.setVisibility(View.VISIBLE);
            // Only a bind from outside logs the shown event; shuffle rebinds pass true and skip
            // it.
            if (!internal) {
                HashMap<String, String> par = new HashMap<>();
                if (!TextUtils.isEmpty(item.moreLink)) {
                    par.put("type", "more_show");
                } else if (item.novels != null && item.novels.size() >= 12) {
                    par.put("type", "change_show");
                }
                MobclickAgent.onEvent(Application.getInstance(), "6S_BUTTON", par);
            }
        }
        // Indices 0 to 2 go to the first view and 3 to 5 to the second. A slot with no novel is
        // left as an earlier bind set it.
        if (item.novels != null && item.novels.size() > 0) {
            Novel novel = item.novels.get(0);
            firstBookView.setItem1(novel.coverUrl, novel.link, novel.name, novel.channelType, novel.channelTitle);
            firstBookView.setComicHint1(novel.comicHint);
        }
        if (item.novels != null && item.novels.size() > 1) {
            Novel novel = item.novels.get(1);
            firstBookView.setItem2(novel.coverUrl, novel.link, novel.name, novel.channelType, novel.channelTitle);
            firstBookView.setComicHint2(novel.comicHint);
        }
        if (item.novels != null && item.novels.size() > 2) {
            Novel novel = item.novels.get(2);
            firstBookView.setItem3(novel.coverUrl, novel.link, novel.name, novel.channelType, novel.channelTitle);
            firstBookView.setComicHint3(novel.comicHint);
        }
        if (item.novels != null && item.novels.size() > 3) {
            Novel novel = item.novels.get(3);
            secondBookView.setItem1(novel.coverUrl, novel.link, novel.name, novel.channelType, novel.channelTitle);
            secondBookView.setComicHint1(novel.comicHint);
        }
        if (item.novels != null && item.novels.size() > 4) {
            Novel novel = item.novels.get(4);
            secondBookView.setItem2(novel.coverUrl, novel.link, novel.name, novel.channelType, novel.channelTitle);
            secondBookView.setComicHint2(novel.comicHint);
        }
        if (item.novels != null && item.novels.size() > 5) {
            Novel novel = item.novels.get(5);
            secondBookView.setItem3(novel.coverUrl, novel.link, novel.name, novel.channelType, novel.channelTitle);
            secondBookView.setComicHint3(novel.comicHint);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.essence_fragment_list_6s_shuffle_button:
                    if (currentItem != null) {
                        // The more-link wins over shuffling whenever it is non-empty.
                        if (!TextUtils.isEmpty(currentItem.moreLink)) {
                            SchemaRouter.openSchema(Application.getInstance(), currentItem.moreLink);
                            HashMap<String, String> par = new HashMap<>();
                            par.put("type", "more_click");
                            MobclickAgent.onEvent(Application.getInstance(), "6S_BUTTON", par);
                        } else if (currentItem.novels != null && currentItem.novels.size() >= 12) {
                            // Left rotation by six: with 12 novels, [0..11] becomes [6..11, 0..5],
                            // so one click swaps the two pages and a second click restores the
                            // first.
                            ArrayList<Novel> newList = new ArrayList<>();
                            for (int i = 6; i < currentItem.novels.size(); i++) {
                                newList.add(currentItem.novels.get(i));
                            }
                            // The size is at least 12 on this path, so the bound here is always 6.
                            for (int i = 0; i < Math.min(6, currentItem.novels.size()); i++) {
                                newList.add(currentItem.novels.get(i));
                            }
                            // The rotated order is stored on the shared item, so it survives a
                            // later bind of the same item.
                            currentItem.novels = newList;
                            bindItem(currentItem, true);
                            HashMap<String, String> par = new HashMap<>();
                            par.put("type", "change_click");
                            MobclickAgent.onEvent(Application.getInstance(), "6S_BUTTON", par);
                        }
                    }
                    break;
            }
        }
    }
}
