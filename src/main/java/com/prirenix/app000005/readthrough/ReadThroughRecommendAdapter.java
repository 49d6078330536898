/*
 * Lists the read-through screen as one header row followed by one row per recommended book.
 * setData swaps in new data and clears the cached header. The header itself is built by the owning
 * activity, either the finished or the continuing version with the reminder state. Book rows are
 * recycled, and each opens its book's schema through SchemaRouter.
 */
package com.prirenix.app000005.readthrough;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.SchemaRouter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.model.NovelRecItem;

/**
 * The rows of the read-through screen: the finished or continuing header, then the recommended
 * books, each opening its link.
 */
public class ReadThroughRecommendAdapter extends BaseAdapter {
    private final ReadThroughRecommendActivity activity;
    private ReadThroughData data;
    /**
     * Picks the finished header or the continuing header; it is passed in, not read from
     * data.status.
     */
    private boolean finished;
    /**
     * The header is built once per setData and reused, so it keeps its state across scrolls.
     */
    private View header;

    public ReadThroughRecommendAdapter(ReadThroughRecommendActivity activity) {
        this.activity = activity;
    }

    /** The screen hands the book on; the rows need only its data. */
    public void setNovelId(String novelId) {
    }

    public void setData(ReadThroughData data, boolean finished) {
        this.data = data;
        this.finished = finished;
        // Clearing it makes the next getView build the header again for the new data.
        header = null;
    }

    @Override
    public int getCount() {
        // One header plus one row per book: 3 books give 4 rows, and no data gives 0.
        return data == null ? 0 : 1 + data.books.size();
    }

    @Override
    public Object getItem(int position) {
        // Position 0 returns the whole data; later positions are shifted by one into books.
        return position == 0 ? data : data.books.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types keep the header out of book-row recycling, so a convertView here is
        // always a book row.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            if (header == null) {
                // The reminder state shown in the continuing header comes from openRemind == 1.
                header = finished ? activity.createFinishHeader() : activity.createContinueHeader(data.openRemind == 1);
            }
            return header;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.read_through_recommend_book_item, parent, false);
        }
        final NovelRecItem.NovelRecChildItem book = data.books.get(position - 1);
        ImageLoader.loadImage((ImageView) convertView.findViewById(R.id.cover_image_view), book.cover,
                R.drawable.common_image_not_loaded_70_90);
        ((TextView) convertView.findViewById(R.id.novel_name_text_view)).setText(book.name);
        ((TextView) convertView.findViewById(R.id.novel_introduction_text_view)).setText(book.introduction);
        // The listener is set on every bind, so a recycled row opens the book now in it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemaRouter.openSchema(activity, book.schema);
            }
        });
        return convertView;
    }
}
