/*
 * Receives payment outcomes on the thread whose looper this handler was created on. Message 1
 * carries a raw result string, which is parsed into Result. Message 2 carries a check result,
 * which is shown as a toast.
 */
package com.jalrizo.yupbao.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.util.UiUtil;

import com.jalrizo.yupbao.net.response.Result;

@SuppressWarnings("deprecation")
class PaymentResultHandler extends Handler {
	final PaymentActivity activity;
    PaymentResultHandler(PaymentActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                Result resultObj = new Result((String) msg.obj);
                // Status "9000" and "8000" both call onPayFinished, so a result still being
                // confirmed follows the success path. Any other status only shows the failure
                // toast and leaves the screen as it is.
                String resultStatus = resultObj.resultStatus;

                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    UiUtil.showToast("支付成功");
                    activity.onPayFinished();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    UiUtil.showToast("支付结果确认中");
                    activity.onPayFinished();
                } else {
                    UiUtil.showToast("支付失败");
                }
                break;
            }
            case 2: {
                UiUtil.showToast("检查结果为：" + msg.obj);
                break;
            }
            default:
                break;
        }
    }
}
