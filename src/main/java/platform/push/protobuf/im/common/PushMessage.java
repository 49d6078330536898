/*
 * Wire message with an immutable instance and a mutable Builder. newBuilder copies all fields plus
 * the unknown fields into a builder, and build creates a new instance, so fields this class
 * doesn't declare survive a copy. ADAPTER, created by reflection from this class, encodes and
 * decodes it, and IMSocketManager decodes each message frame's body with it. Nested Extra follows
 * the same pattern and is carried as field 4.
 */
package platform.push.protobuf.im.common;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * A push on the long connection (a Wire 2 message): its title and text, extra info, and the link
 * it opens (extra.jump).
 */
public final class PushMessage extends Message<PushMessage, PushMessage.Builder> {
    /**
     * Wire's runtime adapter matches the Builder's public fields to the message's fields by name,
     * so a name changed in only one of them breaks encoding and decoding.
     */
    public static final ProtoAdapter<PushMessage> ADAPTER = ProtoAdapter.newMessageAdapter(PushMessage.class);

    /**
     * Tags 1 to 4 are the wire field numbers; changing one makes server messages decode into the
     * wrong field or into the unknown fields.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String title;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String content;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String additional_info;
    /**
     * The adapter string names a static field that Wire looks up by reflection, so moving or
     * renaming Extra or its ADAPTER must be matched in this text.
     */
    @WireField(tag = 4, adapter = "platform.push.protobuf.im.common.PushMessage$Extra#ADAPTER")
    public final Extra extra;

    public PushMessage(String title, String content, String additional_info, Extra extra, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.title = title;
        this.content = content;
        this.additional_info = additional_info;
        this.extra = extra;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.title = title;
        builder.content = content;
        builder.additional_info = additional_info;
        builder.extra = extra;
        // Keeps the unknown fields, so a builder round trip re-emits fields from the server that
        // this class doesn't declare.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PushMessage, Builder> {
        public String title;
        public String content;
        public String additional_info;
        public Extra extra;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder additional_info(String additional_info) {
            this.additional_info = additional_info;
            return this;
        }

        public Builder extra(Extra extra) {
            this.extra = extra;
            return this;
        }

        @Override
        public PushMessage build() {
            // buildUnknownFields returns what was added on the builder, such as the fields
            // newBuilder copied.
            return new PushMessage(title, content, additional_info, extra, buildUnknownFields());
        }
    }

    /** What the push leads to: the in-app link. */
    public static final class Extra extends Message<Extra, Extra.Builder> {
        /**
         * Extra's own reflective adapter; PushMessage's field 4 reaches it through the name in its
         * adapter string.
         */
        public static final ProtoAdapter<Extra> ADAPTER = ProtoAdapter.newMessageAdapter(Extra.class);

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public final String jump;

        public Extra(String jump, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.jump = jump;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.jump = jump;
            // As in PushMessage, copying the unknown fields lets a rebuilt Extra keep data this
            // class doesn't declare.
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<Extra, Builder> {
            public String jump;

            public Builder jump(String jump) {
                this.jump = jump;
                return this;
            }

            @Override
            public Extra build() {
                return new Extra(jump, buildUnknownFields());
            }
        }
    }
}
