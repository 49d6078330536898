/*
 * Drives the novel detail ListView from a flat list of rows, each a type and an index. setNovel
 * rebuilds the rows from the Novel, and getCount, getItemViewType and getView all read that list.
 * The rows follow a fixed order: header, an optional latest-chapter row, an optional ad row, the
 * reward row, the comment rows and then the recommendation blocks. Each row type has its own
 * layout and holder. A holder is created once per inflated view, stored as the view's tag and
 * bound again on every getView with the shared novel, and comment and recommendation rows also get
 * their index. The adapter is also the NovelDetailHost that the header holder uses for its Context
 * and to refresh after the intro is toggled.
 */
package com.prirenix.app000005.noveldetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.model.NovelRecItem;

import java.util.ArrayList;

class NovelDetailAdapter2 extends BaseListAdapter implements NovelDetailHost {

    private Novel novel;
    private int listType;
    //用于将页面拆分的ListItem 再将各种item与之对应的ItemType绑定
    private ArrayList<ListItem> items = new ArrayList<>();
    /**
     * Used to inflate every row and passed on to the holders. CommentItemHolder casts it to
     * Activity when a comment is opened.
     */
    public Context context;

    NovelDetailAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Rows are rebuilt before the refresh so getCount and getView see them. The novel must be
     * non-null with non-null comments and recItems lists.
     */
    void setNovel(Novel novel) {
        this.novel = novel;
        buildItems();
        refresh();
    }

    /**
     * Only stores the value, with no rebuild or refresh. It reaches UpdateHolder.setNovelType the
     * next time the latest-chapter row is bound in getView.
     */
    void setListType(int type) {
        this.listType = type;
    }

