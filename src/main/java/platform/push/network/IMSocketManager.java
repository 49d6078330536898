/*
 * connect and reset are synchronized on the manager, and socket always names the latest socket, or
 * null after reset. Each connect starts one reader thread, which connects, writes the login and
 * reads that socket until it throws. Each send starts one writer thread. Writes to a socket are
 * serialized on the socket object, and a write failure reconnects only if that socket is still the
 * current one.
 */
package platform.push.network;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import de.greenrobot.event.EventBus;
import platform.push.event.LoginEvent;
import platform.push.event.MsgEvent;
import platform.push.protobuf.im.common.ChannelType;
import platform.push.protobuf.im.common.PushMessage;
import platform.push.service.IMService;
import platform.push.util.Logger;

/**
 * The long connection's socket: connect() opens a TCP socket to IMService.host:port on a thread
 * of its own, closing any earlier one, logs in with IMService.commonInfo and reads the server's
 * frames (see IMFrame). An accepted login posts LoginEvent.LOGIN_OK, each message a MsgEvent, on
 * EventBus. A write that fails asks the reconnect manager to connect again.
 */
public class IMSocketManager {
    private static final IMSocketManager INSTANCE = new IMSocketManager();
    /**
     * Connect timeout in milliseconds, passed to Socket.connect.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private final Logger logger = Logger.getLogger(IMSocketManager.class);
    /**
     * Volatile so that send's unsynchronized read sees the socket set by connect or cleared by
     * reset on another thread.
     */
    private volatile Socket socket;

    public static IMSocketManager instance() {
        return INSTANCE;
    }

    public void onStartIMManager(Context ctx) {
    }

    public synchronized void connect() {
        // Closing the old socket first makes its reader thread's blocking read throw, so that loop
        // ends and only the new socket's reader keeps running.
        reset();
        final Socket s = new Socket();
        // Published before connecting, so send and write's identity check already see this socket.
        socket = s;
        new Thread(new Runnable() {
            @Override
            public void run() {
                read(s);
            }
        }, "im-socket").start();
    }

    private void read(Socket s) {
        try {
            s.connect(new InetSocketAddress(IMService.host, IMService.port), CONNECT_TIMEOUT);
            // The login goes out on the reader thread before reading starts, with id 0 and
            // IMService.commonInfo serialized to JSON as the body.
            write(s, new IMFrame(IMFrame.LOGIN, 0, JSON.toJSONBytes(IMService.commonInfo)));
            DataInputStream in = new DataInputStream(s.getInputStream());
            // The loop only ends through an IOException: end of stream, a close from reset, or a
            // body that Wire can't decode.
            while (true) {
                IMFrame frame = IMFrame.read(in);
                // Heartbeat frames, and LOGIN frames with a non-zero id, map to no channel and are
                // dropped.
                ChannelType type = ChannelType.fromValue(frame.type);
                if (frame.type == IMFrame.LOGIN && frame.id == 0) {
                    EventBus.getDefault().post(LoginEvent.LOGIN_OK);
                } else if (type != null) {
                    // Both channel types are decoded with PushMessage's adapter, and the event is
                    // posted from this reader thread.
                    EventBus.getDefault().post(new MsgEvent(type, PushMessage.ADAPTER.decode(frame.body), frame.id));
                }
            }
        } catch (IOException e) {
            // A dropped connection is only logged; nothing here triggers a reconnect.
            logger.d("connection closed: " + e.getMessage());
        }
    }

    /** Sends the frame on the current connection, off the calling thread. */
    public void send(final IMFrame frame) {
        // Reads the field once, so a concurrent reset or connect can't change which socket this
        // frame goes to.
        final Socket s = socket;
        if (s == null) {
            return;
        }
        // One thread per frame, so frames from separate send calls may reach the socket in any
        // order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                write(s, frame);
            }
        }, "im-write").start();
    }

    private void write(Socket s, IMFrame frame) {
        try {
            // Locking on the socket keeps the login write and concurrent sends from interleaving
            // their bytes.
            synchronized (s) {
                frame.write(s.getOutputStream());
            }
        } catch (IOException e) {
            logger.d("write failed: " + e.getMessage());
            // Compared with the current socket, so a failure on a socket that connect replaced or
            // reset closed doesn't start another connection.
            if (s == socket) {
                IMReconnectManager.instance().onAction(new Intent(IMService.ACTION_RECONNECT));
            }
        }
    }

    public synchronized void reset() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                logger.d("close failed: " + e.getMessage());
            }
            // Cleared so that send drops frames, and write failures on the closed socket don't
            // reconnect, until connect runs again.
            socket = null;
        }
    }
}
