/*
 * endIndex is exclusive, so endIndex - startIndex is the line's length; for example 10 to 24 holds
 * 14 characters.
 */
package com.prirenix.app000005.reader;

/**
 * One laid-out line: the characters [startIndex, endIndex) of a chapter's paragraph.
 */
public class LineContent {
    public int chapterOrder;
    public int paragraphIndex;
    public int startIndex;
    public int endIndex;
    public String text;
}
