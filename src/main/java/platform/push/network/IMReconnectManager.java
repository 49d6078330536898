package platform.push.network;

import android.content.Context;
import android.content.Intent;

import platform.push.service.IMService;
import platform.push.util.Logger;

/**
 * Keeps the long connection's state: started once IMService has the server's address, logged in
 * once the server accepted it, and (re)connect requests from IMService's commands.
 */
public class IMReconnectManager {
    private static final IMReconnectManager INSTANCE = new IMReconnectManager();
    private final Logger logger = Logger.getLogger(IMReconnectManager.class);
    private Context ctx;
    private boolean started;
    private boolean loggedIn;

    public static IMReconnectManager instance() {
        return INSTANCE;
    }

    public void onStartIMManager(Context ctx) {
        this.ctx = ctx;
    }

    public void start() {
        logger.i("connect to " + IMService.host + ":" + IMService.port);
        started = true;
        loggedIn = false;
    }

    public void onAction(Intent action) {
        if (started && IMService.ACTION_RECONNECT.equals(action.getAction())) {
            start();
        }
    }

    public void onLoginSuccess() {
        loggedIn = true;
    }

    public void reset() {
        started = false;
        loggedIn = false;
        ctx = null;
    }
}
