/*
 * Encrypts strings with single DES in ECB mode and returns lowercase hex.
 */
package com.alritra.gamesdk.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES/ECB/PKCS5Padding，密钥取key的前8个字节
 */
public class DESPlus {
	private final Cipher encryptCipher;

	public DESPlus(String key) throws Exception {
		// DESKeySpec takes the first 8 bytes of the UTF-8 key and throws if there are fewer.
		Key desKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
		encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		encryptCipher.init(Cipher.ENCRYPT_MODE, desKey);
	}

	/**
	 * @return s（UTF-8）加密后的小写十六进制
	 */
	public String encrypt(String s) throws Exception {
		// PKCS5 padding rounds up to whole 8-byte blocks, so 5 input bytes give 8 bytes, or 16 hex
		// characters.
		byte[] data = encryptCipher.doFinal(s.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
