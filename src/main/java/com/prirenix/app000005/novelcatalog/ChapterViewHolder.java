/*
 * Cached views and data for one recycled comic catalog row. chapter is replaced every time the row
 * is rebound.
 */
package com.prirenix.app000005.novelcatalog;

import android.widget.TextView;

import com.prirenix.app000005.model.Chapter;

/**
 * One row of the comic catalog: the chapter it shows, kept as the row's tag.
 */
class ChapterViewHolder {
    Chapter chapter;
    TextView titleTextView;
}
