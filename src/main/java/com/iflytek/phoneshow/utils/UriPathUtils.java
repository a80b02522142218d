/*
 * Turns a content or file Uri into a filesystem path where it can. getPath first asks
 * DocumentsContract, through reflection, whether the Uri is a document Uri and picks a rule by its
 * authority; other Uris are handled by scheme. getDataColumn reads the _data column from a content
 * resolver query. Reflection errors reach the caller, and a Uri no rule resolves gives null.
 */
package com.iflytek.phoneshow.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 获取uri实际路径工具类
 */
public class UriPathUtils {

	private static final String TAG = UriPathUtils.class.getSimpleName();

	private static String getDataColumn(Context context, Uri uri,
			String selection, String[] selectionArgs) {

		Cursor cursor = null;
		final String column = "_data";
		final String[] projection = { column };
		try {
			cursor = context.getContentResolver().query(uri, projection,
					selection, selectionArgs, null);
			// A null cursor or an empty result both give null, and the finally block closes the
			// cursor in every case.
			if (cursor == null)
				return null;
			if (!cursor.moveToFirst()) {
				return null;
			}
			// getColumnIndexOrThrow throws IllegalArgumentException if the provider has no _data
			// column.
			final int column_index = cursor.getColumnIndexOrThrow(column);
			return cursor.getString(column_index);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	private static String getDocumentId(Uri uri)
			throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {

		Class<?> forName = Class.forName("android.provider.DocumentsContract");
		Class<?>[] types = new Class<?>[] { Uri.class };
		Object[] args = new Object[] { uri };
		Method declaredMethod = forName.getDeclaredMethod("getDocumentId",
				types);
		declaredMethod.setAccessible(true);
		return (String) declaredMethod.invoke(null, args);
	}

	public static String getPath(Context context, Uri uri)
			throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {

		String filePath = null;

		// Document Uris exist only from KitKat on; older platforms go straight to the scheme
		// checks.
		boolean apiReached = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
		if (apiReached) {
			Class<?> forName = Class
					.forName("android.provider.DocumentsContract");
			Class<?>[] classes = new Class<?>[] { Context.class, Uri.class };
			Object[] args = new Object[] { context, uri };
			Method declaredMethod = forName.getDeclaredMethod("isDocumentUri",
					classes);
			declaredMethod.setAccessible(true);
			Boolean invoke = (Boolean) declaredMethod.invoke(null, args);
			// A document Uri is settled inside this branch and never falls through to the scheme
			// checks, so an unlisted authority returns null.
			if (invoke.booleanValue()) {
				if ("com.ianhanniballake.localstorage.documents"
						.equals(uri.getAuthority())) {
					// For this authority the document id is used directly as the path.
					String docId = getDocumentId(uri);
					filePath = docId;
				} else if ("com.android.externalstorage.documents"
						.equals(uri.getAuthority())) {
					String docId = getDocumentId(uri);
					// Example: id "primary:DCIM/a.jpg" gives type "primary" and the external
					// storage directory plus "/DCIM/a.jpg"; other volume types leave the path
					// null.
					String[] split = docId.split(":");
					String type = split[0];

					if ("primary".equalsIgnoreCase(type))
						filePath = Environment.getExternalStorageDirectory()
								+ "/" + split[1];
				} else if ("com.android.providers.downloads.documents"
						.equals(uri.getAuthority())) {
					String id = getDocumentId(uri);
					// The id must be numeric: Long.valueOf throws NumberFormatException otherwise,
					// and that exception propagates.
					Uri contentUri = ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"),
							Long.valueOf(id));
					filePath = getDataColumn(context, contentUri, null, null);

				} else if ("com.android.providers.media.documents"
						.equals(uri.getAuthority())) {
					String docId = getDocumentId(uri);
					// Example: id "image:42" queries the images table with _id = 42.
					String[] split = docId.split(":");
					String type = split[0];
					Uri contentUri = null;
					if ("image".equals(type))
						contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					else if ("video".equals(type))
						contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
					else if ("audio".equals(type))
						contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

					String selection = "_id=?";
					String[] selectionArgs = new String[] { split[1] };
					// Any other type has no media table to query, and the path stays null.
					if (contentUri != null)
						filePath = getDataColumn(context, contentUri, selection,
								selectionArgs);
				}
				return filePath;
			}
		}

		if ("content".equalsIgnoreCase(uri.getScheme())) {
			// The first authority carries the path in its last segment and the next one in its
			// path; other content Uris are queried for _data.
			if ("com.google.android.apps.photos.content".equals(uri
					.getAuthority()))
				filePath = uri.getLastPathSegment();
			else if ("com.speedsoftware.rootexplorer.content".equals(uri
					.getAuthority())) {
				final String path = uri.getPath();
				filePath = path;
			} else {
				filePath = getDataColumn(context, uri, null, null);
			}
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			// A file Uri already holds the path; any other scheme gives null.
			filePath = uri.getPath();
		}
		return filePath;
	}
}
