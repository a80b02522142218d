/*
 * Builds two lookup tables once, when the class is first loaded, turning 1-based PermissionState
 * and RomBrand int constants into the small case numbers PermissionGuideActivity switches on.
 */
package com.iflytek.phoneshow.crop;

import com.iflytek.phoneshow.media.RomBrand;
import com.iflytek.phoneshow.utils.PermissionState;

// Maps permission states and ROM types to the case numbers used by PermissionGuideActivity.
final class SwitchMaps {

    /**
     * Indexed by constant - 1; an entry never assigned stays 0, which matches no case in the
     * activity, so it takes the default branch.
     */
    static final int[] statusMap = new int[PermissionState.values().length];

    static final int[] brandMap;

    static {
        // Each assignment has its own try, so a constant missing at run time (NoSuchFieldError)
        // leaves only its own slot at 0 and the rest of the table still fills.
        try {
            statusMap[PermissionState.ALLOWED - 1] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            statusMap[PermissionState.NOT_DETERMINED - 1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            statusMap[PermissionState.DENIED - 1] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        // Filled in the same way; for example, RomBrand.TYPE_OPPO lands in slot TYPE_OPPO - 1 with
        // value 2.
        brandMap = new int[RomBrand.values().length];
        try {
            brandMap[RomBrand.TYPE_HUAWEI - 1] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            brandMap[RomBrand.TYPE_OPPO - 1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            brandMap[RomBrand.TYPE_VIVO - 1] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            brandMap[RomBrand.TYPE_XIAOMI - 1] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            brandMap[RomBrand.TYPE_SMARTISAN - 1] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            brandMap[RomBrand.TYPE_MEIZU - 1] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            brandMap[RomBrand.TYPE_SHARP - 1] = 7;
        } catch (NoSuchFieldError ignored) {
        }
    }

}
