package com.prirenix.app000005.common.bean;

/**
 * Posted on the EventBus when what the red dots show may have changed.
 */
public class ReddotEvent {
}