    /**
     * Example: a novel with a latest chapter, no ads, 2 comments and recItems of [type 2 with 4
     * books, type 3, type 1 with none]. The rows are HEAD, NEWCHAPTER, REWARD, COMMENT 0, COMMENT
     * 1 and SUGGEST 0, so getCount is 6.
     */
    private void buildItems() {
        // Clearing first means a repeated setNovel replaces the rows instead of adding to them.
        items.clear();
        //        头部
        items.add(new ListItem(ItemType.TYPE_HEAD, 0));

//        新章节
        if (novel.latestChapter != null) {
            items.add(new ListItem(ItemType.TYPE_NEWCHAPTER, 0));
        }
//        广告
        if (novel.adInfo != null && novel.adInfo.ads != null && novel.adInfo.ads.size() != 0) {
            items.add(new ListItem(ItemType.TYPE_AD, 6));
        }


        // The reward row is always added, whatever the novel holds.
        items.add(new ListItem(ItemType.TYPE_REWARD, 0));


//        评论（全部展开）
        if (novel.comments.size() > 0) {
            for (int i = 0; i < novel.comments.size(); i++) {
                items.add(new ListItem(ItemType.TYPE_COMMENT, i));
            }
        } else {
            // A single row with index -1 makes CommentItemHolder show its empty state, with the
            // head and foot but no body.
            items.add(new ListItem(ItemType.TYPE_COMMENT, -1));
        }
//        推荐
        for (int i = 0; i < novel.recItems.size(); i++) {
            NovelRecItem novelRecItem = novel.recItems.get(i);
            // Sets sourceType to 1 on every block, including ones that get no row.
            novelRecItem.sourceType = 1;
            // Only templateTypes 1, 2, 6 and 5 with at least one book get a row. Other types and
            // empty blocks are skipped. i indexes novel.recItems, not items.
            if (novelRecItem.templateType == 1 && novelRecItem.items.size() > 0) {
                items.add(new ListItem(ItemType.TYPE_AUTHORNOVEL, i));
            }
            else if (novelRecItem.templateType == 2 && novelRecItem.items.size() > 0) {
                items.add(new ListItem(ItemType.TYPE_SUGGEST, i));
            }
            else if (novelRecItem.templateType == 6 && novelRecItem.items.size() > 0) {
                items.add(new ListItem(ItemType.TYPE_SUGGEST_THREE, i));
            }

            else if (novelRecItem.templateType == 5 && novelRecItem.items.size() > 0) {
                items.add(new ListItem(ItemType.TYPE_SUGGEST_AD, i));
            }
        }

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position returns the same novel. The holders pick their part through
        // ListItem.index, not through getItem.
        return novel;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The type comes from the row list. ListView hands back only a convertView that was
        // inflated for the same view type, so each getTag cast below matches the holder created in
        // that branch.
        int type = getItemViewType(position);

        if (type == ItemType.TYPE_HEAD.typeCode) {//头部
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.novel_detail_activity_header, parent, false);
                NovelHeaderHolder novelHeaderHolder = new NovelHeaderHolder(convertView);
                convertView.setTag(novelHeaderHolder);
            }
            NovelHeaderHolder holder = (NovelHeaderHolder) convertView.getTag();
            holder.bind(this, novel);

        } else if (type == ItemType.TYPE_NEWCHAPTER.typeCode) {//更新
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.novel_detal_activity_update, parent, false);
                UpdateHolder holder = new UpdateHolder(convertView);
                convertView.setTag(holder);
            }
            UpdateHolder holder = (UpdateHolder) convertView.getTag();
            holder.bind(context, novel);

            // Applied after bind on every pass, so the holder always gets the current listType.
            holder.setNovelType(listType);

        } else if (type == ItemType.TYPE_REWARD.typeCode) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.novel_detail_activity_catalog_all_chapters, parent, false);
                RewardHolder rewardHolder = new RewardHolder(convertView);
                convertView.setTag(rewardHolder);
            }
            RewardHolder holder = (RewardHolder) convertView.getTag();
            holder.bind(context, novel);

        } else if (type == ItemType.TYPE_COMMENT.typeCode) { //评论

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.novel_detail_activity_comments_item, parent, false);
                CommentItemHolder commentItemHolder = new CommentItemHolder(convertView);
                convertView.setTag(commentItemHolder);
            }
            CommentItemHolder holder = (CommentItemHolder) convertView.getTag();
            // The index is either a comments index or -1, and CommentItemHolder.bind chooses the
            // filled or empty layout from it.
            holder.bind(context, novel, items.get(position).index);

        } else if (type == ItemType.TYPE_AUTHORNOVEL.typeCode) {//推荐
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_novel_detail_rec_template_1, parent, false);
                RecommendHolder holder = new RecommendHolder(convertView);
                convertView.setTag(holder);
            }
            RecommendHolder holder = (RecommendHolder) convertView.getTag();
            // The index here points into novel.recItems, not into the row list. It stays correct
            // even when skipped blocks leave gaps.
            holder.bind(novel, items.get(position).index);

        } else if (type == ItemType.TYPE_SUGGEST.typeCode) {//推荐
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_novel_detail_rec_template_2, parent, false);
                NovelDetailSuggestFourHolder holder = new NovelDetailSuggestFourHolder(convertView);
                convertView.setTag(holder);
            }
            NovelDetailSuggestFourHolder holder = (NovelDetailSuggestFourHolder) convertView.getTag();
            holder.bind(novel, items.get(position).index);

        } else if (type == ItemType.TYPE_SUGGEST_THREE.typeCode) {//推荐
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_novel_detail_rec_template_3, parent, false);
                NovelDetailThreeBookHolder holder = new NovelDetailThreeBookHolder(convertView);
                convertView.setTag(holder);
            }
            NovelDetailThreeBookHolder holder = (NovelDetailThreeBookHolder) convertView.getTag();
            holder.bind(novel, items.get(position).index);

        } else if (type == ItemType.TYPE_AD.typeCode) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_novel_detail_ad, parent, false);
                AdHolder holder = new AdHolder(convertView);
                convertView.setTag(holder);
            }
            AdHolder holder = (AdHolder) convertView.getTag();
            holder.bind(novel);

        } else if (type == ItemType.TYPE_SUGGEST_AD.typeCode) {//广告
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_novel_detail_rec_template_5, parent, false);
                NovelDetailAdHolder holder = new NovelDetailAdHolder(convertView);
                convertView.setTag(holder);
            }
            NovelDetailAdHolder holder = (NovelDetailAdHolder) convertView.getTag();
            holder.bind(novel, items.get(position).index);
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type.typeCode;
    }

    @Override
    public int getViewTypeCount() {
        // This returns 10, one for each constant. Each typeCode from 0 to 9 therefore lies in the
        // range 0 to getViewTypeCount() minus 1 that ListView requires.
        return ItemType.values().length;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * The typeCodes must stay distinct and below the number of constants, because getItemViewType
     * returns them directly and ListView recycles views by them.
     */
    private enum ItemType {
        TYPE_HEAD(0),
        TYPE_NEWCHAPTER(1),
        TYPE_REWARD(2),
        TYPE_COMMENT(3),
        TYPE_AUTHORNOVEL(4),
        TYPE_SUGGEST(5),
        TYPE_AD(6),
        TYPE_SUGGEST_THREE(7),
        TYPE_HEAD_COMIC(8),
        TYPE_SUGGEST_AD(9);

        public int typeCode;

        ItemType(int type) {
            typeCode = type;
        }
    }

    //用于记录所需绑定holder的type以及其包含的评论or书籍index
    private class ListItem {
        /**
         * index points into comments or recItems, is -1 for the empty-comment row, and has no
         * effect for head, chapter, ad and reward rows.
         */
        public ItemType type;
        //comment需要评论item的index
        int index;

        public ListItem(ItemType type, int index) {
            this.type = type;
            this.index = index;
        }
    }
}
