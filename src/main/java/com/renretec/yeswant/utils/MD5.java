/*
 * Computes MD5 digests as 32-character lowercase hex strings; any exception yields null.
 */
package com.renretec.yeswant.utils;

import java.security.MessageDigest;

public class MD5 {
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
		'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static String md5String(String input) {
		String result = null;
		try {
			// getBytes uses the platform default charset, so the same text can hash differently
			// where that default differs.
			result = md5Hex(input.getBytes());
		} catch (Exception e) {}
		return result;
	}

	public static String md5Hex(byte[] bytes) {
		String result = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(bytes);
			byte[] digest = messageDigest.digest();
			char chars[] = new char[32];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = digest[i];
				// Each byte gives two digits, high nibble first. The mask after >>> drops the sign
				// extension, so the byte 0xAB gives 'a' and then 'b'.
				char char0 = HEX_DIGITS[byte0 >>> 4 & 0x0f];
				chars[k++] = char0;
				char char1 = HEX_DIGITS[byte0 & 0x0f];
				chars[k++] = char1;
			}
			result = new String(chars);
		} catch (Exception e) {};
		return result;
	}
}
