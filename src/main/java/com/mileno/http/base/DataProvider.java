/*
 * Both methods join the arguments in order with a separator and return the lowercase hex MD5 of
 * the UTF-8 bytes, which is always 32 characters. getMessage passes failures on to the caller, and
 * getMessage2 turns them into null.
 */
package com.mileno.http.base;

import android.content.Context;

import java.security.MessageDigest;

/**
 * 生成请求用的密钥：getMessage 为访问密钥(raccesskey = MD5(appId + ":" + appKey))，
 * getMessage2 为安装请求 rsid 的后缀(MD5(各参数以 "|" 相连))
 */
class DataProvider {

	String getMessage(Context context, String[] args) throws Exception {
		return md5(join(args, ":"));
	}

	String getMessage2(Context context, String[] args) {
		try {
			return md5(join(args, "|"));
		} catch (Exception e) {
			return null;
		}
	}

	private static String join(String[] args, String sep) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < args.length; i++) {
			if (i > 0) {
				sb.append(sep);
			}
			sb.append(args[i]);
		}
		return sb.toString();
	}

	private static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : d) {
			// Masking with 0xff stops negative bytes from sign-extending, so -1 prints as ff
			// rather than ffffffff.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
