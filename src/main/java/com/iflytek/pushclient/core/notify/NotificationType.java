package com.iflytek.pushclient.core.notify;

import com.google.protobuf.Internal;

/**
 * Kind of a notification message (field 4). NOTIFICATION is the default.
 */
public enum NotificationType implements Internal.EnumLite {
    NOTIFICATION(0);

    private final int value;

    NotificationType(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        return value;
    }

    /** The constant with that wire number, or null for an unknown number. */
    public static NotificationType valueOf(int value) {
        for (NotificationType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
