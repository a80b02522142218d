/*
 * Turns a raw reply into a BaseResultJson for its ApiCallback: the JSON text is parsed, the body
 * is decrypted when a salt is present, and onSuccess always gets a non-null result. Failures go to
 * onError instead. Both paths skip the callback when its context is a finishing Activity, and both
 * clear the callback's context afterwards so the Activity is no longer referenced once the reply
 * is handled.
 */
package com.iflytek.phoneshow.net;

import android.app.Activity;

import com.b.a.d.c;
import com.b.a.e.a.d;
import com.b.a.e.h;
import com.iflytek.phoneshow.domain.BaseResultJson;
import com.iflytek.phoneshow.utils.Base64Utils;
import com.iflytek.phoneshow.app.stats.Md5Util;
import com.iflytek.phoneshow.utils.EmptyUtils;
import com.iflytek.phoneshow.utils.JsonUtils;
import com.iflytek.phoneshow.utils.TripleDesCipher;

final class ResponseHandler extends d<String> {
	private BaseResultJson result;
	final ApiCallback callback;

	ResponseHandler(ApiCallback callback) {
		// 保存回调引用
		this.callback = callback;
	}

	/** 请求成功 */
	@Override
	public final void a(h<String> responseInfo) {
		// 如果请求者所在的页面销毁
		if (isActivityFinishing()) {
			callback.context = null;
			return;
		}

		// 反向填充
		result = JsonUtils.fromJson(responseInfo.a,
				BaseResultJson.class);

		// 解密加密的响应json
		//
		if (result != null && EmptyUtils.isNotEmpty(result.salt)
				&& EmptyUtils.isNotEmpty(result.body)) {

			// Mirrors ApiParams: the MD5 hex of the salt plus the same fixed string, applied to a
			// body that is Base64 text of Triple DES output.
			String md5Key = Md5Util.md5Hex(result.salt + "APP_SECRET_PLACEHOLDER");
			// If decoding or decryption throws, the body keeps the received encrypted text.
			try {
				byte[] src = Base64Utils.decode(result.body
						.getBytes("utf-8"));
				byte[] decryptData = TripleDesCipher.decrypt(md5Key, src);
				result.body = new String(decryptData, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 解析失败时给result初始化
		if (result == null) {
			// A reply that fails to parse still reaches onSuccess, as an empty result with status
			// 0, so isSuccess returns false.
			result = new BaseResultJson();
		}

		// 执行回调
		callback.onSuccess(result);
		callback.context = null;
	}

	/** 请求失败 */
	@Override
	public final void a(c error, String responseMsg) {
		// 如果请求者所在的页面销毁
		if (isActivityFinishing()) {
			callback.context = null;
			return;
		}

		// 如果请求者所在的页面未销毁
		callback.onError();
		callback.context = null;
	}
	
	private boolean isActivityFinishing() {
		// Non-Activity contexts and a null context count as not finishing, so their callbacks
		// always run.
		return callback.context instanceof Activity && ((Activity) callback.context).isFinishing();
	}
}
