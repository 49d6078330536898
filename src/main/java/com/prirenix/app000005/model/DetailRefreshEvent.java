package com.prirenix.app000005.model;

/**
 * EventBus event: the open detail screens reload their book.
 */
public class DetailRefreshEvent {
}
