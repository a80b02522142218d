package com.iflytek.phoneshow.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.iflytek.phoneshow.api.PhoneShowAPI;

import java.io.FileInputStream;

public final class CommonUtils {

	/** dp to pixels with the application's display metrics. */
	public static int dipToPixelsApp(float dip) {
		return dipToPixels(PhoneShowAPI.getContext(), dip);
	}

	public static int dipToPixels(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	/** The system's status bar height, or 0 when the system declares none. */
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** True when the file starts with the GIF signature; false for a missing file or a URL. */
	public static boolean isGifFile(String path) {
		byte[] head = new byte[3];
		try (FileInputStream in = new FileInputStream(path)) {
			return in.read(head) == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
		} catch (Exception e) {
			return false;
		}
	}

	/** A frame of the video, or null when none can be read. */
	public static Bitmap getVideoFrame(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			return retriever.getFrameAtTime();
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
	}
}
