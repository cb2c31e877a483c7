/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 lowercase hex characters, using
 * the platform's default charset for the input bytes.
 */
package com.zenvono.pay.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static String md5(String inputStr) {
		byte[] input = inputStr.getBytes();
		try {
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(input);
			byte[] md5 = mdInst.digest();
			char str[] = new char[md5.length * 2];
			int k = 0;
			for (int i = 0; i < md5.length; i++) {
				byte byte0 = md5[i];
				// The mask after the shift drops sign-extension bits: byte 0xA5 gives 'a', then
				// the next line gives '5'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];

			}
			return new String(str);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Null is returned only when the MD5 algorithm is unavailable.
		return null;
	}

}
