/*
 * One static method, check(), whose empty body makes every call a no-op.
 */
package com.prirenix.app000005.active;

/**
 * Offer pop-ups at the reader's charge page. No offer pop-up is known to this app's data, so
 * check() has none to show.
 */
public class ActivePopupHelper {
    public static void check() {
    }
}
