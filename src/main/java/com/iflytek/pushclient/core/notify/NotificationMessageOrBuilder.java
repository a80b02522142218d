/*
 * Declares a has/get pair for each of seventeen notification fields, in field-number order from
 * title (1) to sound (17). It only reads; nothing here changes a field.
 */
package com.iflytek.pushclient.core.notify;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access to NotificationMessage's fields 1 to 17: has* tells whether a field was set, get*
 * gives its value or its default.
 */
public interface NotificationMessageOrBuilder extends MessageLiteOrBuilder {
    boolean hasTitle();

    String getTitle();

    boolean hasId();

    long getId();

    boolean hasContent();

    String getContent();

    boolean hasType();

    NotificationType getType();

    boolean hasExtra();

    ByteString getExtra();

    boolean hasExtraData();

    ByteString getExtraData();

    boolean hasPayload();

    ByteString getPayload();

    boolean hasAction();

    ActionType getAction();

    /**
     * Flags 9 to 12 are fields 9 to 12, all booleans; hasFlag9 and the like tell an unset flag
     * from one set to false.
     */
    boolean hasFlag9();

    boolean getFlag9();

    boolean hasFlag10();

    boolean getFlag10();

    boolean hasFlag11();

    boolean getFlag11();

    boolean hasFlag12();

    boolean getFlag12();

    boolean hasDuration();

    int getDuration();

    boolean hasUrl();

    String getUrl();

    boolean hasPriority();

    int getPriority();

    /**
     * Icon and sound, fields 16 and 17, come back as raw ByteString with no decoding.
     */
    boolean hasIcon();

    ByteString getIcon();

    boolean hasSound();

    ByteString getSound();
}
