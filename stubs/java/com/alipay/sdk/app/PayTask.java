/*
 * Stand-in for the Alipay mobile payment SDK (com.alipay.sdk.app.PayTask), a billing service that
 * cannot be had here. Only the members the app calls. It never takes money: pay() answers that the
 * user cancelled (resultStatus 6001). Only a test's own call to setPaid(true) makes it answer paid
 * (resultStatus 9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paid = false;

	/** For tests only: makes every later pay() answer paid (true) or cancelled (false). */
	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public PayTask(Activity activity) {
	}

	/**
	 * @param orderInfo the order string from the server
	 * @return the SDK's result string: resultStatus={..};memo={..};result={..}
	 */
	public String pay(String orderInfo) {
		// Answers instantly, while the SDK first shows its payment screen.
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
