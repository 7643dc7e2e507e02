/*
 * Encrypts a string with AES/ECB/PKCS5Padding and returns the result Base64-encoded without line
 * breaks; setup failures surface as IllegalStateException.
 */
package com.welvevia.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {

	/**
	 * AES加密，key为32位（用户名的MD5），结果Base64编码
	 */
	public static String encrypt(String content, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// The key is the UTF-8 bytes of key, so a 32-character MD5 hex string gives a 32-byte
			// AES key; lengths other than 16, 24 or 32 bytes throw.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
			byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
