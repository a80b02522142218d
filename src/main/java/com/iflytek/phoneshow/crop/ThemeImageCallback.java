/*
 * Takes a loaded Bitmap for ThemeDetailActivity and starts a PosterBlurTask on it, unless the
 * activity is finishing or the bitmap is null or recycled; the Drawable callback does nothing.
 */
package com.iflytek.phoneshow.crop;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.b.a.a.c_2;

final class ThemeImageCallback extends com.b.a.a.a.a_2<View> {
    final ThemeDetailActivity owner;

    ThemeImageCallback(ThemeDetailActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void a(View view, Drawable drawable) {
    }

    @Override
    public final void a(View view, Bitmap bitmap, c_2 config) {
        if (!owner.activity.isFinishing())
            if (bitmap != null && !bitmap.isRecycled())
                (new PosterBlurTask(owner)).execute(new Bitmap[]{bitmap});
    }
}
