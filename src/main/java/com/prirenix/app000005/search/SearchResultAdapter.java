package com.prirenix.app000005.search;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.common.utils.ImageLoader;

import java.util.ArrayList;

/**
 * 搜索结果适配器
 */
class SearchResultAdapter extends BaseListAdapter implements View.OnClickListener {

    /**
     * Rows are looked up through getResultAt, so position 0 returns null while a result count is set.
     */
    @Override
    public Object getItem(int position) {
        return getResultAt(position);
    }

    private Context context;
    private String resultCount;
    private ArrayList<SearchItem> items;

    SearchResultAdapter(Context context) {
        this.context = context;
    }

    /**
     * The first argument is stored as the result count. A non-null value adds a header row at position
     * 0 ahead of the items. A null value lists the items as suggestions with no header.
     */
    void update(String count, ArrayList<SearchItem> items) {
        this.resultCount = count;
        this.items = items;
        refresh();
    }

    String getResultCount() {
        return resultCount;
    }

    ArrayList<SearchItem> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // With a result count the header adds one row, so 5 items give 6 rows and a null list still
        // gives the header alone. Without one a null list gives 0 rows.
        return (resultCount != null) ? (items == null ? 1 : items.size() + 1) : (items == null ? 0 : items.size());
    }

    public SearchItem getResultAt(int position) {
        // Position 0 maps to null while a result count is set, and later positions shift down by one,
        // so position 3 returns items.get(2).
        return (resultCount != null) ? (position == 0 ? null : items.get(position - 1)) : (items.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rs;
        switch (getItemViewType(position)) {
            case 0:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.search_activity_search_result_count_item, parent, false);
                }
                rs = convertView;
                if (resultCount != null) {
                    ((TextView) convertView)
                            .setText(Html.fromHtml(String.format("\u4e3a\u60a8\u641c\u7d22\u5230\u7ed3\u679c\uff1a<font color='#ff0000'>%s</font>", resultCount)));
                }
                break;
            case 1: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.search_activity_search_result_item, parent, false);
                    NovelItemHolder holder = new NovelItemHolder();
                    holder.coverImage = convertView.findViewById(R.id.novel_cover_image_view);
                    holder.nameText = convertView.findViewById(R.id.novel_name_text_view);
                    holder.tagText = convertView.findViewById(R.id.novel_tag_text_view);
                    holder.authorText = convertView.findViewById(R.id.novel_author_text_view);
                    convertView.findViewById(R.id.novel_author_audio_separator_view).setVisibility(View.GONE);
                    convertView.findViewById(R.id.novel_audio_image_view).setVisibility(View.GONE);
                    holder.introText = convertView.findViewById(R.id.novel_introduction_text_view);
                    convertView.setTag(holder);
                    // The listener is attached once per inflated row. onClick reads the item from
                    // the holder, so a recycled row opens whatever item it was last bound to.
                    convertView.setOnClickListener(this);
                }
                SearchItem novel = getResultAt(position);
                NovelItemHolder holder = (NovelItemHolder) convertView.getTag();
                // Stored here so the shared onClick can find this row's item.
                holder.novel = novel;
                ImageLoader.loadImage(holder.coverImage, novel.picUrl, R.drawable.common_image_not_loaded_70_90);
                // Null fields become empty text before reaching Html.fromHtml.
                holder.nameText.setText(Html.fromHtml(novel.novelName == null ? "" : novel.novelName));
                holder.tagText.setText(Html.fromHtml(novel.tagName == null ? "" : novel.tagName));
                holder.authorText.setText(Html.fromHtml(novel.authorName == null ? "" : novel.authorName));
                holder.introText.setText(Html.fromHtml(novel.summary == null ? "" : novel.summary));
                rs = convertView;
                break;
            }
            case 2: {
                if(convertView==null){
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_activity_sug_item, parent, false);
                    SugItemHolder holder = new SugItemHolder();
                    holder.titleView = convertView.findViewById(R.id.sug_text_view);
                    convertView.setTag(holder);
                }
                final SearchItem item=getResultAt(position);
                SugItemHolder holder = (SugItemHolder)convertView.getTag();
                holder.titleView.setText(Html.fromHtml(item.novelName == null ? "" : item.novelName));
                // Set again on every bind because the listener captures this position's item. A
                // recycled view would otherwise open the previous suggestion.
                holder.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemaRouter.openSchema(context, item.schema);
                    }
                });
                rs=convertView;
                break;
            }
            default:
                rs=null;
        }
        return rs;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header, 1 a result row and 2 a suggestion row. Suggestions appear only
        // when no result count is set.
        return (resultCount != null) ? (position == 0 ? 0 : 1) : 2;
    }
    @Override
    public int getViewTypeCount() {
        // This must cover every value getItemViewType returns (0 to 2), or a recycled view of one
        // layout could be handed to another type.
        return 3;
    }

    @Override
    public void onClick(View v) {
        // Only rows tagged with a NovelItemHolder react, and items with an empty schema are
        // ignored.
        if (NovelItemHolder.class.isInstance(v.getTag())) {
            NovelItemHolder holder = (NovelItemHolder) v.getTag();
            if (holder.novel != null && !TextUtils.isEmpty(holder.novel.schema)) {
                SchemaRouter.openSchema(context, holder.novel.schema);
            }
        }
    }
}
