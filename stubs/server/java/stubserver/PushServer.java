/*
 * The stub server's push long connection: a TCP server on a free loopback port, started with
 * the HTTP server, which gives its port at /conn_info/get. Frames are laid out as
 * platform.push.network.IMFrame lays them. A login's userid and token, when given, must name a
 * user of the data; the answer accepts or refuses it, then each of the data's "pushes" for that
 * user or for everyone (no userid) follows as a PUSH frame. A heartbeat is answered with its id.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import platform.push.network.IMFrame;
import platform.push.protobuf.im.common.ChannelType;
import platform.push.protobuf.im.common.PushMessage;

public class PushServer {
    private final StubServer s;
    private final ServerSocket server;
    /** The heartbeats answered so far. */
    public volatile int heartbeats;

    PushServer(StubServer s) throws IOException {
        this.s = s;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    public int port() {
        return server.getLocalPort();
    }

    void start() {
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    daemon(() -> serve(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    void stop() {
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private static void daemon(Runnable run) {
        Thread t = new Thread(run, "push-server");
        t.setDaemon(true);
        t.start();
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                IMFrame frame = IMFrame.read(in);
                if (frame.type == IMFrame.HEARTBEAT) {
                    synchronized (s) {
                        heartbeats++;
                    }
                    new IMFrame(IMFrame.HEARTBEAT, frame.id, new byte[0]).write(out);
                } else if (frame.type == IMFrame.LOGIN) {
                    JSONObject login = JSON.parseObject(new String(frame.body, StandardCharsets.UTF_8));
                    List<IMFrame> answer = login(login.getString("userid"), login.getString("token"));
                    for (IMFrame f : answer) {
                        f.write(out);
                    }
                    if (answer.get(0).id != 0) {
                        return;
                    }
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** The answer to a login, accepted (id 0) or refused (1), and the pushes for its user. */
    private List<IMFrame> login(String userid, String token) {
        List<IMFrame> frames = new ArrayList<>();
        userid = userid == null ? "" : userid;
        synchronized (s) {
            JSONObject user = userid.isEmpty() ? null : AccountRoutes.find(s, "uid", userid);
            boolean refused = !userid.isEmpty() && (user == null || !user.getString("token").equals(token));
            frames.add(new IMFrame(IMFrame.LOGIN, refused ? 1 : 0, new byte[0]));
            if (refused) {
                return frames;
            }
            for (Object o : s.data.getJSONArray("pushes")) {
                JSONObject push = (JSONObject) o;
                String to = push.getString("userid");
                if (to == null || to.isEmpty() || to.equals(userid)) {
                    PushMessage msg = new PushMessage.Builder().title(push.getString("title"))
                            .content(push.getString("content")).additional_info(push.getString("additional_info"))
                            .extra(new PushMessage.Extra.Builder().jump(push.getString("jump")).build()).build();
                    frames.add(new IMFrame(ChannelType.PUSH.getValue(), push.getLongValue("id"), PushMessage.ADAPTER.encode(msg)));
                }
            }
        }
        return frames;
    }
}
