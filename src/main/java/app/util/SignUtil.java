/*
 * Hashes the UTF-8 bytes of the given text with MD5 and returns the 32-character lowercase hex
 * string. Missing algorithm or charset support is rethrown unchecked.
 */
package app.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名：sign = MD5(加盐原文的 UTF-8 字节) 的 32 位小写十六进制
 */
public class SignUtil {

	public static String sign(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// Each byte becomes two hex digits, high nibble first. The & 0xf masks sign
				// extension, so byte -1 gives "ff".
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
