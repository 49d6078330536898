/*
 * Gates reconnects with a started flag. start sets the flag and asks IMSocketManager to connect,
 * which replaces any open socket. onAction reconnects only while the flag is set and the intent's
 * action is ACTION_RECONNECT. IMSocketManager calls onAction itself when a write on its current
 * socket fails, so after reset those failures no longer reconnect.
 */
package platform.push.network;

import android.content.Context;
import android.content.Intent;

import platform.push.service.IMService;
import platform.push.util.Logger;

/**
 * Starts the long connection once IMService has the server's address, and starts it again on
 * IMService's reconnect command or a failed write, until reset.
 */
public class IMReconnectManager {
    private static final IMReconnectManager INSTANCE = new IMReconnectManager();
    private final Logger logger = Logger.getLogger(IMReconnectManager.class);
    private volatile boolean started;

    public static IMReconnectManager instance() {
        return INSTANCE;
    }

    public void onStartIMManager(Context ctx) {
    }

    public void start() {
        logger.i("connect to " + IMService.host + ":" + IMService.port);
        started = true;
        IMSocketManager.instance().connect();
    }

    public void onAction(Intent action) {
        // Reconnects at once, with no delay; the caller, such as IMSocketManager's write thread,
        // returns once connect has started the new reader thread.
        if (started && IMService.ACTION_RECONNECT.equals(action.getAction())) {
            start();
        }
    }

    public void onLoginSuccess() {
        logger.i("logged in");
    }

    public void reset() {
        started = false;
    }
}
