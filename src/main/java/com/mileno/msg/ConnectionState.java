package com.mileno.msg;

/**
 * 推送链接状态说明<br>链接过程简述：SDK begins connect-->onLine-->disconnect -->destroy
 */
enum ConnectionState {
    /**
     * 推送被强制断开，未开启推送服务
     */
    OFFLINE,
    /**
     * 推送建立连接中
     */
    CONNECTING,
    /**
     * 已连接，可正常收发消息
     */
    ONLINE,
    /**
     * 主动断开推送,不会触发重连
     */
    DISCONNECTING,
    /**
     * 推送断开，接收系统广播继续发起重连
     */
    DISCONNECTED,
    /**
     * 等待网络状态恢复
     */
    RECONNECT_NETWORK,
    /**
     * 等待延迟重连机制启动
     */
    RECONNECT_DELAYED
}
