/*
 * Protocol buffer lite message for a push notification, with seventeen fields numbered 1 to 17,
 * each marked present by its own bit in bitField0_. Instances come from
 * NotificationMessageBuilder, and toBuilder copies one back into a builder. The title, content and
 * url fields hold either a String or a ByteString. Getters decode the bytes and cache the text,
 * while getSerializedSize and writeTo encode the text and store the bytes. The byte size and the
 * required-field check are each computed once and memoized.
 */
package com.iflytek.pushclient.core.notify;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLite;

import java.io.IOException;

public final class NotificationMessage extends GeneratedMessageLite implements NotificationMessageOrBuilder {
    /**
     * Shared instance holding every field's default; getDefaultInstance and
     * getDefaultInstanceForType both return it.
     */
    private static final NotificationMessage DEFAULT_INSTANCE;
    ActionType action_;
    /**
     * Presence bits in field order: title 1, id 2, content 4, type 8, extra 16, extraData 32,
     * payload 64, action 128, flag9 256 through flag12 2048, duration 4096, url 8192, priority
     * 16384, icon 32768, sound 65536. A field is sized and written only when its bit is set.
     */
    int bitField0_;
    /**
     * Holds either a String or a ByteString, switching between them as getContent and the
     * serializers run.
     */
    Object content_;
    int duration_;
    ByteString extraData_;
    ByteString extra_;
    boolean flag9_;
    boolean flag10_;
    boolean flag11_;
    boolean flag12_;
    ByteString icon_;
    long id_;
    /**
     * Cached result of isInitialized: -1 not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Byte count cached by getSerializedSize, -1 until first computed; nothing here resets it
     * afterwards.
     */
    private int memoizedSerializedSize = -1;
    ByteString payload_;
    int priority_;
    ByteString sound_;
    Object title_;
    NotificationType type_;
    Object url_;

    public static NotificationMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static NotificationMessageBuilder newBuilder() {
        return NotificationMessageBuilder.create();
    }

    private NotificationMessage() {
    }


    private NotificationMessage(NotificationMessageBuilder builder) {
        super(builder);
    }

    /**
     * Package-visible entry for the builder; the byte argument is unused and the call forwards to
     * the private builder constructor.
     */
    NotificationMessage(NotificationMessageBuilder builder, byte marker) {
        this(builder);
    }

    static {
        // Defaults for the shared instance: empty strings and byte strings, id and priority 0, all
        // four flags false, type NOTIFICATION, action StartApp, duration 600.
        DEFAULT_INSTANCE = new NotificationMessage();
        DEFAULT_INSTANCE.title_ = "";
        DEFAULT_INSTANCE.id_ = 0L;
        DEFAULT_INSTANCE.content_ = "";
        DEFAULT_INSTANCE.type_ = NotificationType.NOTIFICATION;
        DEFAULT_INSTANCE.extra_ = ByteString.EMPTY;
        DEFAULT_INSTANCE.extraData_ = ByteString.EMPTY;
        DEFAULT_INSTANCE.payload_ = ByteString.EMPTY;
        DEFAULT_INSTANCE.action_ = ActionType.StartApp;
        DEFAULT_INSTANCE.flag9_ = false;
        DEFAULT_INSTANCE.flag10_ = false;
        DEFAULT_INSTANCE.flag11_ = false;
        DEFAULT_INSTANCE.flag12_ = false;
        DEFAULT_INSTANCE.duration_ = 600;
        DEFAULT_INSTANCE.url_ = "";
        DEFAULT_INSTANCE.priority_ = 0;
        DEFAULT_INSTANCE.icon_ = ByteString.EMPTY;
        DEFAULT_INSTANCE.sound_ = ByteString.EMPTY;
    }

    public final boolean hasUrl() {
        // Tests one presence bit. For example, with bitField0_ equal to 8197 (8192 + 4 + 1),
        // hasUrl, hasContent and hasTitle are true and every other has method is false.
        return (bitField0_ & 8192) == 8192;
    }

