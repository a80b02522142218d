/*
 * Picks an image from the gallery, crops it and saves the result as a JPEG, passing data between
 * steps through public static fields, so only one pick flow can use them at a time. cropImage
 * creates the target file, records it in imagePath and outputUri, then opens CropPage.
 * prepareImage first decodes outputUri; if that gives nothing it falls back to sourceUri, which it
 * scales and crops, and saves under cacheKey.
 */
package com.iflytek.phoneshow.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import com.iflytek.phoneshow.BaseActivity;
import com.iflytek.phoneshow.crop.CropPage;
import com.iflytek.phoneshow.resource.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ImagePicker {

	public static String photoPath;

	/**
	 * Set by cropImage to the crop target path and replaced by prepareImage with the saved path.
	 * If nothing could be decoded or saved, prepareImage returns it unchanged.
	 */
	public static String imagePath;

	/**
	 * Key handed to BitmapProcessor when prepareImage saves the JPEG.
	 */
	public static String cacheKey;

	/**
	 * Fallback input for prepareImage, used only when outputUri is null or does not decode.
	 */
	public static Uri sourceUri;

	/** Path of the picked image. */
	public static String sourcePath;

	public static Uri outputUri;

	public static void pickFromAlbum(Activity activity) {
		try {
			Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
			gallery.setType("image/*,video/mp4");
			// The caller's onActivityResult must match this request code to receive the chosen
			// item.
			activity.startActivityForResult(gallery, 0x2538);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "很抱歉，没有找到相册", Toast.LENGTH_SHORT).show();
		}
	}

	public static String prepareImage(Context activity) {
		InputStream outputStream = null;
		InputStream inputStream = null;
		Bitmap newBitMap = null;
		try {
			if (outputUri != null) {
				outputStream = activity.getContentResolver().openInputStream(
						outputUri);
				newBitMap = BitmapFactory.decodeStream(outputStream);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					// do nothing
				}
				outputStream = null;
			}
		}

		try {
			// A null bitmap here, from a missing file or undecodable data, routes to the source
			// fallback. A decoded crop result is saved as it is.
			if (newBitMap == null) {
				if (sourceUri != null) {
					inputStream = activity.getContentResolver()
							.openInputStream(sourceUri);
					Bitmap bit = BitmapFactory.decodeStream(inputStream);
					bit = BitmapProcessor.scaleTo350(bit);
					imagePath = BitmapProcessor.cropAndSaveJpeg(bit, cacheKey);
				}
			} else {
				imagePath = BitmapProcessor.saveJpeg(newBitMap, cacheKey);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					// do nothing
				}
			}
		}

		return imagePath;
	}

	public static String createImageFileName() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss");
		String date = format.format(new Date());
		// Names differ only per second, so two calls within one second give the same name.
		// cropImage deletes any existing file of that name.
		return "image" + date + ".jpg";
	}

	/**
	 * A new file uri in the app's storage folder for a crop to write to.
	 */
	public static Uri createCropOutput() {
		return Uri.fromFile(new File(StoragePaths.getAppStorageDir() + createImageFileName()));
	}

	public static void cropImage(Activity activity, Uri sourceUri) {
		imagePath = StoragePaths.getAppStorageDir() + createImageFileName();
		File dir = new File(StoragePaths.getAppStorageDir());
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File imageFile = new File(imagePath);
		if (imageFile.exists()) {
			imageFile.delete();
		}

		try {
			// The empty file exists before the crop screen is told to write to its path.
			imageFile.createNewFile();
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		try {
			outputUri = Uri.fromFile(imageFile);
			Intent intent = new Intent();
			intent.setData(sourceUri);
			// Asks the crop screen for a 600 by 600 JPEG at the file path, with the dealRotate
			// flag set to true.
			intent.putExtra("outputX", 600);
			intent.putExtra("outputY", 600);
			intent.putExtra("output", imageFile.getAbsolutePath());
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("dealRotate", true);
			BaseActivity.startForResult(activity, intent, CropPage.class);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			if (activity instanceof Activity) {
				Toast.makeText(activity, "获取图片失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
