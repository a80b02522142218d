/*
 * Gathers drawable resource ids from the generated R class under constant names, so other code can
 * reach icons, tags, buttons and backgrounds through this class. Each field only copies one
 * R.drawable id and holds no other state.
 */
package com.iflytek.phoneshow;

public final class DrawableRes {

    public static final int themeDefault = R.drawable.theme_default;
    public static final int tagHot = R.drawable.tag_hot;
    public static final int tagNew = R.drawable.tag_new;
    public static final int btnSetup = R.drawable.btn_setup;
    public static final int btnInstalled = R.drawable.btn_installed;
    public static final int whiteBackIcon = R.drawable.white_back_icon;
    public static final int hintBackground = R.drawable.hint_background;
    public static final int placeholder_bg = R.drawable.placeholder_bg;
    public static final int btn_close = R.drawable.btn_close;
    public static final int huawei_icon = R.drawable.huawei_icon;
    public static final int oppo_icon = R.drawable.oppo_icon;
    public static final int vivo_icon = R.drawable.vivo_icon;
}
