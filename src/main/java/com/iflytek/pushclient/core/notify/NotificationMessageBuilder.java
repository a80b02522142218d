/*
 * Collects NotificationMessage's seventeen fields from setters, from another message or from
 * protobuf wire data, then copies them into a new message. Every path that sets a field also sets
 * its presence bit, so has* on the built message matches what was given. build rejects a message
 * without a title; buildPartial does not check. Title, content and url hold either a String from a
 * setter or a ByteString read from the wire, or whatever another message held, and go to the
 * message unchanged.
 */
package com.iflytek.pushclient.core.notify;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

/**
 * Builder of NotificationMessage. Field k's presence is bit k-1 of bitField0_, as in the message;
 * unset fields hold the message's defaults.
 */
public final class NotificationMessageBuilder
        extends GeneratedMessageLite.Builder<NotificationMessage, NotificationMessageBuilder> {
    /**
     * Presence bits: 1 title, 2 id, 4 content, up to 65536 sound; field 13, duration, is 1 << 12 =
     * 4096.
     */
    private int bitField0_;
    private Object title_ = "";
    private long id_;
    private Object content_ = "";
    private NotificationType type_ = NotificationType.NOTIFICATION;
    private ByteString extra_ = ByteString.EMPTY;
    private ByteString extraData_ = ByteString.EMPTY;
    private ByteString payload_ = ByteString.EMPTY;
    private ActionType action_ = ActionType.StartApp;
    private boolean flag9_;
    private boolean flag10_;
    private boolean flag11_;
    private boolean flag12_;
    /**
     * Unlike the other numbers, an unset duration reads as 600, not 0.
     */
    private int duration_ = 600;
    private Object url_ = "";
    private int priority_;
    private ByteString icon_ = ByteString.EMPTY;
    private ByteString sound_ = ByteString.EMPTY;

    private NotificationMessageBuilder() {
    }

    static NotificationMessageBuilder create() {
        return new NotificationMessageBuilder();
    }

    @Override
    public NotificationMessage getDefaultInstanceForType() {
        return NotificationMessage.getDefaultInstance();
    }

    @Override
    public boolean isInitialized() {
        // Only the title is required.
        return (bitField0_ & 1) == 1;
    }

    @Override
    public NotificationMessage build() {
        NotificationMessage result = buildPartial();
        // The check runs on the built message, using its own isInitialized rather than this
        // builder's.
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public NotificationMessage buildPartial() {
        NotificationMessage result = new NotificationMessage(this, (byte) 0);
        // The presence bits go over whole, so the message's has* methods answer as this builder's
        // fields were set.
        result.bitField0_ = bitField0_;
        result.title_ = title_;
        result.id_ = id_;
        result.content_ = content_;
        result.type_ = type_;
        result.extra_ = extra_;
        result.extraData_ = extraData_;
        result.payload_ = payload_;
        result.action_ = action_;
        result.flag9_ = flag9_;
        result.flag10_ = flag10_;
        result.flag11_ = flag11_;
        result.flag12_ = flag12_;
        result.duration_ = duration_;
        result.url_ = url_;
        result.priority_ = priority_;
        result.icon_ = icon_;
        result.sound_ = sound_;
        return result;
    }

    /** Copies every field that is set in other. */
    @Override
    public NotificationMessageBuilder mergeFrom(NotificationMessage other) {
        // Title, content and url are copied through their raw fields, keeping whichever of String
        // or ByteString other holds; the rest go through setters, which set their bits. Fields
        // unset in other keep their value here, so a merge never clears anything.
        if (other.hasTitle()) {
            bitField0_ |= 1;
            title_ = other.title_;
        }
        if (other.hasId()) {
            setId(other.getId());
        }
        if (other.hasContent()) {
            bitField0_ |= 4;
            content_ = other.content_;
        }
        if (other.hasType()) {
            setType(other.getType());
        }
        if (other.hasExtra()) {
            setExtra(other.getExtra());
        }
        if (other.hasExtraData()) {
            setExtraData(other.getExtraData());
        }
        if (other.hasPayload()) {
            setPayload(other.getPayload());
        }
        if (other.hasAction()) {
            setAction(other.getAction());
        }
        if (other.hasFlag9()) {
            setFlag9(other.getFlag9());
        }
        if (other.hasFlag10()) {
            setFlag10(other.getFlag10());
        }
        if (other.hasFlag11()) {
            setFlag11(other.getFlag11());
        }
        if (other.hasFlag12()) {
            setFlag12(other.getFlag12());
        }
        if (other.hasDuration()) {
            setDuration(other.getDuration());
        }
        if (other.hasUrl()) {
            bitField0_ |= 8192;
            url_ = other.url_;
        }
        if (other.hasPriority()) {
            setPriority(other.getPriority());
        }
        if (other.hasIcon()) {
            setIcon(other.getIcon());
        }
        if (other.hasSound()) {
            setSound(other.getSound());
        }
        return this;
    }

    /**
     * Reads fields as NotificationMessage.writeTo writes them. Unknown fields and enum numbers
     * without a constant are skipped.
     */
    @Override
    public NotificationMessageBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        while (true) {
            // A tag is field number << 3 | wire type: 10 is field 1 length-delimited (1 << 3 | 2),
            // 16 is field 2 varint, 130 is field 16 (16 << 3 | 2). Tag 0 means the input has
            // ended.
            int tag = input.readTag();
            // A field that appears twice keeps its last value, since every case overwrites.
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    bitField0_ |= 1;
                    title_ = input.readBytes();
                    break;
                case 16:
                    setId(input.readUInt64());
                    break;
                case 26:
                    bitField0_ |= 4;
                    content_ = input.readBytes();
                    break;
                case 32: {
                    // A number with no constant gives null, and the field, with its presence bit,
                    // stays as it was; the number itself is dropped.
                    NotificationType type = NotificationType.valueOf(input.readEnum());
                    if (type != null) {
                        setType(type);
                    }
                    break;
                }
                case 42:
                    setExtra(input.readBytes());
                    break;
                case 50:
                    setExtraData(input.readBytes());
                    break;
                case 58:
                    setPayload(input.readBytes());
                    break;
                case 64: {
                    ActionType action = ActionType.valueOf(input.readEnum());
                    if (action != null) {
                        setAction(action);
                    }
                    break;
                }
                case 72:
                    setFlag9(input.readBool());
                    break;
                case 80:
                    setFlag10(input.readBool());
                    break;
                case 88:
                    setFlag11(input.readBool());
                    break;
                case 96:
                    setFlag12(input.readBool());
                    break;
                case 104:
                    setDuration(input.readInt32());
                    break;
                case 114:
                    bitField0_ |= 8192;
                    url_ = input.readBytes();
                    break;
                case 120:
                    setPriority(input.readInt32());
                    break;
                case 130:
                    setIcon(input.readBytes());
                    break;
                case 138:
                    setSound(input.readBytes());
                    break;
                default:
                    // skipField returns false on an end-group tag, which ends this message's
                    // fields.
                    if (!input.skipField(tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Each setter stores the value and ORs in its field's bit; nothing here clears a bit again.
     */
    public NotificationMessageBuilder setTitle(String value) {
        bitField0_ |= 1;
        title_ = value;
        return this;
    }

    public NotificationMessageBuilder setId(long value) {
        bitField0_ |= 2;
        id_ = value;
        return this;
    }

    public NotificationMessageBuilder setContent(String value) {
        bitField0_ |= 4;
        content_ = value;
        return this;
    }

    public NotificationMessageBuilder setType(NotificationType value) {
        bitField0_ |= 8;
        type_ = value;
        return this;
    }

    public NotificationMessageBuilder setExtra(ByteString value) {
        bitField0_ |= 16;
        extra_ = value;
        return this;
    }

    public NotificationMessageBuilder setExtraData(ByteString value) {
        bitField0_ |= 32;
        extraData_ = value;
        return this;
    }

    public NotificationMessageBuilder setPayload(ByteString value) {
        bitField0_ |= 64;
        payload_ = value;
        return this;
    }

    public NotificationMessageBuilder setAction(ActionType value) {
        bitField0_ |= 128;
        action_ = value;
        return this;
    }

    public NotificationMessageBuilder setFlag9(boolean value) {
        bitField0_ |= 256;
        flag9_ = value;
        return this;
    }

    public NotificationMessageBuilder setFlag10(boolean value) {
        bitField0_ |= 512;
        flag10_ = value;
        return this;
    }

    public NotificationMessageBuilder setFlag11(boolean value) {
        bitField0_ |= 1024;
        flag11_ = value;
        return this;
    }

    public NotificationMessageBuilder setFlag12(boolean value) {
        bitField0_ |= 2048;
        flag12_ = value;
        return this;
    }

    /**
     * Field 13, bit 4096, read from tag 104 as an int32 varint.
     */
    public NotificationMessageBuilder setDuration(int value) {
        bitField0_ |= 4096;
        duration_ = value;
        return this;
    }

    public NotificationMessageBuilder setUrl(String value) {
        bitField0_ |= 8192;
        url_ = value;
        return this;
    }

    public NotificationMessageBuilder setPriority(int value) {
        bitField0_ |= 16384;
        priority_ = value;
        return this;
    }

    /**
     * Field 16, bit 32768, read from tag 130.
     */
    public NotificationMessageBuilder setIcon(ByteString value) {
        bitField0_ |= 32768;
        icon_ = value;
        return this;
    }

    /**
     * Field 17, bit 65536, the highest bit this builder uses.
     */
    public NotificationMessageBuilder setSound(ByteString value) {
        bitField0_ |= 65536;
        sound_ = value;
        return this;
    }
}
