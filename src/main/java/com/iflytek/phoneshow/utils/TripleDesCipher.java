package com.iflytek.phoneshow.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES (ECB, PKCS5 padding) of the request data and the response body. The key is the md5 hex
 * string; its first 24 UTF-8 bytes are the 3DES key.
 */
public final class TripleDesCipher {

	public static byte[] encrypt(String key, String data) throws Exception {
		return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("utf-8"));
	}

	public static byte[] decrypt(String key, byte[] data) throws Exception {
		return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DESede")
				.generateSecret(new DESedeKeySpec(key.getBytes("utf-8"))));
		return cipher;
	}
}
