/*
 * Binds a channel row of up to eight books, spread over two four-slot item views, with one button
 * that either opens a "more" link or rotates the book list. bind and the shuffle path both go
 * through bindItem; the internal flag keeps the shuffle path from logging the "show" analytics
 * event again. onClick reads currentItem, which bindItem sets, and rotates that item's novel list
 * in place before rebinding it.
 */
package com.prirenix.app000005.essence.channel;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.Application;
import com.prirenix.app000005.R;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.widget.FourBookItemView2;
import com.prirenix.app000005.essence.EssenceChannel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

class EightBookHolder implements View.OnClickListener {
    TextView titleView;
    TextView shuffleButton;
    FourBookItemView2 firstBookView;
    FourBookItemView2 secondBookView;
    /**
     * The channel bound last; the shuffle click reads it and writes back to it.
     */
    private EssenceChannel currentItem;

    public EightBookHolder(View convertView) {
        titleView = (TextView) convertView.findViewById(R.id.hot_novels_title_text_view);
        shuffleButton = (TextView) convertView.findViewById(R.id.essence_fragment_list_8s_shuffle_button);
        shuffleButton.setOnClickListener(this);
        firstBookView = (FourBookItemView2) convertView.findViewById(R.id.four_item_view_1);
        secondBookView = (FourBookItemView2) convertView.findViewById(R.id.four_item_view_2);
    }

    public void bind(EssenceChannel item) {
        bindItem(item, false);
    }

    private void bindItem(EssenceChannel item, boolean internal) {
        currentItem = item;
        titleView.setText(item.title);
        // The button stays hidden only when there is no more-link and fewer than 16 novels, which
        // is two full pages of eight. For example, 10 novels and no link leave it invisible.
        // INVISIBLE still keeps its space in the layout.
        if (TextUtils.isEmpty(item.moreLink) && (item.novels == null || item.novels.size() < 16)) {
            shuffleButton.setVisibility(View.INVISIBLE);
        } else {
            shuffleButton.setText(item.buttonText);
            shuffleButton.setVisibility(View.VISIBLE);
            // Rebinds from a shuffle pass true here, so only a bind from outside logs the
            // button-shown event.
            if (!internal) {
                HashMap<String, String> par = new HashMap<>();
                if (!TextUtils.isEmpty(item.moreLink)) {
                    par.put("type", "more_show");
                } else if (item.novels != null && item.novels.size() >= 12) {
                    par.put("type", "change_show");
                }
                MobclickAgent.onEvent(Application.getInstance(), "8S_BUTTON", par);
            }
        }
        // Indices 0 to 3 fill the first view's four slots and 4 to 7 fill the second's. A slot
        // with no novel behind it is not cleared, so it keeps whatever an earlier bind put there.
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
            firstBookView.setItem4(novel.coverUrl, novel.link, novel.name, novel.channelType, novel.channelTitle);
            firstBookView.setComicHint4(novel.comicHint);
        }

        if (item.novels != null && item.novels.size() > 4) {
            Novel novel = item.novels.get(4);
            secondBookView.setItem1(novel.coverUrl, novel.link, novel.name, novel.channelType, novel.channelTitle);
            secondBookView.setComicHint1(novel.comicHint);
        }

        if (item.novels != null && item.novels.size() > 5) {
            Novel novel = item.novels.get(5);
            secondBookView.setItem2(novel.coverUrl, novel.link, novel.name, novel.channelType, novel.channelTitle);
            secondBookView.setComicHint2(novel.comicHint);
        }
        if (item.novels != null && item.novels.size() > 6) {
            Novel novel = item.novels.get(6);
            secondBookView.setItem3(novel.coverUrl, novel.link, novel.name, novel.channelType, novel.channelTitle);
            secondBookView.setComicHint3(novel.comicHint);
        }
        if (item.novels != null && item.novels.size() > 7) {
            Novel novel = item.novels.get(7);
            secondBookView.setItem4(novel.coverUrl, novel.link, novel.name, novel.channelType, novel.channelTitle);
            secondBookView.setComicHint4(novel.comicHint);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.essence_fragment_list_8s_shuffle_button:
                    if (currentItem != null) {
                        // A non-empty more-link takes priority: the button then only navigates and
                        // never shuffles.
                        if (!TextUtils.isEmpty(currentItem.moreLink)) {
                            SchemaRouter.openSchema(Application.getInstance(), currentItem.moreLink);
                            HashMap<String, String> par = new HashMap<>();
                            par.put("type", "more_click");
                            MobclickAgent.onEvent(Application.getInstance(), "8S_BUTTON", par);
                        } else if (currentItem.novels != null && currentItem.novels.size() >= 16) {
                            // Rotates the list left by eight, so the next eight novels come to the
                            // front. For 20 novels, [0..19] becomes [8..19, 0..7] and shows 8 to
                            // 15. A second click shows 16 to 19 and then 0 to 3.
                            ArrayList<Novel> newList = new ArrayList<>();
                            for (int i = 8; i < currentItem.novels.size(); i++) {
                                newList.add(currentItem.novels.get(i));
                            }
                            for (int i = 0; i < Math.min(8, currentItem.novels.size()); i++) {
                                newList.add(currentItem.novels.get(i));
                            }
                            // Replaces the list on the shared EssenceChannel, so the rotated order
                            // stays with the item when it is bound again.
                            currentItem.novels = newList;
                            bindItem(currentItem, true);
                            HashMap<String, String> par = new HashMap<>();
                            par.put("type", "change_click");
                            MobclickAgent.onEvent(Application.getInstance(), "8S_BUTTON", par);
                        }
                    }
                    break;
            }
        }
    }
}
