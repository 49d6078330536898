/*
 * Maps the type field of a long-connection frame to a channel. IMSocketManager uses fromValue to
 * decide which frames are messages, while Wire uses getValue and ADAPTER to encode the enum.
 */
package platform.push.protobuf.im.common;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * The channel a long-connection message comes on (a Wire 2 enum): a push shown to the user, or a
 * silent one only handed to the client.
 */
public enum ChannelType implements WireEnum {
    SILENT_PUSH(1),
    PUSH(2);

    public static final ProtoAdapter<ChannelType> ADAPTER = ProtoAdapter.newEnumAdapter(ChannelType.class);

    private final int value;

    ChannelType(int value) {
        this.value = value;
    }

    /**
     * Linear scan over the constants; any other value, such as IMFrame.LOGIN's 100, gives null
     * rather than an exception.
     */
    public static ChannelType fromValue(int value) {
        for (ChannelType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
