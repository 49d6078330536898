/*
 * Mutable event IMSocketManager posts for each message frame: type comes from the frame's type,
 * msg is its body decoded as a PushMessage, and messageId is the frame's id.
 */
package platform.push.event;

import com.squareup.wire.Message;

import platform.push.protobuf.im.common.ChannelType;

/**
 * Posted on EventBus for each message the long connection receives: its channel, the message and
 * its id.
 */
public class MsgEvent {
    public ChannelType type;
    public Message msg;
    public long messageId;

    public MsgEvent(ChannelType type, Message msg, long messageId) {
        this.type = type;
        this.msg = msg;
        this.messageId = messageId;
    }
}
