/*
 * Looks up the number's city and type in the background from its first seven characters. It stores
 * them in the service's current searchResult and posts that on the bus.
 */
package com.iflytek.phoneshow.service;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.iflytek.phoneshow.domain.TelNoItem;
import com.iflytek.phoneshow.phoneloc.BusHolder;
import com.iflytek.phoneshow.telno.TelNoDatabase;

final class TelNoQueryTask extends AsyncTask {
	final CallShowService service;

	TelNoQueryTask(final CallShowService service) {
		this.service = service;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return queryCity((String[]) params);
	}

	/**
	 * 查询电话号码归属地
	 * 
	 * @param params
	 * @return
	 */
	private final Void queryCity(String... params) {
		try {
			String tel = params[0];
			// A null number or one shorter than seven characters posts nothing, so the subtitle
			// keeps its earlier value; for an 11-character number, only characters 0 to 6 are
			// looked up.
			if (tel == null || tel.length() < 7) {
				return null;
			}

			TelNoItem item = new TelNoItem();
			item.setTelNo((String) tel.subSequence(0, 7));
			TelNoDatabase.getInstance(service.getApplicationContext()).fillTelInfo(item);

			String city = item.getTelCity();
			if (!TextUtils.isEmpty(city)) {
				service.searchResult.setCity(city);
			}

			// The type is stored even when no city was found, but bindSearchResult ignores the
			// type when there is no city.
			service.searchResult.setType(item.getTelType());
			BusHolder.getBus().post(service.searchResult);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
