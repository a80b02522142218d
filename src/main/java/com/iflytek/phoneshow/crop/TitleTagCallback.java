/*
 * Reacts to HomeActivity's title tag request: a successful response hides the loading view, while
 * a failed response or a request error hides the progress background and shows the retry button
 * with a toast.
 */
package com.iflytek.phoneshow.crop;

import android.view.View;
import android.widget.Toast;

import com.iflytek.phoneshow.domain.BaseResultJson;
import com.iflytek.phoneshow.domain.TitleTagInfo;
import com.iflytek.phoneshow.net.ApiCallback;
import com.iflytek.phoneshow.utils.EmptyUtils;

import java.util.List;

/**
 * Title tag request: a non-empty list goes to HomeActivity.setupTabs, otherwise a toast is
 * shown.
 */
final class TitleTagCallback extends ApiCallback {
    final HomeActivity owner;

    TitleTagCallback(HomeActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(BaseResultJson baseResultJson) {
        if (baseResultJson.isSuccess()) {
            this.owner.loadingView.setVisibility(View.GONE);
            // getListBody is asked for TitleTagInfo items; the raw List is passed on unchecked.
            List listBody = baseResultJson.getListBody(TitleTagInfo.class);
            // With an empty list the loading view is already hidden and the retry button's
            // visibility is left unchanged.
            if (EmptyUtils.isNotEmpty(listBody)) {
                HomeActivity.setupTabs(this.owner, listBody);
                return;
            } else {
                Toast.makeText(this.owner.activity, "当前服务器未配置数据!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(this.owner.activity, "当前服务器未配置数据!", Toast.LENGTH_SHORT).show();
        this.owner.progressBarBackground.setVisibility(View.GONE);
        this.owner.retryButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onError() {
        this.owner.progressBarBackground.setVisibility(View.GONE);
        this.owner.retryButton.setVisibility(View.VISIBLE);
        Toast.makeText(this.owner.activity, "数据请求失败,请稍后重试！", Toast.LENGTH_SHORT).show();
    }
}
