/*
 * Hashes a string's UTF-8 bytes with MD5 and spells the 16-byte digest as 32 lower-case hex
 * characters.
 */
package com.welnoria.app.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes, e.g. "123456" gives
	 * "e10adc3949ba59abbe56e057f20f883e". A null input gives null.
	 */
	public static String sign(String content) {
		if (content == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(content.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Masking gives 0 to 255, and values under 16 get a leading zero because
				// toHexString drops it, so 0x0a becomes "0a" and every byte takes two characters.
				int v = b & 0xff;
				if (v < 16) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(v));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
