/*
 * Owns one XMPPTCPConnection and a ConnectionState that callers drive through
 * requestConnectionState. Asking for ONLINE starts a background connect unless the state is
 * already ONLINE or CONNECTING, and asking for any other state closes the connection. Every state
 * change and each incoming chat message with a body is reposted to the main thread before it
 * reaches the registered callback. doConnect and close are synchronized on this object, so a close
 * waits for a connect that is in progress.
 */
package com.mileno.msg;

import android.os.Handler;
import android.os.Looper;

import com.mileno.main.MileNoManager;

import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

/**
 * 推送连接（Smack XMPP）：连接 MessageConfiguration 给出的推送服务器，以 MileNo 的 client_uuid 登录（用户名与密码），
 * 维护连接状态并通知 PushService，收到的 chat 消息交给回调的 newMessage。
 */
class SmackableImpl implements Smackable {

	private final PushService service;
	/**
	 * Main-thread Handler that every callback goes through.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private XMPPServiceCallback callback;
	/**
	 * Volatile because the connect thread writes it while other threads read it.
	 */
	private volatile ConnectionState state = ConnectionState.OFFLINE;
	private XMPPTCPConnection connection;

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
		// The client id serves as both the user name and the password.
		String user = MileNoManager.getInstance(service).getClientId(service);
		try {
			final XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
					.setXmppDomain(MessageConfiguration.server).setHostAddressByNameOrIp(MessageConfiguration.customServer)
					.setPort(MessageConfiguration.port).setResource(MessageConfiguration.resource)
					.setSecurityMode(SecurityMode.disabled).setUsernameAndPassword(user, user).build());
			c.addAsyncStanzaListener(new StanzaListener() {
				@Override
				public void processStanza(Stanza stanza) {
					// The CHAT filter passes only chat Message stanzas, so the cast holds. The
					// listener runs on Smack's own thread, which is why the work is reposted.
					final Message m = (Message) stanza;
					handler.post(new Runnable() {
						@Override
						public void run() {
							// callback is read on the main thread, so a message arriving after
							// unRegisterCallback is dropped. Stanzas without a body are skipped.
							if (callback != null && m.getBody() != null) {
								callback.newMessage(String.valueOf(m.getFrom()), String.valueOf(c.getUser()), m.getBody(), false, m.getStanzaId());
							}
						}
					});
				}
			}, MessageTypeFilter.CHAT);
			// Only a close caused by an error is reported here. An orderly disconnect leaves the
			// state to whoever requested it.
			c.addConnectionListener(new ConnectionListener() {
				@Override
				public void connectionClosedOnError(Exception e) {
					setState(ConnectionState.DISCONNECTED);
				}
			});
			// Stored before connecting, so the close() in the catch block can disconnect a
			// half-open connection.
			connection = c;
			c.connect().login();
			return true;
		} catch (Exception e) {
			// Any failure, including a rejected login, disconnects and clears the connection
			// before the cause is wrapped.
			close();
			throw new UmeXMPPException("connect " + MessageConfiguration.customServer + ":" + MessageConfiguration.port + " failed", e);
		}
	}

	@Override
	public boolean isAuthenticated() {
		XMPPTCPConnection c = connection;
		return c != null && c.isAuthenticated();
	}

	@Override
	public void requestConnectionState(ConnectionState connectionState) {
		if (connectionState == ConnectionState.ONLINE) {
			// Repeated ONLINE requests are ignored while the state is ONLINE or CONNECTING.
			if (state == ConnectionState.ONLINE || state == ConnectionState.CONNECTING) {
				return;
			}
			setState(ConnectionState.CONNECTING);
			// Connecting runs on its own thread, so the caller does not block on network I/O. The
			// outcome is reported only through setState.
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
			// For example, requesting DISCONNECTING ends in OFFLINE, while requesting DISCONNECTED
			// stays DISCONNECTED.
			setState(connectionState == ConnectionState.DISCONNECTING ? ConnectionState.OFFLINE : connectionState);
		}
	}

	@Override
	public ConnectionState getConnectionState() {
		return state;
	}

	@Override
	public void sendServerPing() {
		// Read once into a local so that a concurrent close cannot null it between the check and
		// the send.
		XMPPTCPConnection c = connection;
		try {
			if (c == null) {
				throw new IllegalStateException("not connected");
			}
			// 出席心跳
			c.sendStanza(c.getStanzaFactory().buildPresenceStanza().build());
		} catch (Exception e) {
			// Any failure, including having no connection, closes and marks the state
			// DISCONNECTED, so a later ONLINE request reconnects.
			close();
			setState(ConnectionState.DISCONNECTED);
		}
	}

	/**
	 * Synchronized with doConnect. The null check makes repeated calls do nothing.
	 */
	private synchronized void close() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}

	/**
	 * The state is written at once on the calling thread, but the callback runs later on the main
	 * thread, so it sees the current state and not necessarily the one that triggered it.
	 */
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
