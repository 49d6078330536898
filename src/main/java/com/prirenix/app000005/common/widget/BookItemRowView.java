/*
 * Builds a fixed number of cells from one layout at construction and keeps, for each index, the
 * link and the two analytics values a tap uses. Subclasses fill cells by index through setItem and
 * setComicHint, and reset hides them all before a refill. A tap reads the arrays at tap time, so
 * the last setItem for that index decides what is reported and opened.
 */
package com.prirenix.app000005.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * A row of equal book cells (cover, name, comic hint). A tapped cell reports ESSENCE_CLICK with
 * its channel and opens its link.
 */
abstract class BookItemRowView extends LinearLayout {
    /**
     * All four arrays have the constructor's count and share indexes: cell i uses links[i],
     * channelTypes[i] and channelTitles[i].
     */
    private final View[] cells;
    private final String[] links;
    private final String[] channelTypes;
    private final String[] channelTitles;

    BookItemRowView(Context context, AttributeSet attrs, int count) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        cells = new View[count];
        links = new String[count];
        channelTypes = new String[count];
        channelTitles = new String[count];
        for (int i = 0; i < count; i++) {
            // A final copy of the loop index for the listener, which runs long after the loop has
            // ended.
            final int index = i;
            cells[i] = LayoutInflater.from(context).inflate(R.layout.book_item_cell, this, false);
            // Invisible rather than gone, so an empty cell still takes its place in the row and
            // the filled cells keep their positions.
            cells[i].setVisibility(INVISIBLE);
            cells[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event sends the channel type as "type" and the channel title as
                    // "template"; both stay null until setItem fills that index.
                    HashMap<String, String> par = new HashMap<>();
                    par.put("type", channelTypes[index]);
                    par.put("template", channelTitles[index]);
                    MobclickAgent.onEvent(getContext(), "ESSENCE_CLICK", par);
                    SchemaRouter.openSchema(getContext(), links[index]);
                }
            });
            addView(cells[i]);
        }
    }

    /**
     * An index outside 0 to count minus 1 throws. Showing the cell here means a reset row becomes
     * visible again cell by cell as items are set.
     */
    void setItem(int index, String cover, String link, String name, String channelType, String channelTitle) {
        View cell = cells[index];
        cell.setVisibility(VISIBLE);
        ImageLoader.loadImage((ImageView) cell.findViewById(R.id.book_cover_image_view), cover,
                R.drawable.common_image_not_loaded_70_90);
        ((TextView) cell.findViewById(R.id.book_name_text_view)).setText(name);
        links[index] = link;
        channelTypes[index] = channelType;
        channelTitles[index] = channelTitle;
    }

    /** Hides every cell, so cells a new set of books does not fill show nothing. */
    public void reset() {
        // Links and analytics values stay in the arrays; the next setItem for an index overwrites
        // them.
        for (View cell : cells) {
            cell.setVisibility(INVISIBLE);
        }
    }

    void setComicHint(int index, String hint) {
        TextView hintView = cells[index].findViewById(R.id.book_comic_hint_text_view);
        hintView.setText(hint);
        // A null or empty hint removes the hint view from the layout, so a cell with no hint shows
        // only its cover and name.
        hintView.setVisibility(TextUtils.isEmpty(hint) ? GONE : VISIBLE);
    }
}
