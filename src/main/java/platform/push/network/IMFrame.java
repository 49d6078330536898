/*
 * Encodes and decodes the length-prefixed frames with DataInputStream and DataOutputStream, so all
 * numbers are big-endian. IMSocketManager's reader thread calls read on the socket input, and its
 * writers call write. The 12 in both methods is the type-plus-id header, which the length counts.
 */
package platform.push.network;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * One frame of the long connection, laid out the same both ways: a 4-byte length of what
 * follows, the 4-byte type (a ChannelType's value for a message, else LOGIN or HEARTBEAT), the
 * 8-byte message id, then the body (a message's Wire encoding, a login's common params as JSON).
 * The server's answer to a login carries 0 as its id when it accepted the login.
 */
public class IMFrame {
    /**
     * ChannelType.fromValue returns null for these two types, which keeps login and heartbeat
     * frames out of the message path.
     */
    public static final int LOGIN = 100;
    public static final int HEARTBEAT = 101;

    public final int type;
    public final long id;
    public final byte[] body;

    public IMFrame(int type, long id, byte[] body) {
        this.type = type;
        this.id = id;
        this.body = body;
    }

    public static IMFrame read(DataInputStream in) throws IOException {
        int length = in.readInt();
        int type = in.readInt();
        long id = in.readLong();
        // The length counts the 12 header bytes after it, so a frame arriving with length 12 gives
        // an empty body.
        byte[] body = new byte[length - 12];
        // readFully blocks until the whole body has arrived, and throws EOFException if the stream
        // ends first.
        in.readFully(body);
        return new IMFrame(type, id, body);
    }

    /** Writes the frame in one piece. */
    public void write(OutputStream out) throws IOException {
        // The frame is assembled in memory so the socket sees it in one write call; a heartbeat,
        // for example, is 4+4+8+0 = 16 bytes, with 12 in its length field.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        data.writeInt(12 + body.length);
        data.writeInt(type);
        data.writeLong(id);
        data.write(body);
        out.write(bytes.toByteArray());
        out.flush();
    }
}
