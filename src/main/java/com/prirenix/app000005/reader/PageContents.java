/*
 * Describes one laid-out page, which the reader passes between its paging code, the activity and
 * page events. Every field except pageType and bookmarkId is final, so a changed layout means
 * building new instances. Text pages carry their lines, while cover and back-cover pages carry
 * none.
 */
package com.prirenix.app000005.reader;

import java.util.ArrayList;

/**
 * One page of the reader: its chapter and index, its type (0 body, 1 cover, 4 compel share, 5/6
 * charge logged out/in, 7 need pay, 9 back cover, -1 not loaded, -2 reload), the chapter name and
 * the lines laid out on it (a null entry ends a paragraph).
 */
public class PageContents {
    public final int chapterOrder;
    public final int pageIndex;
    public final float pageProgress;
    public int pageType;
    public final String chapterName;
    public final ArrayList<LineContent> lines;
    public final boolean isLastPage;
    /** The bookmark on the page, 0 for none. */
    public int bookmarkId;

    /** A single page that has no text: the cover or the back cover. */
    PageContents(int chapterOrder, int pageType) {
        // Gives pageIndex 0, progress 0, an empty name and null lines, and marks the page as its
        // chapter's last, because the page stands alone.
        this(chapterOrder, 0, 0f, pageType, "", null, true);
    }

    PageContents(int chapterOrder, int pageIndex, float pageProgress, int pageType, String chapterName,
                 ArrayList<LineContent> lines, boolean isLastPage) {
        this.chapterOrder = chapterOrder;
        this.pageIndex = pageIndex;
        this.pageProgress = pageProgress;
        // pageType is not final, so code holding the page can retype it in place (for example to a
        // reload page) without laying it out again.
        this.pageType = pageType;
        // A null name becomes "", so readers of chapterName need no null check.
        this.chapterName = chapterName == null ? "" : chapterName;
        // Lines are null for the single pages built by the two-argument constructor, so callers
        // must check before iterating.
        this.lines = lines;
        this.isLastPage = isLastPage;
    }
}
