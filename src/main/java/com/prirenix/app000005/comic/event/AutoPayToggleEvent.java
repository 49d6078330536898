/*
 * Holds one immutable flag, fixed at construction, for subscribers to read; the event carries
 * nothing else.
 */
package com.prirenix.app000005.comic.event;

/**
 * Posted when the comic pay page's continue button is tapped: buy the chapter, with autoPay the
 * state of its auto-pay box (later chapters bought without asking).
 */
public class AutoPayToggleEvent {
    public final boolean autoPay;

    public AutoPayToggleEvent(boolean autoPay) {
        this.autoPay = autoPay;
    }
}
