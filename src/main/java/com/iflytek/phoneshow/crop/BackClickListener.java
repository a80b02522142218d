/*
 * Click handler that closes the owning PermissionGuideActivity through its finishPage method on
 * any click.
 */
package com.iflytek.phoneshow.crop;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final PermissionGuideActivity owner;

    BackClickListener(PermissionGuideActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.finishPage();
    }
}
