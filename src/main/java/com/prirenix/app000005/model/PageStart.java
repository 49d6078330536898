/*
 * A pair of indexes marking where a page begins: first the paragraph, then the character within
 * it. Both stay 0 until set.
 */
package com.prirenix.app000005.model;

import java.io.Serializable;

/**
 * Where a laid-out page starts: the paragraph and the character in it. Layout state only.
 */
public class PageStart implements Serializable {
    public int paragraphIndex;
    public int columnIndex;
}
