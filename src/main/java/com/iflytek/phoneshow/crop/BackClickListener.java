package com.iflytek.phoneshow.crop;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final PermissionGuideActivity fragment;

    BackClickListener(PermissionGuideActivity permissionGuideActivity) {
        this.fragment = permissionGuideActivity;
    }

    @Override
    public final void onClick(View view) {
        // Closes the permission guide page on back click.
        this.fragment.finishPage();
    }
}
