/*
 * Flattens one Novel into a list of typed rows for the detail screen's list view, and inflates and
 * binds one holder per row type. update stores the novel and sort order, rebuilds the rows for the
 * chosen tab, then calls refresh. getView then reads each row's type and index to pick a layout
 * and the entry in comments, recItems or chapters. Tab 0 builds the detail page; tab 1 builds the
 * table of contents in either order. The expanded state of the introduction lives in the adapter,
 * so it outlives view recycling, and a tap on the introduction flips it and redraws.
 */
package com.prirenix.app000005.noveldetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.model.Chapter;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.model.NovelRecItem;
import com.prirenix.app000005.comic.ComicReaderActivity;
import com.prirenix.app000005.common.uibase.BaseListAdapter;

import java.util.ArrayList;

class NovelDetailAdapter extends BaseListAdapter implements NovelDetailHost {

    /**
     * The owning screen. It is the inflater context, the check listener handed to the tab switch,
     * and the launcher for the reader.
     */
    public ComicDetailActivity activity;
    private Novel novel;
    private int itemType;
    /**
     * 0 lists chapters in stored order and any other value reverses them; the value is also passed
     * to the contents title row.
     */
    private int order;
    /**
     * Flipped by taps on the introduction text and passed to every introduction bind.
     */
    private boolean showIntroduction;
    /**
     * Codes run 0 to 14 without gaps. getViewTypeCount returns the number of constants, and a list
     * view needs every type code to be below that count, so a new constant must take the next
     * code.
     */
    private enum ItemType {
        TYPE_HEAD(0), TYPE_SWITCH(1), TYPE_INTRODUCTION(2),
        TYPE_NEWCHAPTER(3), TYPE_REWARD(4), TYPE_COMMENT(5),
        TYPE_AUTHORNOVEL(6), TYPE_SUGGEST(7), TYPE_AD(8),
        TYPE_SUGGEST_THREE(9), TYPE_HEAD_COMIC(10), TYPE_SUGGEST_AD(11),
        TYPE_TABLE_OF_CONTENTS_TITLE(12), TYPE_TABLE_OF_CONTENTS_ITEM(13),
        TYPE_FOOTER (14);

        public int typeCode;

        ItemType(int type) {
            typeCode = type;
        }
    };

    /**
     * One list row: its type plus an index into the novel list it shows. Rows that show no list
     * entry use 0, and the empty comment row uses -1.
     */
    private class ListItem {
        ItemType type;
        int index;

        public ListItem(ItemType type, int index) {
            this.type = type;
            this.index = index;
        }
    }

    private ArrayList<ListItem> items = new ArrayList<>();

    NovelDetailAdapter(ComicDetailActivity context) {
        activity = context;
    }

    /**
     * Must run before the list asks for rows, since buildItems and getView dereference novel.
     */
    void update(Novel novel, int tabIndex, int order) {
        this.novel = novel;
        this.order = order;
        buildItems(tabIndex, order);
        refresh();
    }

    void setItemType(int type) {
        itemType = type;
    }

