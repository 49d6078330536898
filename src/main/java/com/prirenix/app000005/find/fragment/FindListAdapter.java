/*
 * FindListAdapter adapts FindListObject rows to a ListView, with one recycled view type for each
 * known row type plus one for unknown types. getItemViewType turns a row's type string into its
 * index in TYPES, and getView switches on that index. It builds a view and its holder only when
 * convertView is null, keeps the holder in the view's tag, and rebinds the row's data on every
 * call. Rank rows and three rows fill three fixed slots from list and hide the slots past its end.
 */
package com.prirenix.app000005.find.fragment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.widget.ReddotView;
import com.prirenix.app000005.find.adapter.FindItemHotPicAdapter;
import com.prirenix.app000005.find.adapter.RankViewHolder;
import com.prirenix.app000005.find.bean.FindListObject;
import com.prirenix.app000005.find.reddot.ReddotStats;
import com.prirenix.app000005.widget.FilterViewBig;
import com.prirenix.app000005.widget.FilterViewSmall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The find list: one row per FindListObject, made by the holder or adapter of its type. A type
 * this version does not know gets an empty row.
 */
class FindListAdapter extends BaseListAdapter {
    /**
     * Order matters: a type's index here is its view type, and getView's case labels 0 to 5 follow
     * it, so reordering or inserting an entry means changing both together.
     */
    private static final List<String> TYPES = Arrays.asList("banner", "icons", "hot_pic", "rank", "three", "filter");
    /**
     * The adapter's own list: setItems copies into it, so later changes to the caller's list do
     * not reach the adapter.
     */
    private final ArrayList<FindListObject> items = new ArrayList<>();

