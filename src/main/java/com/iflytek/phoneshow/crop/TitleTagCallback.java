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
    final HomeActivity fragment;

    TitleTagCallback(HomeActivity homeActivity) {
        this.fragment = homeActivity;
    }

    @Override
    public final void onSuccess(BaseResultJson baseResultJson) {
        // An empty list hides the loading view but shows no retry button; only a failed result or
        // error shows retry.
        if (baseResultJson.isSuccess()) {
            this.fragment.loadingView.setVisibility(View.GONE);
            List listBody = baseResultJson.getListBody(TitleTagInfo.class);
            if (EmptyUtils.isNotEmpty(listBody)) {
                HomeActivity.setupTabs(this.fragment, listBody);
                return;
            } else {
                Toast.makeText(this.fragment.activity, "当前服务器未配置数据!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(this.fragment.activity, "当前服务器未配置数据!", Toast.LENGTH_SHORT).show();
        this.fragment.progressBarBackground.setVisibility(View.GONE);
        this.fragment.retryButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onError() {
        this.fragment.progressBarBackground.setVisibility(View.GONE);
        this.fragment.retryButton.setVisibility(View.VISIBLE);
        Toast.makeText(this.fragment.activity, "数据请求失败,请稍后重试！", Toast.LENGTH_SHORT).show();
    }
}
