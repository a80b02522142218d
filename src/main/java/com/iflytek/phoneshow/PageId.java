package com.iflytek.phoneshow;

/**
 * Exposes the permission guide dialog's layout id from the generated R class.
 */
public final class PageId {

    public static final int activity_permission_guide_dialog = R.layout.activity_permission_guide_dialog;
}
