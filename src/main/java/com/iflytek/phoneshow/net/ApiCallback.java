/*
 * Base for request callbacks: subclasses receive a parsed BaseResultJson on success or a bare
 * onError, and each instance owns one ResponseHandler bound to itself.
 */
package com.iflytek.phoneshow.net;

import android.content.Context;

import com.b.a.e.a.d;
import com.iflytek.phoneshow.domain.BaseResultJson;

public abstract class ApiCallback {

	/**
	 * Set by RequestSender.send and cleared by ResponseHandler once the reply is handled.
	 */
	public Context context;
	public d<String> responseHandler = new ResponseHandler(this);

	public abstract void onSuccess(BaseResultJson result);

	public abstract void onError();

}
