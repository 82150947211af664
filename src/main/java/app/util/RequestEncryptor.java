/*
 * Uses the same 16-byte AES key for both directions, so a string from encode or encrypt is
 * reversed by decrypt. Cipher failures are rethrown unchecked.
 */
package app.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数与本地敏感字段的加密：AES/ECB/PKCS5Padding（128 位密钥 KEY），密文以 Base64（不换行）表示。
 * encode 用于请求参数（服务端以同一密钥解密），encrypt/decrypt 用于数据库中的字段。
 */
public class RequestEncryptor {

	/**
	 * 16 bytes, so AES runs with a 128-bit key.
	 */
	private static final byte[] KEY = {'y', 'u', 'p', 'b', 'a', 'o', '-', 'r', 'e', 'q', '-', 'k', 'e', 'y', '0', '1'};

	/** 请求参数加密 */
	public static String encode(byte[] data) {
		return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, data), Base64.NO_WRAP);
	}

	/** 字段加密 */
	public static String encrypt(byte[] data) {
		// Identical to encode. Field encryption and request encryption therefore produce the same
		// output.
		return encode(data);
	}

	/** 字段解密 */
	public static byte[] decrypt(String text) throws UnsupportedEncodingException {
		// The text is decoded as Base64 without line breaks before decryption. Text that was not
		// produced by encode fails in Base64 decoding or in the padding check.
		return crypt(Cipher.DECRYPT_MODE, Base64.decode(text.getBytes("US-ASCII"), Base64.NO_WRAP));
	}

	private static byte[] crypt(int mode, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(KEY, "AES"));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			// Padding and key errors are GeneralSecurityExceptions, so they surface here as
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
