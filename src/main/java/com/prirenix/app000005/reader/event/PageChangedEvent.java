/*
 * Event wrapping the page the reader shows or prepares; subscribers must allow a null page.
 */
package com.prirenix.app000005.reader.event;

import com.prirenix.app000005.reader.PageContents;

/**
 * Posted when the reader shows or prepares a page; the page may be null.
 */
public class PageChangedEvent {
    public final PageContents pageContents;

    public PageChangedEvent(PageContents pageContents) {
        this.pageContents = pageContents;
    }
}
