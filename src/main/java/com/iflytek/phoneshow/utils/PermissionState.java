package com.iflytek.phoneshow.utils;

/**
 * A permission's state, each 1..values().length. AppOps' MODE_IGNORED is the denied state and
 * MODE_DEFAULT the undetermined one.
 */
public final class PermissionState {

	public static final int ALLOWED = 1;
	public static final int NOT_DETERMINED = 2;
	public static final int DENIED = 3;
	public static final int UNCHECKED = 4;

	public static final int IGNORED = DENIED;
	public static final int DEFAULT = NOT_DETERMINED;

	public static int[] values() {
		return new int[] { ALLOWED, NOT_DETERMINED, DENIED, UNCHECKED };
	}
}
