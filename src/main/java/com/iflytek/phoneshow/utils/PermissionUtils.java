package com.iflytek.phoneshow.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

public final class PermissionUtils {

	/** False for a null intent or one no activity handles. */
	public static boolean isIntentResolvable(Context context, Intent intent) {
		return intent != null && !context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/** A cheap contacts query, so that the system asks for the contacts permission. */
	public static void probeContacts(Context context) {
		try {
			Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
					new String[] { ContactsContract.Contacts._ID }, null, null, null);
			if (cursor != null) {
				cursor.close();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}
}
