/*
 * Callback for removal reports; both handlers ignore the outcome.
 */
package com.iflytek.phoneshow.net;

import com.iflytek.phoneshow.domain.BaseResultJson;

final class RemoveCallback extends ApiCallback {

	@Override
	public final void onSuccess(BaseResultJson result) {
	}

	@Override
	public final void onError() {
	}

}
