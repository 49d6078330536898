/*
 * Shows a comic's chapter list, lets the user switch it between ascending and descending order,
 * and passes a tapped row's chapter to the listener given to newInstance. setNovel must run after
 * onCreateView, because it writes to the views and adapter created there. selectChapter and
 * findChapterIndex then read that same novel and the check box state to mark a chapter and scroll
 * to it. While the view exists, the fragment listens on the default EventBus for chapter title
 * changes and writes them into the loaded novel.
 */
package com.prirenix.app000005.novelcatalog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.model.Chapter;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.common.uibase.BaseFragment;
import com.prirenix.app000005.reader.setting.ChapterTitleEvent;

import de.greenrobot.event.EventBus;

/**
 * 目录的Fragment
 */
public class ComicCatalogFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Novel novel;
    Chapter currentChapter;

    private TextView chaptersCountText;
    private CompoundButton orderCheckBox;
    private ListView listView;
    private ChapterAdapter adapter;
    private OnChapterSelectedListener chapterListener;

    public static ComicCatalogFragment newInstance(OnChapterSelectedListener onChapterSelectedListener) {
        ComicCatalogFragment fragment = new ComicCatalogFragment();
        fragment.chapterListener = onChapterSelectedListener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.comic_catalog_fragment, container, false);
        chaptersCountText = rootView.findViewById(R.id.chapters_count_text_view);
        orderCheckBox = rootView.findViewById(R.id.table_of_contents_order_check_box);
        orderCheckBox.setOnCheckedChangeListener(this);

        adapter = new ChapterAdapter(this);
        listView = rootView.findViewById(R.id.list_view);
        listView.setAdapter(adapter);

        // Registered here and unregistered in onDestroyView, so title events arrive only while the
        // list views exist.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    /**
     * EventBus delivers this on the main thread because of the method name. The first chapter
     * whose orderNum matches gets the new title in place, and the list is refreshed even when no
     * novel is loaded.
     */
    public void onEventMainThread(ChapterTitleEvent event) {
        if (novel != null) {
            for (Chapter c : novel.chapters) {
                if (c.orderNum == event.chapterOrder) {
                    c.title = event.title;
                    break;
                }
            }
        }
        adapter.refresh();
    }

    public void setNovel(Novel novel) {
        this.novel = novel;
        chaptersCountText.setText("共" + this.novel.chapterCount + "话");
        // novel is assigned before this call, so if the box was unchecked and the listener fires,
        // onCheckedChanged already sees the new novel.
        orderCheckBox.setChecked(true);
        adapter.setData(this.novel, true);
    }

    public void selectChapter(int chapterOrder) {
        if (novel != null) {
            // Looks in chapterMap first and falls back to a linear scan of chapters. If neither
            // finds the order, currentChapter stays null.
            currentChapter = novel.chapterMap.get(chapterOrder);
            if (currentChapter == null) {
                for (Chapter c : novel.chapters) {
                    if (c.orderNum == chapterOrder) {
                        currentChapter = c;
                        break;
                    }
                }
            }

            adapter.refresh();
            listView.setSelection(findChapterIndex(chapterOrder));
        }
    }

    /**
     * Turns a chapter order into a list position for the current sort, and needs a loaded novel.
     * Example: chapters with orderNum 1, 2, 3 in descending mode and chapterOrder 3 give i = 0,
     * since position 0 holds chapters[2]. When nothing matches, both branches point at the last
     * entry of chapters: index size - 1 when ascending, 0 when descending.
     */
    int findChapterIndex(int chapterOrder) {
        boolean found = false;
        int index = 0;
        for (int i = 0; i < novel.chapters.size(); ++i) {
            Chapter c = null;
            if (orderCheckBox.isChecked()) {
                c = novel.chapters.get(i);
            } else {
                c = novel.chapters.get(novel.chapters.size() - 1 - i);
            }

            if (c.orderNum == chapterOrder) {
                index = i;
                found = true;
                break;
            }
        }

        if (!found) {
            if (orderCheckBox.isChecked()) {
                index = novel.chapters.size() - 1;
            } else {
                index = 0;
            }
        }
        return index;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.catalog_list_item_view:
                // isInstance is false for a null or foreign tag, so such clicks are ignored.
                if (ChapterViewHolder.class.isInstance(v.getTag())) {
                    final ChapterViewHolder holder = (ChapterViewHolder) v.getTag();
                    if (chapterListener != null) {
                        chapterListener.onChapterSelected(holder.chapter);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.table_of_contents_order_check_box:
                // The label follows the new state. The adapter is refilled in that order only once
                // a novel has been set.
                if (isChecked) {
                    orderCheckBox.setText("正序");
                } else {
                    orderCheckBox.setText("倒序");
                }

                if (novel != null) {
                    adapter.setData(novel, isChecked);
                }
                break;
            default:
                break;
        }
    }

    public interface OnChapterSelectedListener {
        void onChapterSelected(Chapter chapter);
    }
}
