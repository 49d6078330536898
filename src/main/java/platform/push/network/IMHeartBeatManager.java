package platform.push.network;

import android.content.Context;

import platform.push.util.Logger;

/**
 * The long connection's heartbeat: counts the heartbeats due (IMService's alarm command) while
 * the connection is logged in.
 */
public class IMHeartBeatManager {
    private static final IMHeartBeatManager INSTANCE = new IMHeartBeatManager();
    private final Logger logger = Logger.getLogger(IMHeartBeatManager.class);
    private Context ctx;
    private boolean loggedIn;

    public static IMHeartBeatManager instance() {
        return INSTANCE;
    }

    public void onStartIMManager(Context ctx) {
        this.ctx = ctx;
    }

    public void onloginNetSuccess() {
        loggedIn = true;
    }

    public void onHeartbeatAlerm() {
        if (loggedIn) {
            logger.d("heartbeat");
        }
    }

    public void reset() {
        loggedIn = false;
        ctx = null;
    }
}
