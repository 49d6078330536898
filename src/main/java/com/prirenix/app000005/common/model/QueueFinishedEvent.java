package com.prirenix.app000005.common.model;

/**
 * Posted on EventBus when the guide queue has passed all its items.
 */
public class QueueFinishedEvent {
}
