/*
 * Encrypts and decrypts text with DES in ECB mode with PKCS5 padding, handling the text as UTF-8
 * bytes and the ciphertext as unwrapped Base64. Both directions pass the key through formatKey
 * first, so they agree only when the same raw key is given.
 */
package com.syrolor.ihosapp.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DES {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec reads only the first 8 bytes of the key; a formatted key with non-ASCII
		// characters is longer than 8 bytes in UTF-8, and its tail is ignored.
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(UTF8))));
		return cipher;
	}

	/**
	 * DES of the UTF-8 text, as Base64 text on one line.
	 */
	public static String encryptDES(String plain, String key) throws Exception {
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, formatKey(key)).doFinal(plain.getBytes(UTF8)), Base64.NO_WRAP);
	}

	public static String decryptDES(String cipherText, String key) throws Exception {
		// Bad Base64, a wrong key or a broken padding block throws, and every failure is passed up
		// as Exception.
		return new String(cipher(Cipher.DECRYPT_MODE, formatKey(key)).doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), UTF8);
	}

	/**
	 * An 8-character key: the text cut to 8 characters, or padded with '0'.
	 */
	public static String formatKey(String raw) {
		String key = raw == null ? "" : raw;
		// "abc" becomes "abc00000", and "abcdefghij" is cut to "abcdefgh".
		while (key.length() < 8)
			key = key + "0";
		return key.substring(0, 8);
	}
}
