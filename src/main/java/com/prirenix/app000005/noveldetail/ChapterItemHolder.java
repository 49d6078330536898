/*
 * Fills one table-of-contents row with a chapter's cover, title and status. The status shows a
 * grey downloaded label when the bookshelf reports the chapter as saved. Otherwise it shows the
 * chapter's own status text rendered as HTML, or blank when there is none.
 */
package com.prirenix.app000005.noveldetail;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.model.Chapter;
import com.prirenix.app000005.model.Novel;
import com.prirenix.app000005.common.utils.BookshelfUtils;
import com.prirenix.app000005.common.utils.ImageLoader;

public class ChapterItemHolder {
    private TextView titleView;
    private TextView statusView;
    private ImageView coverImage;

    public ChapterItemHolder(View convertView) {
        this.coverImage = (ImageView)convertView.findViewById(R.id.chapter_cover_image_view);
        this.titleView = (TextView) convertView.findViewById(R.id.chapter_title_text_view);
        this.statusView = (TextView) convertView.findViewById(R.id.chapter_status_text_view);
    }

    public void bind(Novel novel, Chapter chapter) {
        ImageLoader.loadImage(coverImage, chapter.coverUrl, R.drawable.common_image_not_loaded_90_72);
        titleView.setText(chapter.title);
        // This plain-text value never survives, because one of the branches below always sets the
        // status again.
        statusView.setText(chapter.statusText);
        // The chapter id is an int but the check takes a string, so id 42 is passed as "42".
        if (BookshelfUtils.isChapterDownloaded(novel.id, Integer.toString(chapter.id))) {
            statusView.setText(Html.fromHtml("<font color=\"#999999\">已下载</font>"));
        } else {
            if (!TextUtils.isEmpty(chapter.statusText)) {
                statusView.setText(Html.fromHtml(chapter.statusText));
            } else {
                // A null or empty status shows as blank rather than going through Html.fromHtml.
                statusView.setText("");
            }
        }
    }
}
