/*
 * Declares a final class with no members and no constants.
 */
package com.iflytek.phoneshow;

public final class EmptyRes {
}
