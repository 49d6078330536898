/*
 * Carries one public, mutable layout resource id as a Serializable queue entry.
 */
package com.prirenix.app000005.common.guide;

/**
 * A guide queue item that shows one guide layout once.
 */
public class LayoutGuideItem implements PageQueueItem {
    public int layoutId;

    public LayoutGuideItem(int layoutId) {
        this.layoutId = layoutId;
    }
}
