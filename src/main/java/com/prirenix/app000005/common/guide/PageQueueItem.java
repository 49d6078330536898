package com.prirenix.app000005.common.guide;

import java.io.Serializable;

/**
 * One item of the guide queue that PageQueueMainActivity runs; passed in the intent, so
 * Serializable.
 */
public interface PageQueueItem extends Serializable {
}
