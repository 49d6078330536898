/*
 * newInstance stores the current chapter's order number, the direction flag and the listener in
 * plain fields. setNovel then fills a private chapter list, which the inner adapter draws. A click
 * maps its list position back into that same list, so when reversed is set, positions follow the
 * reversed order.
 */
package com.prirenix.app000005.novelcatalog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.uibase.BaseFragment;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.model.Chapter;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.noveldetail.ChapterItemHolder;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A book's chapter list: the chapter being read stands out, the list may run newest first, and a
 * tapped chapter goes to the listener.
 */
public class NovelCatalogFragment extends BaseFragment {
    public interface ChapterSelectedListener {
        void onChapterSelected(Chapter chapter);
    }

    /**
     * Compared with each chapter's orderNum to mark the chapter being read. A number that no
     * chapter has marks nothing.
     */
    private int currentOrder;
    private boolean reversed;
    private ChapterSelectedListener listener;
    private Novel novel;
    private final ArrayList<Chapter> chapters = new ArrayList<>();
    private final ChapterAdapter adapter = new ChapterAdapter();

    public static NovelCatalogFragment newInstance(int currentOrder, boolean reversed, ChapterSelectedListener listener) {
        NovelCatalogFragment fragment = new NovelCatalogFragment();
        fragment.currentOrder = currentOrder;
        fragment.reversed = reversed;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.novel_catalog_fragment, container, false);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a null listener, taps do nothing.
                if (listener != null) {
                    listener.onChapterSelected(chapters.get(position));
                }
            }
        });
        return list;
    }

    /** Shows the novel's chapters; null clears the list. */
    public void setNovel(Novel novel) {
        this.novel = novel;
        chapters.clear();
        // A novel whose chapters are null also leaves the list empty.
        if (novel != null && novel.chapters != null) {
            chapters.addAll(novel.chapters);
            if (reversed) {
                Collections.reverse(chapters);
            }
        }
        // Runs for a null novel too, so the rows of an earlier book are redrawn away after the
        // clear.
        adapter.refresh();
    }

    private class ChapterAdapter extends BaseListAdapter {
        @Override
        public int getCount() {
            return chapters.size();
        }

        @Override
        public Object getItem(int position) {
            return chapters.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.novel_catalog_chapter_item, parent, false);
                // The holder is created once per inflated row and reused whenever the row is
                // recycled.
                convertView.setTag(new ChapterItemHolder(convertView));
            }
            Chapter chapter = chapters.get(position);
            TextView title = convertView.findViewById(R.id.chapter_title_text_view);
            // Rows with pageType 1 show the fixed cover label and the status text instead of the
            // holder's normal binding.
            if (chapter.pageType == 1) {
                title.setText(R.string.catalog_cover);
                ((TextView) convertView.findViewById(R.id.chapter_status_text_view)).setText(chapter.statusText);
            } else {
                ((ChapterItemHolder) convertView.getTag()).bind(novel, chapter);
            }
            // Selection is set for both kinds of row, by order number. For example, with
            // currentOrder 12, only the chapter whose orderNum is 12 is highlighted.
            title.setSelected(chapter.orderNum == currentOrder);
            return convertView;
        }
    }
}
