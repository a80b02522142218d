/*
 * Looks up the caller's contact display name in the background. It writes the first match into the
 * service's current searchResult, or keeps the number when there is none, and posts the result on
 * the bus.
 */
package com.iflytek.phoneshow.service;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.iflytek.phoneshow.phoneloc.BusHolder;
import com.iflytek.phoneshow.utils.LogUtils;

final class ContactNameQueryTask extends AsyncTask{
	final CallShowService service;
	
	ContactNameQueryTask(final CallShowService service){
		this.service = service;
	}
	@Override
	protected final Object doInBackground(Object[] params) {
		return queryContactName((String[])params);
	}
	
	private final Void queryContactName(String... params){
		Cursor cursor = null;
		try {
			String number = params[0];
			// The number is appended to the contacts phone filter URI, and only the display_name
			// of the first row is read.
			Uri contactRef = Uri.parse("content://com.android.contacts/data/phones/filter/" + number);
			cursor = service.getApplicationContext().getContentResolver()
					.query(contactRef, new String[] { "display_name" },
							null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String contacts = cursor.getString(0);
				LogUtils.log(CallShowService.TAG, "name : " + contacts);
				number = contacts;
			}
			service.searchResult.setName(number);
			BusHolder.getBus().post(service.searchResult);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

}
