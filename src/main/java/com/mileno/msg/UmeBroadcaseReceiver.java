/*
 * One static receiver, registered once, listens for connectivity broadcasts. Each broadcast checks
 * the active network and starts PushService with an action string that says whether to connect or
 * drop the connection.
 */
package com.mileno.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态监听：网络恢复时让 PushService 重连（"reconnect"），断开时让它断开（"disconnect"）
 */
class UmeBroadcaseReceiver extends BroadcastReceiver {

	private static UmeBroadcaseReceiver receiver;

	/**
	 * The null check inside a synchronized method means repeated or concurrent calls register only
	 * one receiver, on the first caller's context.
	 */
	static synchronized void initNetwordStatus(Context context) {
		if (receiver == null) {
			receiver = new UmeBroadcaseReceiver();
			context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Having no active network, or one that is not yet connected, counts as disconnected.
		boolean connected = info != null && info.isConnected();
		context.startService(new Intent(connected ? "reconnect" : "disconnect", null, context, PushService.class));
	}
}
