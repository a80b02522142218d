package com.iflytek.pushclient.core.notify;

import com.google.protobuf.Internal;

/**
 * What tapping a notification does (field 8). StartApp is the default.
 */
public enum ActionType implements Internal.EnumLite {
    StartApp(0);

    private final int value;

    ActionType(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        return value;
    }

    /** The constant with that wire number, or null for an unknown number. */
    public static ActionType valueOf(int value) {
        for (ActionType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
