package com.mileno.msg;

/**
 * Smackable provides a basic interface for a xmpp connection
 */
interface Smackable {

    /**
     * 注册状态回调
     */
    public void registerCallback(XMPPServiceCallback cb);

    /**
     * 反注册状态回调
     */
    public void unRegisterCallback();

    /**
     * 发起连接
     */
    public boolean doConnect() throws UmeXMPPException;

    /**
     * 是否已通过验证
     */
    public boolean isAuthenticated();

    /**
     * 请求连接状态切换
     */
    public void requestConnectionState(ConnectionState connectionState);

    /**
     * 获取连接状态
     */
    public ConnectionState getConnectionState();

    // --心跳机制
    public void sendServerPing();

}
