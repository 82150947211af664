/*
 * Stand-in for the WeChat OpenSDK request base class (com.tencent.mm.opensdk.modelbase.BaseReq),
 * which the app calls under the name bj.WxRequest. The app reads nothing from it.
 */
package bj;

public class WxRequest {
}
