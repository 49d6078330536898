/*
 * Holds the views of the reader's cover page, which one inflation of reader_cover creates
 * together. The constructor looks up each text and image view once, so a caller can fill them
 * straight from the fields.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;

/**
 * The reader's cover page: the book's cover, name and author.
 */
class NovelCoverViewHolder {
    final View root;
    final ImageView coverImage;
    final TextView nameText;
    final TextView authorText;
    final TextView startTimeText;
    final TextView wordsCountText;
    final TextView chaptersCountText;
    final TextView tagsText;

    NovelCoverViewHolder(Context context, ViewGroup parent) {
        // attachToRoot is false, so the caller must add root to its parent itself; parent only
        // supplies the layout parameters.
        root = LayoutInflater.from(context).inflate(R.layout.reader_cover, parent, false);
        coverImage = root.findViewById(R.id.reader_cover_image);
        nameText = root.findViewById(R.id.reader_cover_name);
        authorText = root.findViewById(R.id.reader_cover_author);
        startTimeText = root.findViewById(R.id.reader_cover_start_time);
        wordsCountText = root.findViewById(R.id.reader_cover_words_count);
        chaptersCountText = root.findViewById(R.id.reader_cover_chapters_count);
        tagsText = root.findViewById(R.id.reader_cover_tags);
    }
}
