/*
 * Event data naming a chapter the reader loaded from the server, by order and id.
 */
package com.prirenix.app000005.reader.event;

/**
 * Posted when the reader has loaded a chapter from the server: its order and id.
 */
public class ChapterLoadedEvent {
    public final int orderNum;
    public final int chapterId;

    public ChapterLoadedEvent(int orderNum, int chapterId) {
        this.orderNum = orderNum;
        this.chapterId = chapterId;
    }
}
