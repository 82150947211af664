/*
 * SmackableImpl calls the first two methods, always through the main thread.
 */
package com.mileno.msg;

/**
 * 推送连接的状态与消息回调
 */
interface XMPPServiceCallback {

	void connectionStateChanged();

	void newMessage(String from, String user, String message, boolean group, String id);

	void messageError(String user, String errorInfo, boolean chat);
}
