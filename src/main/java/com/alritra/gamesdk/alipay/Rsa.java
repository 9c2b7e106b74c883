/*
 * Signs order strings with a Base64 PKCS8 private key and verifies Alipay signatures with a Base64
 * X.509 public key. Both use SHA1 with RSA over the UTF-8 bytes of the content. Each call rebuilds
 * its key and Signature, so calls share no state.
 */
package com.alritra.gamesdk.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA (SHA1withRSA) signing of Alipay order strings and checking of Alipay's signed results.
 */
public class Rsa {
	private static final String ALGORITHM = "SHA1WithRSA";

	/**
	 * The Base64 signature of content with the PKCS8 private key (Base64); null when it cannot
	 * be signed.
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 signature free of line breaks.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a malformed key, gives null instead of an exception.
			return null;
		}
	}

	/**
	 * Whether sign (Base64) is a valid signature of content for the X.509 public key (Base64).
	 */
	static boolean doCheck(String content, String sign, String publicKey) {
		try {
			X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT));
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(spec);
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initVerify(key);
			signature.update(content.getBytes("UTF-8"));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
			// A bad key or malformed signature reads as a mismatch, so ResultChecker reports 1
			// rather than 0.
			return false;
		}
	}
}
