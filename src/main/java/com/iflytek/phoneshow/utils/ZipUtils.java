package com.iflytek.phoneshow.utils;

import android.text.TextUtils;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;
import net.lingala.zip4j.util.Zip4jUtil;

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
			ZipFile zipFile = new ZipFile(zipFileString);

			String passWord = null;
			if (!TextUtils.isEmpty(passWord)) {
				if (Zip4jUtil.isStringNotNullAndNotEmpty(passWord))
					zipFile.setPassword(passWord.toCharArray());
				else
					throw new NullPointerException();
			}
			// Extracts every entry under outPutPath.
			zipFile.extractAll(outPutPath);
		} catch (ZipException e) {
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
			ZipFile newFile = new ZipFile(zipFile);

			ZipParameters parameters = new ZipParameters();
			parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
			parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
			String passWord = null;
			if (!TextUtils.isEmpty(passWord)) {
				parameters.setEncryptFiles(true);
				parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
			}

			File sFile = new File(sourceFile);
			// A directory is added as a whole. A single file is wrapped in a one-element list for
			// the list overload.
			if (sFile.isDirectory()) {
				newFile.addFolder(sFile, parameters);
			} else {
				ArrayList<File> files = new ArrayList<File>();
				files.add(sFile);
				newFile.addFiles(files, parameters);
			}
		} catch (ZipException e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}
}
