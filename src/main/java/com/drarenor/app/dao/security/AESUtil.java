package com.drarenor.app.dao.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding, the key being the UTF-8 bytes of a 16, 24 or 32 character string.
 */
public class AESUtil {

	/**
	 * 解密 Base64 编码的密文
	 */
	public static String decode(String content, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// The key length counts UTF-8 bytes; any length other than 16, 24 or 32 bytes fails
			// here.
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
			// Content that is not Base64 throws IllegalArgumentException from the decoder, which
			// the catch does not cover.
			return new String(cipher.doFinal(Base64.getDecoder().decode(content)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("cannot decode the AES value", e);
		}
	}
}
