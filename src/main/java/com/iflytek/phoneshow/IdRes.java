/*
 * Copies view ids from the generated R class into named constants: ids for a crop screen, a title
 * bar with two buttons, a fragment container, a load-more footer and a clear-history button. The
 * class holds nothing but these values.
 */
package com.iflytek.phoneshow;

public final class IdRes {

    public static final int cropContainer = R.id.cropContainer;
    public static final int cropImage = R.id.cropImage;
    public static final int cropFrame = R.id.cropFrame;
    public static final int doneButton = R.id.doneButton;
    public static final int backButton = R.id.backButton;
    public static final int titleText = R.id.titleText;
    public static final int leftButton = R.id.leftButton;
    public static final int rightButton = R.id.rightButton;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int footerProgressBar = R.id.footerProgressBar;
    public static final int footerText = R.id.footerText;
    public static final int clearHistoryButton = R.id.clearHistoryButton;
}
