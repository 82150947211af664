/*
 * Push connection settings: server, host and port come from system properties when the class
 * loads, else built-in defaults; resource can be reassigned.
 */
package com.mileno.msg;

/**
 * 链接配置
 */
class MessageConfiguration {

    public static final String server = System.getProperty("mileno.push.server", "im.pushhost.example");

    public static final String customServer = System.getProperty("mileno.push.host", "203.0.113.13");

    public final static int port = Integer.getInteger("mileno.push.port", 5777);

    public static String resource = "im.pushhost.example";

}
