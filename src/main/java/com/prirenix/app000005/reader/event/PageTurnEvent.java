/*
 * Event telling subscribers that paging left the current chapter: the direction, and the order of
 * the chapter entered.
 */
package com.prirenix.app000005.reader.event;

/**
 * Posted when a page turn crosses into the previous or next chapter, with that chapter's order.
 */
public class PageTurnEvent {
    public enum TurnType {
        TURN_TYPE_PRE, TURN_TYPE_NEXT
    }

    public final TurnType turnType;
    /**
     * The order of the chapter being entered, not the one left.
     */
    public final int chapterOrder;

    public PageTurnEvent(TurnType turnType, int chapterOrder) {
        this.turnType = turnType;
        this.chapterOrder = chapterOrder;
    }
}
