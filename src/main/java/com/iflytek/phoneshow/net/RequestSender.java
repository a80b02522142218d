/*
 * Sends one ApiParams as a POST to ApiUrls.getServerUrl, passing h_2 the pairs, a gzip
 * Accept-Encoding entry and the callback's ResponseHandler for the reply.
 */
package com.iflytek.phoneshow.net;

import android.content.Context;

import com.b.a.e.b.d;
import com.b.a.e.f;
import com.b.a.h_2;
import com.iflytek.phoneshow.api2.ApiUrls;

import org.apache.http.NameValuePair;

public final class RequestSender {

	public static void send(Context context, ApiParams params,
			ApiCallback callback) {
		f entityParams = new f();
		entityParams.a("Accept-Encoding", "gzip");
		// toPairs signs on first use, so when a service is set these pairs already hold the token
		// and the encrypted data.
		for (NameValuePair nameValuePair : params.toPairs()) {
			entityParams.b(nameValuePair.getName(), nameValuePair.getValue());
		}

		h_2 httpManager = new h_2();
		// The context is set before sending so that ResponseHandler can check whether the calling
		// Activity is finishing.
		callback.context = context;
		httpManager.a(d.POST, ApiUrls.getServerUrl(), entityParams,
				callback.responseHandler);
	}

}
