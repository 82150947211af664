/*
 * Performs an Alipay payment for a prepared order string and delivers the SDK's result string to
 * the payment screen.
 */
package com.jalrizo.yupbao.ui;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝组件支付
 */
class AlipayPayRunnable implements Runnable {
    final PaymentActivity activity;
    private final String orderInfo;

    AlipayPayRunnable(PaymentActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(orderInfo);

        // pay() blocks until the payment flow ends, so the result goes to the activity's handler
        // as a message with what set to 1, and the handler's thread processes it.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
