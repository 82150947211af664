/*
 * Keeps a push connection open through a Smackable adapter and restarts it after failures. Each
 * start command first needs a stored client id, fetching one through install if absent. doConnect
 * sends the bind broadcast and asks the adapter for ONLINE. A DISCONNECTED callback leads to
 * connectionFailed, which waits for the network or sets a backed-off alarm. ReconnectAlarmReceiver
 * then reconnects while mConnectionDemanded is true.
 */
package com.mileno.msg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.jalrizo.yupbao.receiver.PushReceiver;
import com.mileno.data.s2c.S2cParamInf;
import com.mileno.http.callback.UmeCallback;
import com.mileno.main.MileNoManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class PushService extends Service {

    private static final String RECONNECT_ALARM = "com.umetrip.RECONNECT_ALARM";

    /**
     * Initial reconnect delay in seconds, doubled after each scheduled alarm.
     */
    private static final int RECONNECT_AFTER = 5;

    /**
     * Upper bound on the delay, in seconds (30 minutes).
     */
    private static final int RECONNECT_MAXIMUM = 30 * 60;

    /**
     * True while a connection is wanted: set by start commands and by a successful install,
     * cleared by manualDisconnect. connectionFailed and the alarm receiver check it before
     * retrying.
     */
    AtomicBoolean mConnectionDemanded = new AtomicBoolean(false);

    private Intent mAlarmIntent = new Intent(RECONNECT_ALARM);

    private PendingIntent mPAlarmIntent;

    private ReconnectAlarmReceiver recconectReceiver;

    int mReconnectTimeout = RECONNECT_AFTER;

    private BindUserReceiver bindUserReceiver;

    Smackable mSmackable;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // 没有clientId时先去sdk获取参数信息,成功获取到参数信息后再启动推送链接
    private boolean checkParam() {
        // Returns true only when a client id is already stored. Otherwise it starts install and
        // returns false, and the connection starts from the success callback instead. A failed
        // install leaves the service idle until the next start command.
        MileNoManager mileNoManager = MileNoManager.getInstance(this.getApplicationContext());
        boolean res = false;
        if (TextUtils.isEmpty(mileNoManager.getClientId(this))) {
            mileNoManager.install(new UmeCallback<S2cParamInf>() {

                @Override
                public void onFail(String error) {

                }

                @Override
                public void onSuccess(S2cParamInf param) {
                    mConnectionDemanded.set(true);
                    doConnect();
                }
            });
        }
        else {
            res = true;
        }
        return res;
    }

    /**
     * With no active network the adapter waits for connectivity. Otherwise, if a connection is
     * still wanted, a wake-up alarm is set and the delay doubles: 5, 10, 20 … 1280, then 1800,
     * since 2560 exceeds the cap.
     */
    final void connectionFailed() {
        if (!networkConnected()) {
            // connection failed because of network
            mSmackable.requestConnectionState(ConnectionState.RECONNECT_NETWORK);
        }
        else if (mConnectionDemanded.get()) {
            // connection failed for other reason
            // try again in mReconnectTimeout seconds
            mSmackable.requestConnectionState(ConnectionState.RECONNECT_DELAYED);
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            // The alarm uses the delay before doubling, so the first retry fires 5 s after the
            // failure; seconds become milliseconds here.
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + mReconnectTimeout * 1000,
                mPAlarmIntent);
            mReconnectTimeout = mReconnectTimeout * 2 > RECONNECT_MAXIMUM ? RECONNECT_MAXIMUM
                : mReconnectTimeout * 2;
        }
    }

    private void createAdapter() {
        mSmackable = new SmackableImpl(this);
        mSmackable.registerCallback(new XMPPServiceCallback() {

            @Override
            public void connectionStateChanged() {
                // ONLINE resets the backoff, DISCONNECTED enters the retry path, and all other
                // states are ignored.
                switch (mSmackable.getConnectionState()) {
                    case ONLINE:
                        mReconnectTimeout = RECONNECT_AFTER;
                        break;
                    case DISCONNECTED:
                        connectionFailed();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void newMessage(String from, String user, String message, boolean group,
                String id) {
                // Only the message body is forwarded, as the "data" extra of an explicit broadcast
                // to PushReceiver; sender, group and id are dropped.
                sendBroadcast(new Intent(PushService.this, PushReceiver.class).putExtra("data", message));

            }

            @Override
            public void messageError(String user, String errorInfo, boolean chat) {

            }
        });
    }

    final void doConnect() {
        // The broadcast has no USER_ID, so BindUserReceiver uses the saved user or the device ID
        // and sends only if not yet bound.
        this.sendBroadcast(new Intent(BindUserReceiver.ACIOTN_BINDER));
        if (mSmackable == null) {
            createAdapter();
        }
        mSmackable.requestConnectionState(ConnectionState.ONLINE);
    }

    private void failConnection() {
        if (mSmackable != null) {
            mSmackable.requestConnectionState(ConnectionState.DISCONNECTED);
        }
    }

    private NetworkInfo getNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(
            CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once with request code 0, so each later am.set replaces the pending alarm instead
        // of adding one, and onDestroy can cancel it.
        mPAlarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, mAlarmIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        recconectReceiver = new ReconnectAlarmReceiver();
        this.registerReceiver(recconectReceiver, new IntentFilter(RECONNECT_ALARM));
        //开启网络链接监听
        UmeBroadcaseReceiver.initNetwordStatus(getApplicationContext());
        bindUserReceiver = new BindUserReceiver();
        // The RECEIVER_NOT_EXPORTED flag exists from API 33; it limits the bind action to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            this.registerReceiver(bindUserReceiver, new IntentFilter(BindUserReceiver.ACIOTN_BINDER),
                Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(bindUserReceiver, new IntentFilter(BindUserReceiver.ACIOTN_BINDER));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("PushService", "PushService is onDestroy");
        AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Cancelling the alarm and clearing mConnectionDemanded stop the reconnect attempts that
        // this instance scheduled.
        mgr.cancel(mPAlarmIntent);
        if (mSmackable != null) {
            manualDisconnect();
            mSmackable.unRegisterCallback();
        }
        unregisterReceiver(recconectReceiver);
        unregisterReceiver(bindUserReceiver);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void manualDisconnect() {
        mConnectionDemanded.set(false);
        mSmackable.requestConnectionState(ConnectionState.OFFLINE);
    }

    private boolean networkConnected() {
        NetworkInfo info = getNetworkInfo();
        return (info != null) && info.isConnected();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (checkParam()) {
            if (intent != null) {
                // Each known action returns early. An unknown action, or the null intent of a
                // sticky restart, falls through to a normal connect, and so does "ping" when no
                // adapter exists yet.
                if ("disconnect".equals(intent.getAction())) {
                    failConnection();
                    return START_STICKY;
                }
                else if ("reconnect".equals(intent.getAction())) {
                    failConnection();
                    // Restarts the backoff at 5 s after a manual reconnect.
                    mReconnectTimeout = RECONNECT_AFTER;
                    doConnect();
                    return START_STICKY;
                }
                else if ("ping".equals(intent.getAction()) && (mSmackable != null)) {
                    mSmackable.sendServerPing();
                    return START_STICKY;
                }
            }
            mConnectionDemanded.set(true);
            doConnect();
        }
        return START_STICKY;
    }

    private class ReconnectAlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent i) {
            // A stale alarm does nothing once the connection is ONLINE or no longer wanted.
            if (mConnectionDemanded.get() && ((mSmackable == null) || (mSmackable.getConnectionState() != ConnectionState.ONLINE))) {
                doConnect();
            }

        }
    }
}
