/*
 * Runs one request and delivers its result to the caller's Resp handler. doBusiness(Req, Resp)
 * stores the request and response, then sends the request at once, or first makes a device install
 * call when no client_uuid is saved in the "mileNo" preferences. Each send checks connectivity,
 * gets an access key from DataProvider and hands a ConcreteNet the url, ids and key. Results come
 * back as Messages to Mhandler, or to InstallHandler for the install call. The done flag links
 * both sides: setting it lets a result through, and the first result delivered clears it, so later
 * messages are dropped.
 */
package com.mileno.http.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.util.UUID;

class Business {
    /**
     * Sent to the caller when ConcreteJsonParse marks the reply unparseable (json_return -1).
     */
    private static final String JSONERRDES = "Json解析失败";


    private String app_id;
    private String app_key;
    private Handler mHandler;
    private Context mContext;
    private Req mReq = null;
    private Resp mResp = null;
    /**
     * Mhandler ignores messages while this is false, and sendRespMsg clears it after one delivery.
     */
    private boolean done = false;
    /**
     * Kept so cancelRequest can stop the main request; the install call's ConcreteNet is not
     * stored.
     */
    private ConcreteNet concreteNet;

    public Business(Context context, String APP_ID, String APP_KEY) {
        app_id = APP_ID;
        app_key = APP_KEY;
        if (context == null) {
            throw new IllegalArgumentException("The context is NULL");
        }
        mContext = context;
    }

    /**
     * When checkNetStatus gives 2 this sets done and posts code 2 to mHandler. That message holds
     * only requestid, so it passes commonErr and reaches the code 2 branch of doNetMessage. It
     * reads mHandler and mResp, which doBusiness(Req, Resp) assigns.
     */
    private boolean checkNet() {
        boolean flag = true;
        if (checkNetStatus() == 2) {
            Message msg = mHandler.obtainMessage();
            msg.what = 2;
            Bundle b = new Bundle();
            b.putInt("requestid", mResp.getRespId());
            msg.setData(b);
            done = true;
            mHandler.sendMessage(msg);
            flag = false;
        }
        return flag;
    }

