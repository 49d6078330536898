/*
 * A static clock offset that callers set and read directly, plus an empty check() hook.
 */
package com.prirenix.app000005.active;

/**
 * The server's clock as the app knows it: serverTimeOffset is the local clock minus the server's,
 * in ms, as the last reading report gave it.
 */
public class ActiveTimer {
    /**
     * Server time is local time minus this: a local 10000 ms with an offset of 2000 gives 8000.
     */
    public static long serverTimeOffset;

    /**
     * Called where a timed offer could be counted down. No timed offer is known to this app's
     * data, so there is nothing to time.
     */
    public static void check() {
    }
}
