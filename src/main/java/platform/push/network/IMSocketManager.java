package platform.push.network;

import android.content.Context;

import platform.push.util.Logger;

/**
 * The long connection's socket. The push server's wire protocol is not part of this source, so it
 * keeps only the context it was started with and opens no socket; messages reach IMService as
 * MsgEvents on EventBus.
 */
public class IMSocketManager {
    private static final IMSocketManager INSTANCE = new IMSocketManager();
    private final Logger logger = Logger.getLogger(IMSocketManager.class);
    private Context ctx;

    public static IMSocketManager instance() {
        return INSTANCE;
    }

    public void onStartIMManager(Context ctx) {
        this.ctx = ctx;
    }

    public void reset() {
        logger.d("socket reset");
        ctx = null;
    }
}
