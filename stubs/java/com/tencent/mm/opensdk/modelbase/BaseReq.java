/*
 * Stand-in for the WeChat OpenSDK request base class (com.tencent.mm.opensdk.modelbase.BaseReq).
 * The app reads nothing from it.
 */
package com.tencent.mm.opensdk.modelbase;

/**
 * Abstract and with members in the SDK, but empty and concrete here.
 */
public class BaseReq {
}
