/*
 * Holds two kinds of constants: small int index values and int arrays of literal ids. The index
 * values lie in the range 0 to 10, and several share a value. Code that compares them by value
 * therefore cannot tell attrEnd from attrMargin (both 3), attrLeft from attrWidth (both 2),
 * attrRight from attrHeight and attrScale (all 1), or attrPadding from attrAlpha (both 0).
 */
package com.iflytek.phoneshow;

public final class StyleableRes {

    /**
     * An index is valid only if it is below the length of the array it is used with; the arrays
     * range from one entry to twenty-two.
     */
    public static final int attrTop = 5;
    public static final int attrBottom = 4;
    public static final int attrLeft = 2;
    public static final int attrRight = 1;
    public static final int attrStart = 6;
    public static final int attrEnd = 3;
    public static final int attrMargin = 3;
    public static final int attrPadding = 0;
    public static final int attrWidth = 2;
    public static final int attrHeight = 1;
    public static final int attrAlpha = 0;
    public static final int attrScale = 1;
    public static final int attrRadius = 9;
    public static final int attrBorder = 8;
    public static final int attrShadow = 10;
    public static final int attrOffset = 7;
    /**
     * Seven entries, so valid indexes run from 0 to 6; attrOffset (7) and every higher index
     * constant fall outside it.
     */
    public static final int[] attrsAndroid = {
            16842901, 16842902, 16842903, 16842904,
            16842905, 16842906, 16842907
    };
    public static final int[] attrsHeader = {
            2130771972, 2130771973
    };
    /**
     * Nine entries, so valid indexes run from 0 to 8.
     */
    public static final int[] attrsFrame = {
            16842948, 16842964, 2130771968, 2130771970,
            2130771974, 2130771975, 2130771976, 2130771977, 2130771978
    };
    public static final int[] attrsMarker = {
            2130771979, 2130771980
    };
    public static final int[] attrsBadge = {
            2130771981
    };
    public static final int[] attrsIcon = {
            16842976, 16843049, 16843685, 2130771982
    };
    /**
     * Twenty-two entries, the longest array; together with the eleven-entry attrsSlider and
     * attrsCard, it is one of only three arrays long enough for attrShadow (10).
     */
    public static final int[] attrsPanel = {
            2130771983, 2130771984, 2130771985, 2130771986,
            2130771987, 2130771988, 2130771989, 2130771990,
            2130771991, 2130771992, 2130771993, 2130771994,
            2130771995, 2130771996, 2130771997, 2130771998,
            2130771999, 2130772000, 2130772001, 2130772002,
            2130772003, 2130772004
    };
    public static final int[] attrsTab = {
            2130772005, 2130772006
    };
    public static final int[] attrsSlider = {
            2130772007, 2130772008, 2130772009, 2130772010,
            2130772011, 2130772012, 2130772013, 2130772014,
            2130772015, 2130772016, 2130772017
    };
    public static final int[] attrsStripe = {
            2130772018, 2130772019
    };
    public static final int[] attrsDivider = {
            2130772020
    };
    public static final int[] attrsCorner = {
            2130772021, 2130772022
    };
    public static final int[] attrsRipple = {
            2130772023, 2130772024, 2130772025, 2130772026
    };
    public static final int[] attrsCard = {
            2130772027, 2130772028, 2130772029, 2130772030,
            2130772031, 2130772032, 2130772033, 2130772034,
            2130772035, 2130772036, 2130772037
    };
    /**
     * The first entry equals AttrRes.colorGlow, so the two values must be changed together.
     */
    public static final int[] attrsGlow = {
            2130772038, 2130772039
    };
    public static final int[] attrsFade = {
            2130772040, 2130772041, 2130772042, 2130772043,
            2130772044
    };
    public static final int[] attrsSpinner = {
            2130772045, 2130772046
    };
    public static final int[] attrsChip = {
            2130772047, 2130772048, 2130772049, 2130772050,
            2130772051, 2130772052
    };
    /**
     * Like attrsBadge and attrsDivider, this array has one entry, so only index 0 (attrPadding or
     * attrAlpha) is valid for it.
     */
    public static final int[] attrsToken = {
            2130772053
    };
}
