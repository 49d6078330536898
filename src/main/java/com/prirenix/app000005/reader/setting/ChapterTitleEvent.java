/*
 * Event data pairing a chapter order with its title, so listeners can update a catalog entry.
 */
package com.prirenix.app000005.reader.setting;

/**
 * Posted when a reader has loaded a chapter: its order and title, for the catalog to show.
 */
public class ChapterTitleEvent {
    public int chapterOrder;
    public String title;

    public ChapterTitleEvent(int chapterOrder, String title) {
        this.chapterOrder = chapterOrder;
        this.title = title;
    }
}
