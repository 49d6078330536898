/*
 * Backs the comic catalog's list. setData copies the novel's chapters into the adapter's own list,
 * reversing it for descending order, and getView draws each chapter, selecting its title when it
 * is the fragment's currentChapter. Every row sends its clicks to the fragment, which can read the
 * chapter from the row's ChapterViewHolder tag.
 */
package com.prirenix.app000005.novelcatalog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.model.Chapter;
import com.prirenix.app000005.model.Novel;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The rows of ComicCatalogFragment: the novel's chapters first to last or last to first, the
 * fragment's current chapter marked; a tapped row goes to the fragment.
 */
class ChapterAdapter extends BaseListAdapter {
    private final ComicCatalogFragment fragment;
    /**
     * A private copy, so reversing it leaves novel.chapters in its original order.
     */
    private final ArrayList<Chapter> chapters = new ArrayList<>();

    ChapterAdapter(ComicCatalogFragment fragment) {
        this.fragment = fragment;
    }

    void setData(Novel novel, boolean ascending) {
        chapters.clear();
        // novel.chapters must not be null, since addAll throws on a null collection.
        chapters.addAll(novel.chapters);
        if (!ascending) {
            Collections.reverse(chapters);
        }
        refresh();
    }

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
        ChapterViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comic_catalog_item, parent, false);
            holder = new ChapterViewHolder();
            holder.titleTextView = convertView.findViewById(R.id.comic_catalog_item_title_text_view);
            // The listener is attached once per inflated row and stays on recycled rows. The
            // holder's chapter, rebound below, is what identifies the tapped chapter.
            convertView.setOnClickListener(fragment);
            convertView.setTag(holder);
        } else {
            holder = (ChapterViewHolder) convertView.getTag();
        }
        holder.chapter = chapters.get(position);
        holder.titleTextView.setText(holder.chapter.title);
        // Compared by reference: a row is selected only when it holds the very Chapter object
        // stored in currentChapter, not an equal copy.
        holder.titleTextView.setSelected(holder.chapter == fragment.currentChapter);
        return convertView;
    }
}