    /**
     * Header and switch rows always come first. A tabIndex other than 0 or 1 leaves only those two
     * rows.
     */
    private void buildItems(int tabIndex, int order) {
        items.clear();
        items.add(new ListItem(ItemType.TYPE_HEAD_COMIC, 0));
        items.add(new ListItem(ItemType.TYPE_SWITCH, 0));
        if (tabIndex == 0) {
            items.add(new ListItem(ItemType.TYPE_INTRODUCTION, 0));
            // The ad row carries index 6, but AdHolder ignores the index and binds ads.get(0).
            if (null != novel.adInfo && null != novel.adInfo.ads && novel.adInfo.ads.size() != 0) {
                items.add(new ListItem(ItemType.TYPE_AD, 6));
            }
            // 打赏数据
            if (novel.rewardRanking != null && novel.rewardRanking.items != null && novel.rewardRanking.items.size() > 0) {
                // Only one reward row is added, whatever the ranking's length.
                items.add(new ListItem(ItemType.TYPE_REWARD, 0));
            }
            // 评论数据
            if (novel.comments.size() > 0) {
                for (int i = 0; i < novel.comments.size(); i++) {
                    items.add(new ListItem(ItemType.TYPE_COMMENT, i));
                }
            } else {
                // With no comments, one comment row is still added, and CommentItemHolder receives
                // index -1 for it.
                items.add(new ListItem(ItemType.TYPE_COMMENT, -1));
            }
            // 作者推荐数据
            for (int i = 0 ; i < novel.recItems.size(); i++) {
                NovelRecItem novelRecItem = novel.recItems.get(i);
                // The Novel model is changed here on every rebuild: each recommendation entry gets
                // sourceType 1.
                novelRecItem.sourceType = 1;
                // Templates 1, 2, 6 and 5 map to their row types. Any other template, or an empty
                // items list, adds no row. The original i is kept, so holders read
                // recItems.get(i) even after skipped items.
                if (novelRecItem.templateType == 1 && novelRecItem.items.size() > 0) {
                    items.add(new ListItem(ItemType.TYPE_AUTHORNOVEL, i));
                } else if (novelRecItem.templateType == 2 && novelRecItem.items.size() > 0) {
                    items.add(new ListItem(ItemType.TYPE_SUGGEST, i));
                } else if (novelRecItem.templateType == 6 &&  novelRecItem.items.size() > 0) {
                    items.add(new ListItem(ItemType.TYPE_SUGGEST_THREE, i));
                } else if (novelRecItem.templateType == 5 && novelRecItem.items.size() > 0){
                    items.add(new ListItem(ItemType.TYPE_SUGGEST_AD, i));
                }
            }
            // A footer row is added only when footerText is non-empty.
            if (TextUtils.isEmpty(novel.footerText)) {
            } else {
                items.add(new ListItem(ItemType.TYPE_FOOTER, 0));
            }
        } else if (tabIndex == 1) {
            items.add(new ListItem(ItemType.TYPE_TABLE_OF_CONTENTS_TITLE, 0));
            // For 3 chapters, order 0 adds indexes 0, 1, 2 and any other order adds 2, 1, 0. Null
            // chapters leave only the title row.
            if (order == 0) {
                if (novel.chapters != null) {
                    for (int i = 0 ; i < novel.chapters.size(); i++) {
                        items.add(new ListItem(ItemType.TYPE_TABLE_OF_CONTENTS_ITEM, i));
                    }
                }
            } else {
                if (novel.chapters != null) {
                    for (int i = novel.chapters.size() - 1 ; i >= 0; i--) {
                        items.add(new ListItem(ItemType.TYPE_TABLE_OF_CONTENTS_ITEM, i));
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position returns the whole novel, not a per-row object.
        return novel;
    }

    /**
     * Each branch inflates only when convertView is null and keeps its holder in the view tag. A
     * recycled view comes back only for rows with the same view type, so the tag cast matches.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == ItemType.TYPE_HEAD_COMIC.typeCode) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.novel_detail_activity_comic_header, parent, false);
                convertView.setTag(new NovelDetailComicHeaderHolder(convertView));
            }
            NovelDetailComicHeaderHolder holder = (NovelDetailComicHeaderHolder)convertView.getTag();
            holder.setData(this, novel);
        } else if (itemViewType == ItemType.TYPE_INTRODUCTION.typeCode) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.comic_detail_activity_introduction, parent, false);
                NovelIntroductionHolder holder = new NovelIntroductionHolder(convertView);
                convertView.setTag(holder);
            }
            final NovelIntroductionHolder holder = (NovelIntroductionHolder)convertView.getTag();
            holder.bindIntroduction(activity, novel, showIntroduction);
            // A new listener replaces the old one on every bind. Flipping the flag and refreshing
            // makes the next bind pass the new state to bindIntroduction.
            holder.introductionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showIntroduction = !showIntroduction;
                    refresh();
                }
            });
        } else if (itemViewType == ItemType.TYPE_SWITCH.typeCode) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.comic_detail_activity_switch, parent, false);
                TabSwitchHolder holder = new TabSwitchHolder(convertView, activity);
                convertView.setTag(holder);
                // Only on first inflation is the holder handed to the activity and the detail
                // button checked; a reused switch view keeps its current checked state.
                activity.setSwitchHolder(holder);
                holder.detailButton.setChecked(true);
            }
            TabSwitchHolder holder = (TabSwitchHolder)convertView.getTag();
            holder.bind(activity, novel);
        } else if (itemViewType == ItemType.TYPE_REWARD.typeCode) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.comic_detail_rewards_rank, parent, false);
                convertView.setTag(new NovelRewardHolder(convertView));
            }
            NovelRewardHolder holder = (NovelRewardHolder)convertView.getTag();
            holder.bindRewards(activity, novel);
        } else if (itemViewType == ItemType.TYPE_COMMENT.typeCode) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.novel_detail_activity_comments_item, parent, false);
                convertView.setTag(new CommentItemHolder(convertView));
            }
            CommentItemHolder holder = (CommentItemHolder)convertView.getTag();
            // The index is -1 for the empty comment row.
            holder.bind(activity, novel, items.get(position).index);
        } else if (itemViewType == ItemType.TYPE_AUTHORNOVEL.typeCode) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.view_novel_detail_rec_template_1, parent, false);
                convertView.setTag(new RecommendHolder(convertView));
            }
            RecommendHolder holder = (RecommendHolder)convertView.getTag();
            holder.bind(novel, items.get(position).index);
        } else if (itemViewType == ItemType.TYPE_SUGGEST.typeCode) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.view_novel_detail_rec_template_2, parent, false);
                convertView.setTag(new NovelDetailSuggestFourHolder(convertView));
            }
            NovelDetailSuggestFourHolder holder = (NovelDetailSuggestFourHolder)convertView.getTag();
            holder.bind(novel, items.get(position).index);
        } else if (itemViewType == ItemType.TYPE_SUGGEST_THREE.typeCode) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.view_novel_detail_rec_template_3, parent, false);
                convertView.setTag(new NovelDetailThreeBookHolder(convertView));
            }
            NovelDetailThreeBookHolder holder = (NovelDetailThreeBookHolder)convertView.getTag();
            holder.bind(novel, items.get(position).index);
        } else if (itemViewType == ItemType.TYPE_AD.typeCode) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.view_novel_detail_ad, parent, false);
                convertView.setTag(new AdHolder(convertView));
            }
            AdHolder holder = (AdHolder) convertView.getTag();
            holder.bind(novel);
        } else if (itemViewType == ItemType.TYPE_SUGGEST_AD.typeCode) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.view_novel_detail_rec_template_5, parent, false);
                convertView.setTag(new NovelDetailAdHolder(convertView));
            }
            NovelDetailAdHolder holder = (NovelDetailAdHolder)convertView.getTag();
            holder.bind(novel, items.get(position).index);
        } else if (itemViewType == ItemType.TYPE_TABLE_OF_CONTENTS_TITLE.typeCode) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.comic_table_of_contents_title, parent, false);
                ComicDetailTableOfContentsTitleHolder holder = new ComicDetailTableOfContentsTitleHolder(convertView, activity);
                convertView.setTag(holder);
            }
            ComicDetailTableOfContentsTitleHolder holder = (ComicDetailTableOfContentsTitleHolder)convertView.getTag();
            holder.bindNovel(novel, order);
        } else if (itemViewType == ItemType.TYPE_TABLE_OF_CONTENTS_ITEM.typeCode) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.comic_table_of_contents_item, parent, false);
                ChapterItemHolder holder = new ChapterItemHolder(convertView);
                convertView.setTag(holder);
            }
            ChapterItemHolder holder = (ChapterItemHolder) convertView.getTag();
            // The stored index maps the position back to the right chapter. Example: 3 chapters in
            // reverse order put the first chapter row at position 3 (after header, switch and
            // title), and it carries index 2.
            final Chapter chapter = novel.chapters.get(items.get(position).index);
            holder.bind(novel, chapter);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is replaced on each bind, so a reused row opens the chapter it
                    // now shows.
                    activity.startActivity(ComicReaderActivity.newIntent(activity, novel.id, chapter.id));
                }
            });
        } else if (itemViewType == ItemType.TYPE_FOOTER.typeCode) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.novel_detail_activity_footview, parent, false);
                // No holder is stored in the footer's tag, so its text view is looked up again on
                // each bind.
                convertView.setVisibility(View.VISIBLE);
            }
            TextView textView = (TextView)convertView.findViewById(R.id.tv_novel_foot_content);
            textView.setText(novel.footerText);
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // This code decides which recycled views getView may receive for a position.
        return items.get(position).type.typeCode;
    }

    @Override
    public int getViewTypeCount() {
        // Returns 15, one per ItemType constant.
        return ItemType.values().length;
    }

    @Override
    public Context getContext() {
        // Supplies the context that NovelDetailHost requires.
        return activity;
    }
}