    // 2: no network, 9: wifi, 10: mobile
    private int checkNetStatus() {
        // Also 2 when the service is missing, the lookup throws, or the network is neither wifi
        // nor mobile, since those paths fall through to the final return.
        int status;
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            try {
                if (null == mConnectivityManager.getActiveNetworkInfo()) {
                    status = 2;
                    return status;
                }
                int type = mConnectivityManager.getActiveNetworkInfo().getType();
                if (ConnectivityManager.TYPE_WIFI == type) {
                    status = 9;
                    return status;
                }
                if (type == ConnectivityManager.TYPE_MOBILE) {
                    status = 10;
                    return status;
                }
            } catch (Exception e) {
                status = 2;
                return status;
            }

        }
        return 2;
    }

    /**
     * Missing keys read as 0, so a bundle holding only requestid returns false. Example: a reply
     * parsed to pret 0, perror 4 and pmessage "m" sends "m" as a code 2 message.
     */
    private boolean commonErr(int requestCode, Bundle b) {
        if (b.getInt("json_return") == -1) {
            sendError(JSONERRDES);
            return true;
        }
        if (b.getInt("pret") == 0
                && (b.getInt("perror") == 3
                || b.getInt("perror") == 4
                || b.getInt("perror") == 5
                || b.getInt("perror") == 6 || b
                .getInt("perror") == 7)) {
            sendError(b.getString("pmessage"));
            return true;
        }
        return false;
    }

    /**
     * Returns quietly with no network, no Req or no key; done is set only after these checks.
     */
    private void doBusiness() {
        if (!checkNet() || null == mReq) {
            return;
        }
        String key = getKey(mContext);
        if (key == null) {
            return;
        }
        done = true;
        // rpid is the Req's request id and rsid its key; the Resp's S2c class name tells the
        // parser which type to build from pdata.
        concreteNet = new ConcreteNet(mContext, mReq.getUrl(), mReq.getRequestId(), mReq.getKey(), mResp.getS2cClassName(), app_id, key);
        concreteNet.request(mReq.getData(), mHandler, mResp.getRespId());
    }

    /**
     * Code 1 is a parsed reply, 2, 3 and 5 are network failures, and 4 and 7 may carry pmessage.
     * Other codes, such as the 6 ConcreteNet uses on cancel, send nothing and leave done set.
     */
    private void doNetMessage(int what, Bundle b) {
        int reqId = b.getInt("requestid");
        switch (what) {
            case 1: {
                Bundle bundle = null;
                if (b.getInt("pret") == 1) {
                    bundle = b.getBundle("response_data");
                    // Success needs pret 1, inner perrcode 0 and a requestid matching the Resp.
                    // Otherwise bundle is the inner data, or null when pret was not 1.
                    if (bundle != null && bundle.getInt("perrcode") == 0 && reqId == mResp.getRespId()) {
                        sendRespMsg(1, reqId, bundle);
                        break;
                    }
                }
                errorHandle(reqId, bundle);
            }
            break;
            case 2:
            case 3:
            case 5: {
                if (null != mResp) {
                    sendRespMsg(2, mResp.getRespId(), "网络不通");
                }
            }
            break;
            case 4:
            case 7:
                errorHandle(reqId, b);
                break;
        }
    }

    /**
     * Text is chosen in order: pmessage, then mResp.getErrorStr(), then "error". Example: a code 4
     * bundle holds response_data as a String and no pmessage, so the Resp's own error string is
     * used.
     */
    private void errorHandle(int reqId, Bundle bundle) {
        String errstr;
        if (null != bundle) {
            errstr = bundle.getString("pmessage");
        } else {
            errstr = null;
        }
        if (null == errstr) {
            if (null != mResp) {
                errstr = mResp.getErrorStr();
            }
        }
        if (null != errstr && errstr.length() > 0) {
            sendError(errstr);
        } else {
            if (null != mResp) {
                sendRespMsg(2, mResp.getRespId(), "error");
            }
        }
    }

    /**
     * Null, after a toast, when app_id or app_key is empty or DataProvider throws; every caller
     * aborts on null.
     */
    private String getKey(Context context) {
        String key = null;
        if(!TextUtils.isEmpty(app_id) && !TextUtils.isEmpty(app_key)){
            try {
                key = new DataProvider().getMessage(context, new String[]{app_id, app_key});
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }else{
            Toast.makeText(context, "EEROR:APP_KEY or APP_ID is null" ,Toast.LENGTH_SHORT).show();
        }
        return key;
    }

    /**
     * The first 31 of the UUID's 36 characters followed by getMessage2 over args; with null or
     * empty args, StringBuilder appends the text "null".
     */
    private String getKey(Context context, String args[]) {
        String message = null;
        DataProvider dataprovider = new DataProvider();
        if (args != null && args.length > 0) {
            message = dataprovider.getMessage2(context, args);
        }
        UUID uuid = UUID.randomUUID();
        return new StringBuilder(uuid.toString().substring(0, 31)).append(message).toString();
    }

    private void install_fail(Bundle b) {
        String errorstr = b == null ? null : b.getString("pmessage");
        if (null != errorstr) {
            sendError(errorstr);
        } else {
            if (null != mResp) {
                sendRespMsg(2, mResp.getRespId(), "安装失败");
            }
        }
    }

    /**
     * client_uuid is what isInstallSuccess checks and C2sBodyWrap.init reads. commit writes it
     * synchronously before doBusiness() resumes the pending request.
     */
    private void install_success(S2cInstall s2cInstall) {
        if (s2cInstall != null && s2cInstall.getPcuuid().length() > 0) {
            SharedPreferences sPreferences = mContext.getSharedPreferences("mileNo", 0);
            sPreferences.edit().putString("client_uuid", s2cInstall.getPcuuid()).commit();
            doBusiness();
        } else {
            if (null != mResp) {
                sendRespMsg(2, mResp.getRespId(), "安装失败");
            }
        }

    }

    private boolean isInstallSuccess() {
        SharedPreferences sPreferences = mContext
                .getSharedPreferences("mileNo", 0);
        String clientUuid = sPreferences.getString("client_uuid", null);
        if (!TextUtils.isEmpty(clientUuid)) {
            return true;
        } else {
            return false;
        }
    }

    private void sendError(String message) {
        if (mResp != null) {
            sendRespMsg(2, mResp.getRespId(), message);
        }
    }

    /**
     * After delivery, or when the Resp handler is null, done is cleared so later results are
     * ignored. requestid is written into the caller's bundle itself.
     */
    private void sendRespMsg(int code, int requestid, Bundle b) {
        if (done) {
            Handler h = mResp.getHandler();
            if (h != null) {
                Message msg = h.obtainMessage(code);
                b.putInt("requestid", requestid);
                msg.setData(b);
                msg.sendToTarget();
            }
            done = false;
            System.gc();
        }
    }

    /**
     * The text travels in msg.obj; the data bundle carries only requestid.
     */
    private void sendRespMsg(int code, int requestid, String errorstr) {
        if (done) {
            Handler h = mResp.getHandler();
            if (null != h) {
                Message msg = h.obtainMessage(code);
                Bundle b = new Bundle();
                b.putInt("requestid", requestid);
                msg.setData(b);
                msg.obj = errorstr;
                msg.sendToTarget();
            }
            done = false;
        }
    }

    /**
     * Runs the same checks as doBusiness first, so with no network it posts a no-network result
     * instead of cancelling.
     */
    public void cancelRequest(Context context) {
        if (!checkNet() || null == mReq) {
            return;
        }
        String key = getKey(context);
        if (key == null) {
            return;
        }
        if (concreteNet != null) {
            concreteNet.stop();
        }
    }

    public void doBusiness(Req r, Resp p) {
        mReq = r;
        mResp = p;
        mHandler = new Mhandler();

        // "300177" is the id request_install uses, so that request skips the install check.
        if ("300177".equals(r.getRequestId())) {
            doBusiness();
        } else if (!isInstallSuccess()) {
            request_install();
        } else {
            doBusiness();
        }
    }

    /**
     * Reuses a stored random _uuid, or creates and saves one, then posts device details as request
     * 300177 with InstallHandler as receiver.
     */
    void request_install() {
        if (!checkNet())
            return;
        //读取uuid
        SharedPreferences sPreferences = mContext.getSharedPreferences("mileNo", 0);
        String uuid = sPreferences.getString("_uuid", null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sPreferences.edit().putString("_uuid", uuid).commit();
        }
        //获取屏幕宽度
        Resources resources = mContext.getApplicationContext().getResources();
        DisplayMetrics displaymetrics = resources.getDisplayMetrics();
        int screen = displaymetrics.widthPixels;
        //获取imei号	
        TelephonyManager telephonymanager = (TelephonyManager) mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        Bundle bundle = new Bundle();
        C2sInstall c2sInstall = new C2sInstall();
        if (Build.MODEL != null) {
            c2sInstall.setRmobtype(Build.MODEL);
        }
        c2sInstall.setRscreen(String.valueOf(screen));
        c2sInstall.setRimei(telephonymanager.getDeviceId());
        c2sInstall.setOstype(Build.VERSION.RELEASE);
        c2sInstall.setRcuuid(uuid);
        // Empty before a successful install.
        c2sInstall.setRcid(sPreferences.getString("client_uuid", ""));
        bundle.putSerializable("rparams", c2sInstall);

        String key = null;


        // This key becomes the ConcreteNet rsid; appKey is sent as the access key.
        key = getKey(mContext, new String[]{c2sInstall.getRscreen(), c2sInstall.getRimei(), c2sInstall.getOstype(), c2sInstall.getRcid()});
        String appKey = getKey(mContext);

        if (key == null || appKey == null) {
            return;
        }
        new ConcreteNet(mContext, mReq.getUrl(), "300177", key, "com.mileno.http.base.S2cInstall", app_id, appKey)
                .request(bundle, new InstallHandler(), 1);
        // Set so that the failure paths, which go through sendRespMsg, can reach the caller.
        done = true;
    }

    /**
     * Failure bundles hold response_data as a String or not at all, so getBundle gives null.
     * These, and any code other than 1, go to install_fail with the outer bundle so its pmessage
     * is used.
     */
    private class InstallHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundleError = msg.getData();
            if (bundleError == null) {
                install_fail(bundleError);
            } else {
                Bundle b = bundleError.getBundle("response_data");
                if (b == null) {
                    install_fail(bundleError);
                } else {
                    switch (msg.what) {
                        case 1:
                            S2cInstall s2cInstall = (S2cInstall) b.getSerializable("data");
                            if (s2cInstall == null || s2cInstall.getPcuuid().length() <= 0) {
                                install_fail(bundleError);
                            } else {
                                install_success(s2cInstall);
                            }
                            break;
                        default:
                            install_fail(bundleError);
                            break;
                    }
                }
            }
        }
    }

    private class Mhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Drops results once a result has been delivered or before any request was sent.
            if (!done) {
                return;
            }

            Bundle b = msg.getData();

            if (commonErr(msg.what, b)) {
                return;
            }

            doNetMessage(msg.what, b);
        }
    }

}
