/*
 * Gzip-compresses the bytes held in one ByteArrayOutputStream into a new one, copying them in 3 KB
 * chunks and closing every stream quietly, printing close errors rather than throwing them.
 */
package com.iflytek.phoneshow.app.stats;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public final class GzipUtil {

	private static final void closeInputQuietly(InputStream inputStream) {
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static final void closeOutputQuietly(OutputStream outputStream) {
		// Null here means the GZIPOutputStream constructor threw before assignment.
		if (null != outputStream) {
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static final ByteArrayOutputStream compress(
			ByteArrayOutputStream byteOutputStream) {
		ByteArrayInputStream inputStream = new ByteArrayInputStream(
				byteOutputStream.toByteArray());
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		GZIPOutputStream gzipOutputStream = null;

		try {
			gzipOutputStream = new GZIPOutputStream(outputStream);

			byte[] buf = new byte[3 * 1024];
			int len;
			while ((len = inputStream.read(buf)) != -1) {
				gzipOutputStream.write(buf, 0, len);
			}

			// finish writes the remaining deflated data and the gzip trailer, so the returned
			// bytes form a complete gzip stream.
			gzipOutputStream.finish();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeInputQuietly(inputStream);
			closeOutputQuietly(outputStream);
			closeOutputQuietly(gzipOutputStream);
		}

		// Closing a ByteArrayOutputStream does not discard its bytes; after an IOException this
		// holds only what was written so far.
		return outputStream;
	}
}