    /**
     * Clears before adding, so a second call replaces the rows instead of appending to them; list
     * must not be null, because addAll reads it.
     */
    void setItems(List<FindListObject> list) {
        items.clear();
        items.addAll(list);
        refresh();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FindListObject getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // One more than TYPES, for the catch-all type; ListView needs every value getItemViewType
        // returns to be below this count, here 0 to 6.
        return TYPES.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // indexOf returns -1 for a type string not in TYPES, so a type such as "video" gives -1
        // and maps to TYPES.size(), 6, the catch-all.
        int type = TYPES.indexOf(getItem(position).type);
        return type < 0 ? TYPES.size() : type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        FindListObject item = getItem(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Case numbers are TYPES indexes: 0 banner, 1 icons, 2 hot_pic, 3 rank, 4 three and 5
        // filter; only 6 reaches default.
        switch (getItemViewType(position)) {
            case 0:
                // A recycled banner view already holds its BannerAdapter in the tag, so only a new
                // view creates one.
                if (convertView == null) {
                    ViewPager pager = (ViewPager) inflater.inflate(R.layout.find_item_banner, parent, false);
                    BannerAdapter banner = new BannerAdapter(context, pager);
                    pager.setAdapter(banner);
                    // The same BannerAdapter serves as the pager's adapter and as its page-change
                    // listener.
                    pager.addOnPageChangeListener(banner);
                    convertView = pager;
                    convertView.setTag(banner);
                }
                ((BannerAdapter) convertView.getTag()).setItems(item.list);
                return convertView;
            case 1:
                if (convertView == null) {
                    FindItemMultiIconHolder icons = new FindItemMultiIconHolder(
                            FindItemMultiIconHolder.Companion.getConvertView(context, parent));
                    convertView = icons.getConvertView();
                    convertView.setTag(icons);
                }
                ((FindItemMultiIconHolder) convertView.getTag()).bindItem(item);
                return convertView;
            case 2:
                if (convertView == null) {
                    RecyclerView recycler = (RecyclerView) inflater.inflate(R.layout.find_item_hotpic, parent, false);
                    recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    recycler.setAdapter(new FindItemHotPicAdapter(context));
                    // No tag is set: on rebinding, the hot-pic adapter is taken back from the
                    // RecyclerView itself.
                    convertView = recycler;
                }
                ((FindItemHotPicAdapter) ((RecyclerView) convertView).getAdapter()).setData(item.hotPics);
                return convertView;
            case 3:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.find_item_rank, parent, false);
                    // RankViewHolder wraps the inflated view and stays in its tag for reuse.
                    convertView.setTag(new RankViewHolder(convertView));
                }
                bindRank((RankViewHolder) convertView.getTag(), item);
                return convertView;
            case 4:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.find_item_three, parent, false);
                    convertView.setTag(new ThreeViewHolder(convertView));
                }
                bindThree((ThreeViewHolder) convertView.getTag(), item);
                return convertView;
            case 5:
                // Bound once: the panel keeps the filter set and choices the user has made.
                if (convertView == null) {
                    // setFilterViewSmall links the layout's two filter views before any data is
                    // given to the big one.
                    convertView = inflater.inflate(R.layout.find_item_filter, parent, false);
                    FilterViewBig filter = convertView.findViewById(R.id.filter_view_big);
                    filter.setFilterViewSmall((FilterViewSmall) convertView.findViewById(R.id.filter_view_small));
                    // setDataList receives every set of rows, one set for each choice of the first
                    // row; setData then shows set 0, the set for the first choice.
                    filter.setDataList(item.filters);
                    // An empty filters list skips setData, leaving the panel without rows instead
                    // of calling get(0) on an empty list.
                    if (!item.filters.isEmpty()) {
                        filter.setData(item.filters.get(0), null, null, null, null);
                    }
                }
                return convertView;
            default:
                // A new blank view for unknown types; it holds no data, so nothing is reused.
                return new View(context);
        }
    }

    /** The board's icon opens the board; each of its first three lines opens its novel. */
    private void bindRank(RankViewHolder holder, final FindListObject item) {
        ImageLoader.loadImage(holder.getIvRank(), item.iconUrl);
        // A new listener is set on each bind and replaces the one a recycled view held, so a tap
        // follows the current row.
        holder.getIvRank().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemaRouter.openSchema(v.getContext(), item.schema);
            }
        });
        // Parallel arrays over the three fixed lines; titles[i] belongs to lines[i].
        TextView[] titles = {holder.getTvRank0(), holder.getTvRank1(), holder.getTvRank2()};
        View[] lines = {holder.getLlRank0(), holder.getLlRank1(), holder.getLlRank2()};
        for (int i = 0; i < lines.length; i++) {
            if (i < item.list.size()) {
                final FindListObject.FindListItemObject entry = item.list.get(i);
                titles[i].setText(entry.title);
                lines[i].setVisibility(View.VISIBLE);
                lines[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemaRouter.openSchema(v.getContext(), entry.schema);
                    }
                });
            } else {
                // Also needed because a recycled view may still show this line from an earlier
                // row; INVISIBLE keeps the line's space in the layout, which GONE would not.
                lines[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /** Each entry shows its icon, title and red dot; a tap opens it and clears its dot. */
    private void bindThree(ThreeViewHolder holder, FindListObject item) {
        // Four parallel arrays over the holder's three cells, indexed together as left, middle and
        // right.
        View[] cells = {holder.getRlLeft(), holder.getRlMiddle(), holder.getRlRight()};
        ImageView[] icons = {holder.getIconLeft(), holder.getIconMiddle(), holder.getIconRight()};
        TextView[] titles = {holder.getTitleLeft(), holder.getTitleMiddle(), holder.getTitleRight()};
        final ReddotView[] dots = {holder.getRedDot1(), holder.getRedDot2(), holder.getRedDot3()};
        for (int i = 0; i < cells.length; i++) {
            // Cells past the end of list are hidden and skipped; with one entry, the middle and
            // right cells go invisible.
            if (i >= item.list.size()) {
                cells[i].setVisibility(View.INVISIBLE);
                continue;
            }
            final FindListObject.FindListItemObject entry = item.list.get(i);
            // Copied to a final local so the click listener clears this cell's dot; the loop
            // variable i cannot be captured.
            final ReddotView dot = dots[i];
            // Set visible on purpose, because a recycled view may have hidden this cell for a
            // shorter row.
            cells[i].setVisibility(View.VISIBLE);
            ImageLoader.loadImage(icons[i], entry.iconUrl);
            titles[i].setText(entry.title);
            // The dot's visibility is read again from ReddotStats on every bind, keyed by the
            // entry's id.
            ReddotStats.tracker.showReddot(dot, entry.id);
            cells[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The schema opens first, and then the dot is cleared and its id recorded as
                    // read, so later binds keep it hidden.
                    SchemaRouter.openSchema(v.getContext(), entry.schema);
                    ReddotStats.tracker.clearReddot(dot, entry.id);
                }
            });
        }
    }
}
