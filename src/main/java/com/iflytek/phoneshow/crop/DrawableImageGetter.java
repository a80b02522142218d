/*
 * Html image getter: each source is parsed as a drawable resource id and bounded to a height of
 * density times 1.5, keeping the drawable's aspect ratio.
 */
package com.iflytek.phoneshow.crop;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class DrawableImageGetter implements Html.ImageGetter {
    final PermissionGuideActivity fragment;
    final float density;

    DrawableImageGetter(PermissionGuideActivity permissionGuideActivity, float density) {
        this.fragment = permissionGuideActivity;
        this.density = density;
    }

    @Override
    public final Drawable getDrawable(String source) {
        int density = (int) (this.density * 1.5);
        Drawable drawable = this.fragment.getContext().getResources().getDrawable(Integer.parseInt(source));
        // Keep the drawable's aspect ratio at the target height
        int intrinsicWidth = (int) (((float) drawable.getIntrinsicWidth()) / ((float) drawable.getIntrinsicHeight()) * density);
        // With density 2.0 the height is 3, so a 40x20 drawable gets width 6; a width that
        // truncates to 0 falls back to the intrinsic width.
        if (intrinsicWidth == 0) {
            intrinsicWidth = drawable.getIntrinsicWidth();
        }
        drawable.setBounds(0, 0, intrinsicWidth, density);
        return drawable;
    }
}
