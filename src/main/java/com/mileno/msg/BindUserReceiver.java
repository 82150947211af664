/*
 * Binds a user identifier to the push account when the binder broadcast arrives. onReceive picks
 * the identifier: the USER_ID extra (which also clears the flag), else the saved user_id, else the
 * device ID. bindUser sends the request only while the "bind" flag in the "mileNo" preferences is
 * 0, and its callbacks write the flag back.
 */
package com.mileno.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.mileno.data.c2s.impl.BindUserReq;
import com.mileno.data.s2c.impl.BindUserResp;
import com.mileno.http.callback.UmeCallback;
import com.mileno.main.MileNoManager;

// 主动Binder的广播 接受者
public class BindUserReceiver extends BroadcastReceiver {

    /**
     * Action that PushService broadcasts at each doConnect; PushService.onCreate registers this
     * receiver for it.
     */
    public static final String ACIOTN_BINDER = "ACIOTN_BINDER";

    /**
     * Optional string extra; when present it replaces the saved user and forces a fresh bind.
     */
    public static final String USER_ID = "USER_ID";

    static final String TAG = BindUserReceiver.class.getSimpleName();

    private void bindUser(Context context, String user) {
        final BindUserReq req = new BindUserReq();
        req.setUserId(user);
        final SharedPreferences sharedPreferences = context.getSharedPreferences("mileNo",
            Context.MODE_PRIVATE);
        // Any non-zero flag is a saved status of 1 or 3, and then no request is sent. The flag is
        // read when the request would start, not when a response arrives.
        if (sharedPreferences.getInt("bind", 0) == 0) {
            MileNoManager.getInstance(context).bindUser(req, new UmeCallback<BindUserResp>() {

                @Override
                public void onFail(String error) {
                    Log.i(TAG, error);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    // Writing 0 on failure keeps later broadcasts retrying the bind.
                    edit.putInt("bind", 0);
                    edit.commit();
                }

                @Override
                public void onSuccess(BindUserResp resp) {
                    Log.i(TAG, "bindUser" + resp.getStatus());
                    // Only statuses 1 and 3 are stored; any other status leaves the flag
                    // unchanged, so the next broadcast tries again.
                    if (resp.getStatus() == 1 || resp.getStatus() == 3) {
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putInt("bind", resp.getStatus());
                        edit.commit();
                    }
                }
            });
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive");
        final TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(
            Context.TELEPHONY_SERVICE);
        SharedPreferences sharedPreferences = context.getSharedPreferences("mileNo",
            Context.MODE_PRIVATE);

        String user = "";
        if (intent.hasExtra(USER_ID)) {
            // 此处设置绑定尚未绑定
            user = intent.getStringExtra(USER_ID);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("user_id", user);
            edit.putInt("bind", 0);
            edit.commit();
        }
        else {
            // 使用已保存的用户，没有则使用设备号
            user = sharedPreferences.getString("user_id", "");
            if (TextUtils.isEmpty(user)) {
                user = tm.getDeviceId();
            }

        }

        bindUser(context, user);
    }

}
