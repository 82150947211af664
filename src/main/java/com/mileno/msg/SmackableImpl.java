package com.mileno.msg;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 推送连接：连接 MessageConfiguration 给出的推送服务器，维护连接状态并通知 PushService。
 * 消息收取（XMPP 会话）不在此处。
 */
class SmackableImpl implements Smackable {

	private static final int CONNECT_TIMEOUT = 10000;

	private final PushService service;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private XMPPServiceCallback callback;
	private volatile ConnectionState state = ConnectionState.OFFLINE;
	private Socket socket;

	SmackableImpl(PushService service) {
		this.service = service;
	}

	@Override
	public void registerCallback(XMPPServiceCallback cb) {
		callback = cb;
	}

	@Override
	public void unRegisterCallback() {
		callback = null;
	}

	@Override
	public synchronized boolean doConnect() throws UmeXMPPException {
		try {
			Socket s = new Socket();
			s.connect(new InetSocketAddress(MessageConfiguration.customServer, MessageConfiguration.port), CONNECT_TIMEOUT);
			socket = s;
			return true;
		} catch (IOException e) {
			throw new UmeXMPPException("connect " + MessageConfiguration.customServer + ":" + MessageConfiguration.port + " failed", e);
		}
	}

	@Override
	public boolean isAuthenticated() {
		return state == ConnectionState.ONLINE;
	}

	@Override
	public void requestConnectionState(ConnectionState connectionState) {
		if (connectionState == ConnectionState.ONLINE) {
			if (state == ConnectionState.ONLINE || state == ConnectionState.CONNECTING) {
				return;
			}
			setState(ConnectionState.CONNECTING);
			new Thread("push-connect") {
				@Override
				public void run() {
					try {
						doConnect();
						setState(ConnectionState.ONLINE);
					} catch (UmeXMPPException e) {
						setState(ConnectionState.DISCONNECTED);
					}
				}
			}.start();
		} else {
			close();
			setState(connectionState == ConnectionState.DISCONNECTING ? ConnectionState.OFFLINE : connectionState);
		}
	}

	@Override
	public ConnectionState getConnectionState() {
		return state;
	}

	@Override
	public void sendServerPing() {
		Socket s = socket;
		try {
			if (s == null) {
				throw new IOException("not connected");
			}
			// 空白心跳
			s.getOutputStream().write(' ');
			s.getOutputStream().flush();
		} catch (IOException e) {
			close();
			setState(ConnectionState.DISCONNECTED);
		}
	}

	private synchronized void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
			socket = null;
		}
	}

	private void setState(ConnectionState newState) {
		state = newState;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.connectionStateChanged();
				}
			}
		});
	}
}
