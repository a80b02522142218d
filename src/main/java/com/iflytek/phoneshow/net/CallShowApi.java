/*
 * Static helpers that report to the server when a call show is used or removed: each builds
 * ApiParams for a service key from ApiUrls, adds the show's uuid as callShowUuid, and sends it
 * with a callback whose handlers are empty, so the reply is not acted on.
 */
package com.iflytek.phoneshow.net;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.api2.ApiUrls;

/********************************************************
 * [描述] 电话秀API
 *******************************************************/
public final class CallShowApi {

	/**
	 * [功能] 使用来电秀之后上报信息
	 */
	public static void reportCallShow(String showUuid) {
		ApiParams apiParams = new ApiParams(ApiUrls.getCallShowUseKey());
		apiParams.putString("callShowUuid", showUuid);
		RequestSender.send(PhoneShowAPI.getContext(), apiParams, new ReportCallback());
	}

	/**
	 * [功能] 删除来电秀之后上报信息
	 */
	public static void removeCallShow(String showUuid) {
		ApiParams apiParams = new ApiParams(ApiUrls.getCallShowShowKey());
		apiParams.putString("callShowUuid", showUuid);
		RequestSender.send(PhoneShowAPI.getContext(), apiParams, new RemoveCallback());
	}

}
