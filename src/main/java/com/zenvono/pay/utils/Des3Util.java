/*
 * Encrypts and decrypts UTF-8 text with Triple DES in ECB mode with PKCS5 padding, producing or
 * reading unwrapped Base64. Every failure becomes a null return.
 */
package com.zenvono.pay.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES加解密，密文为Base64文本；密钥取其UTF-8字节补零或截断到24字节
 */
public class Des3Util {

	private static Cipher cipher(int mode, String key) throws Exception {
		// A 3-byte key such as "abc" becomes those 3 bytes followed by 21 zero bytes; bytes past
		// the 24th are dropped.
		byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24);
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(keyBytes, "DESede"));
		return cipher;
	}

	/**
	 * 失败时返回null
	 */
	public static String encrypt(String text, String key) {
		try {
			byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 失败时返回null
	 */
	public static String decrypt(String text, String key) {
		try {
			byte[] bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
			return new String(bytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
