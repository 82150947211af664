/*
 * Pulls the payment status out of a raw semicolon-separated string; resultStatus stays null for
 * empty input or when no part starts with "resultStatus".
 */
package com.jalrizo.yupbao.net.response;

import android.text.TextUtils;

/**
 * 支付宝支付结果：解析 "resultStatus={9000};memo={..};result={..}"
 */
public class Result {
	public String resultStatus;

	public Result(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				// Keeps the text between "={" and the last "}", so "resultStatus={9000}" gives
				// "9000".
				resultStatus = part.substring(part.indexOf("={") + 2, part.lastIndexOf("}"));
			}
		}
	}
}
