package com.prirenix.app000005.bookshelf.event;

/**
 * Posted on the EventBus to ask for the dialog about how book coins are earned.
 */
public class ShowBookCoinDialogEvent {
}