    public final String getUrl() {
        // Text already decoded is returned at once. Otherwise the bytes are decoded as UTF-8, and
        // the String replaces them only when the bytes are valid UTF-8, so invalid input is
        // decoded again on every call.
        Object obj = url_;
        if ((obj instanceof String)) {
            return (String) obj;
        }
        ByteString bs = (ByteString) obj;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
            url_ = s;
        }
        return s;
    }

    public final boolean hasPriority() {
        return (bitField0_ & 16384) == 16384;
    }

    public final int getPriority() {
        // Returns the stored value whether or not its presence bit is set, so callers check
        // hasPriority separately.
        return priority_;
    }

    public final boolean hasIcon() {
        return (bitField0_ & 32768) == 32768;
    }

    public final ByteString getIcon() {
        return icon_;
    }

    public final boolean hasSound() {
        return (bitField0_ & 65536) == 65536;
    }

    public final ByteString getSound() {
        return sound_;
    }

    public final boolean hasTitle() {
        return (bitField0_ & 1) == 1;
    }

    public final String getTitle() {
        // Same lazy decode-and-cache as getUrl.
        Object obj = title_;
        if ((obj instanceof String)) {
            return (String) obj;
        }
        ByteString bs = (ByteString) obj;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
            title_ = s;
        }
        return s;
    }

    public final boolean hasId() {
        return (bitField0_ & 2) == 2;
    }

    public final long getId() {
        return id_;
    }

    public final boolean hasContent() {
        return (bitField0_ & 4) == 4;
    }

    public final String getContent() {
        // Same lazy decode-and-cache as getUrl.
        Object obj = content_;
        if ((obj instanceof String)) {
            return (String) obj;
        }
        ByteString bs = (ByteString) obj;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
            content_ = s;
        }
        return s;
    }

    @Override
    public final MessageLite getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final int getSerializedSize() {
        // A memoized size is returned at once. Otherwise each present field adds its tag, length
        // and data sizes. With only title set to "hi", the total is 4: one tag byte, one length
        // byte and two data bytes.
        int j = memoizedSerializedSize;
        if (j != -1) {
            return j;
        }
        j = 0;
        if ((bitField0_ & 1) == 1) {
            Object obj = title_;
            if ((obj instanceof String)) {
                // The String is encoded once and stored back, so later size and write calls reuse
                // the bytes. A later getTitle decodes and caches the text again.
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                title_ = copyFromUtf8;
                j += CodedOutputStream.computeBytesSize(1, copyFromUtf8);
            } else {
                j += CodedOutputStream.computeBytesSize(1, (ByteString) obj);
            }
        }
        if ((bitField0_ & 2) == 2) {
            // id is sized as an unsigned 64-bit varint, so a negative value takes the full ten
            // bytes.
            j += CodedOutputStream.computeUInt64Size(2, id_);
        }
        if ((bitField0_ & 4) == 4) {
            Object obj = content_;
            if ((obj instanceof String)) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                content_ = copyFromUtf8;
                j += CodedOutputStream.computeBytesSize(3, copyFromUtf8);
            } else {
                j += CodedOutputStream.computeBytesSize(3, (ByteString) obj);
            }
        }
        if ((bitField0_ & 8) == 8) {
            // Enums are sized by their numeric value from getNumber.
            j += CodedOutputStream.computeEnumSize(4, type_.getNumber());
        }
        if ((bitField0_ & 16) == 16) {
            j += CodedOutputStream.computeBytesSize(5, extra_);
        }
        if ((bitField0_ & 32) == 32) {
            j += CodedOutputStream.computeBytesSize(6, extraData_);
        }
        if ((bitField0_ & 64) == 64) {
            j += CodedOutputStream.computeBytesSize(7, payload_);
        }
        if ((bitField0_ & 128) == 128) {
            j += CodedOutputStream.computeEnumSize(8, action_.getNumber());
        }
        if ((bitField0_ & 256) == 256) {
            j += CodedOutputStream.computeBoolSize(9, flag9_);
        }
        if ((bitField0_ & 512) == 512) {
            j += CodedOutputStream.computeBoolSize(10, flag10_);
        }
        if ((bitField0_ & 1024) == 1024) {
            j += CodedOutputStream.computeBoolSize(11, flag11_);
        }
        if ((bitField0_ & 2048) == 2048) {
            j += CodedOutputStream.computeBoolSize(12, flag12_);
        }
        if ((bitField0_ & 4096) == 4096) {
            // duration_ and priority_ use int32 encoding, where a negative value takes ten bytes.
            j += CodedOutputStream.computeInt32Size(13, duration_);
        }
        if ((bitField0_ & 8192) == 8192) {
            Object obj = url_;
            if ((obj instanceof String)) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                url_ = copyFromUtf8;
                j += CodedOutputStream.computeBytesSize(14, copyFromUtf8);
            } else {
                j += CodedOutputStream.computeBytesSize(14, (ByteString) obj);
            }
        }
        if ((bitField0_ & 16384) == 16384) {
            j += CodedOutputStream.computeInt32Size(15, priority_);
        }
        if ((bitField0_ & 32768) == 32768) {
            j += CodedOutputStream.computeBytesSize(16, icon_);
        }
        if ((bitField0_ & 65536) == 65536) {
            j += CodedOutputStream.computeBytesSize(17, sound_);
        }
        memoizedSerializedSize = j;
        return j;
    }

    public final boolean hasType() {
        return (bitField0_ & 8) == 8;
    }

    public final NotificationType getType() {
        return type_;
    }

    @Override
    public final boolean isInitialized() {
        boolean one = true;
        byte b = memoizedIsInitialized;
        // A cached 1 means true; a cached 0 means false.
        if (b != -1) {
            if (b != 1) one = false;
            return one;
        }
        // Only title is required. Without bit 1 the message reports itself uninitialized, and
        // either answer is cached.
        if ((bitField0_ & 1) != 1) {
            one = false;
        }
        if (!one) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public final boolean hasExtra() {
        return (bitField0_ & 16) == 16;
    }

    public final ByteString getExtra() {
        return extra_;
    }

    public final boolean hasExtraData() {
        return (bitField0_ & 32) == 32;
    }

    public final ByteString getExtraData() {
        return extraData_;
    }

    public final boolean hasPayload() {
        return (bitField0_ & 64) == 64;
    }

    @Override
    public final MessageLite.Builder newBuilderForType() {
        return NotificationMessageBuilder.create();
    }

    public final ByteString getPayload() {
        return payload_;
    }

    public final boolean hasAction() {
        return (bitField0_ & 128) == 128;
    }

    public final ActionType getAction() {
        return action_;
    }

    public final boolean hasFlag9() {
        return (bitField0_ & 256) == 256;
    }

    public final boolean getFlag9() {
        return flag9_;
    }

    public final boolean hasFlag10() {
        return (bitField0_ & 512) == 512;
    }

    @Override
    public final MessageLite.Builder toBuilder() {
        // Starts a fresh builder and merges this message's values into it.
        return NotificationMessageBuilder.create().mergeFrom(this);
    }

    public final boolean getFlag10() {
        return flag10_;
    }

    public final boolean hasFlag11() {
        return (bitField0_ & 1024) == 1024;
    }

    public final boolean getFlag11() {
        return flag11_;
    }

    @Override
    protected final Object writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Computing the size first memoizes it and converts the String fields to ByteStrings, so
        // the branches below normally take the ByteString path.
        getSerializedSize();
        // Fields go out in ascending field number, 1 to 17, each only when its presence bit is
        // set, matching the order and rules used for sizing.
        if ((bitField0_ & 1) == 1) {
            Object obj = title_;
            if ((obj instanceof String)) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                title_ = copyFromUtf8;
                codedOutputStream.writeBytes(1, copyFromUtf8);
            } else {
                codedOutputStream.writeBytes(1, (ByteString) obj);
            }
        }
        if ((bitField0_ & 2) == 2) {
            codedOutputStream.writeUInt64(2, id_);
        }
        if ((bitField0_ & 4) == 4) {
            Object obj = content_;
            if ((obj instanceof String)) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                content_ = copyFromUtf8;
                codedOutputStream.writeBytes(3, copyFromUtf8);
            } else {
                codedOutputStream.writeBytes(3, (ByteString) obj);
            }
        }
        if ((bitField0_ & 8) == 8) {
            // Enums are written as their getNumber value.
            codedOutputStream.writeEnum(4, type_.getNumber());
        }
        if ((bitField0_ & 16) == 16) {
            codedOutputStream.writeBytes(5, extra_);
        }
        if ((bitField0_ & 32) == 32) {
            codedOutputStream.writeBytes(6, extraData_);
        }
        if ((bitField0_ & 64) == 64) {
            codedOutputStream.writeBytes(7, payload_);
        }
        if ((bitField0_ & 128) == 128) {
            codedOutputStream.writeEnum(8, action_.getNumber());
        }
        if ((bitField0_ & 256) == 256) {
            codedOutputStream.writeBool(9, flag9_);
        }
        if ((bitField0_ & 512) == 512) {
            codedOutputStream.writeBool(10, flag10_);
        }
        if ((bitField0_ & 1024) == 1024) {
            codedOutputStream.writeBool(11, flag11_);
        }
        if ((bitField0_ & 2048) == 2048) {
            codedOutputStream.writeBool(12, flag12_);
        }
        // Written as int32, matching the sizing in getSerializedSize.
        if ((bitField0_ & 4096) == 4096) {
            codedOutputStream.writeInt32(13, duration_);
        }
        if ((bitField0_ & 8192) == 8192) {
            Object obj = url_;
            if ((obj instanceof String)) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                url_ = copyFromUtf8;
                codedOutputStream.writeBytes(14, copyFromUtf8);
            } else {
                codedOutputStream.writeBytes(14, (ByteString) obj);
            }
        }
        if ((bitField0_ & 16384) == 16384) {
            codedOutputStream.writeInt32(15, priority_);
        }
        if ((bitField0_ & 32768) == 32768) {
            codedOutputStream.writeBytes(16, icon_);
        }
        if ((bitField0_ & 65536) == 65536) {
            codedOutputStream.writeBytes(17, sound_);
        }
    }

    public final boolean hasFlag12() {
        return (bitField0_ & 2048) == 2048;
    }

    public final boolean getFlag12() {
        return flag12_;
    }

    public final boolean hasDuration() {
        return (bitField0_ & 4096) == 4096;
    }

    /**
     * Returns duration_ as stored, whether or not bit 4096 is set; the shared default instance
     * holds 600.
     */
    public final int getDuration() {
        return duration_;
    }
}
