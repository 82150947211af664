/*
 * Encrypts UTF-8 text with DES keyed by the first eight bytes of KEY. PKCS5 pads the text to a
 * multiple of eight bytes. With ECB there is no IV, so equal inputs always give equal one-line
 * Base64 outputs.
 */
package com.mileno.http.base;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 请求体加密：DES/ECB/PKCS5Padding，密钥 KEY，密文以 Base64（不换行）输出。服务端以同一密钥解密。
 */
class DesUtilTool {

	private static final String KEY = "MsKy3p1q";

	static String desEncrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
