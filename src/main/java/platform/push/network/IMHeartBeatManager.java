/*
 * Gates heartbeats on a login flag: onloginNetSuccess sets it, reset clears it, and
 * onHeartbeatAlerm sends only while it is set.
 */
package platform.push.network;

import android.content.Context;

/**
 * The long connection's heartbeat: IMService's alarm command sends a heartbeat frame while the
 * connection is logged in.
 */
public class IMHeartBeatManager {
    private static final IMHeartBeatManager INSTANCE = new IMHeartBeatManager();
    private volatile boolean loggedIn;

    public static IMHeartBeatManager instance() {
        return INSTANCE;
    }

    public void onStartIMManager(Context ctx) {
    }

    public void onloginNetSuccess() {
        loggedIn = true;
    }

    public void onHeartbeatAlerm() {
        if (loggedIn) {
            // A heartbeat is an empty-body frame with id 0; IMSocketManager.send drops it when
            // there is no socket.
            IMSocketManager.instance().send(new IMFrame(IMFrame.HEARTBEAT, 0, new byte[0]));
        }
    }

    public void reset() {
        loggedIn = false;
    }
}
