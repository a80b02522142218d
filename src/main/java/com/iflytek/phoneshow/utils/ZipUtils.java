package com.iflytek.phoneshow.utils;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

public final class ZipUtils {
	/**
	 * unzip file
	 * 
	 * @param zipFileString
	 *            full path file
	 * @param outPutPath
	 *            unzip to
	 * @return unzip success true or fail false
	 */
	public static boolean unzip(String zipFileString, String outPutPath) {
		// Only the caught library exception gives false. Other runtime exceptions reach the
		// caller.
		boolean result = true;
		try {
			a.a.a.a.c zipFile = new a.a.a.a.c(zipFileString);

			String passWord = null;
			if (!TextUtils.isEmpty(passWord)) {
				if (a.a.a.h.e.a(passWord))
					zipFile.a(passWord.toCharArray());
				else
					throw new NullPointerException();
			}
			// Extracts every entry under outPutPath.
			zipFile.a(outPutPath);
		} catch (a.a.a.c.a_2 e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * zip file or directory
	 * 
	 * @param sourceFile
	 *            full path file or directory
	 * @param zipFile
	 *            zip to a full path file
	 * @return zip success true or fail false
	 */
	public static boolean zip(String sourceFile, String zipFile) {
		boolean result = true;
		try {
			a.a.a.a.c newFile = new a.a.a.a.c(zipFile);

			a.a.a.e.m parameters = new a.a.a.e.m();
			parameters.b();
			String passWord = null;
			if (!TextUtils.isEmpty(passWord)) {
				parameters.a(true);
				parameters.a(0);
			}

			File sFile = new File(sourceFile);
			// A directory is added as a whole. A single file is wrapped in a one-element list for
			// the list overload.
			if (sFile.isDirectory()) {
				newFile.a(sFile, parameters);
			} else {
				ArrayList<File> files = new ArrayList<File>();
				files.add(sFile);
				newFile.a(files, parameters);
			}
		} catch (a.a.a.c.a_2 e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}
}
