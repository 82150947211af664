/*
 * Sends requests to a fixed HTTP API path and delivers their results to callbacks through a
 * Handler. A single process-wide instance builds the base URL once from host and port, and reads
 * the app id and key from the manifest meta-data. Each request wraps its payload in a Req, pairs
 * it with a Resp that carries a ProcessHandler, and runs both through a new Business. Requests
 * started with a Context are tracked per context in busMap so they can be cancelled, and the
 * handler drops them from it when a result arrives. getClientId returns a value only after an
 * install response has been handled, because that is the only place the client id is stored.
 */
package com.mileno.http.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.mileno.data.c2s.C2sParamInf;
import com.mileno.data.s2c.S2cParamInf;
import com.mileno.http.callback.UmeCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UmeHttpManager {
	
	/**
	 * Base URL shared by every request, fixed when the single instance is built.
	 */
	private String url;
	private Context mContext;
	private static UmeHttpManager instance;
	/**
	 * Static, and set only when the manifest has meta-data; otherwise app_id and app_key stay null
	 * and are passed to Business as null.
	 */
	private static String app_id;
	private static String app_key;
	/**
	 * Holds only the newest tracked Business per context, because a second request from the same
	 * context replaces the entry.
	 */
	private Map<Context,Business> busMap=new HashMap<Context,Business>();
	
	private UmeHttpManager(Context context,String ip,int port) {
		this.mContext = context.getApplicationContext();
		// Port 0 leaves the port out: host h with port 8080 gives h:8080 before the fixed path,
		// while port 0 gives just h.
		if(port!=0)
			url=this.getUrl(ip, port);
		else
			url=this.getUrl(ip);
		
		String packageName = context.getPackageName(); 
		ApplicationInfo appInfo; 
		try { 
			 appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA); 
			 if(appInfo!=null&&appInfo.metaData!=null){ 
				app_id = appInfo.metaData.getString("UME_APPID");
				app_key = appInfo.metaData.getString("UME_APPKEY");
			 }
		} catch (NameNotFoundException e) { 
			e.printStackTrace();
		}
	}
	

	
	/**
	 * Later calls return the first instance and ignore their context, ip and port.
	 */
	public static UmeHttpManager getInstance(Context context,String ip,int port){
		if(instance==null){
			instance=new UmeHttpManager(context,ip,port);
		}
		return instance;
	}
	
	public String getAppid() {
		return app_id;
	}

	/**
	 * Null until an install response has stored client_uuid.
	 */
	public String getClientId() {

		SharedPreferences sp = mContext.getSharedPreferences("mileNo", Context.MODE_PRIVATE);
		String clientId = sp.getString("client_uuid",null);
		return clientId;
	}
	private class ProcessHandler<T extends S2cParamInf> extends Handler{
		
		private UmeCallback<T> callback;
		private Context owner;
		private Business business;
		
		public ProcessHandler(UmeCallback<T> callback) {
			this.callback = callback;
		}

		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int requestId = bundle.getInt("requestid");
			// Removes the tracking entry only while it still maps to this handler's Business, so a
			// newer request from the same context stays cancellable; owner is null for untracked
			// requests, which skips this step.
			if((msg.what==1||msg.what==2)&&owner!=null&&busMap.get(owner)==business){
				busMap.remove(owner);
			}
			switch (msg.what) {
			case 1:
				switch (requestId) {
				// install is the only caller here that builds its Resp with 1; doBusiness passes
				// 0, so its results take the default branch.
				case 1:
					// install response: store the client id assigned by the server
					S2cInstall resp = (S2cInstall) bundle.getSerializable("data");
					SharedPreferences sp = mContext.getSharedPreferences("mileNo", Context.MODE_PRIVATE);
					sp.edit().putString("client_uuid", resp.getPcuuid()).commit();
					// Install reports success with null, so callers get no response object.
					callback.onSuccess(null);
					break;
				default:
					callback.onSuccess((T) bundle.getSerializable("data"));
					break;
				}
				break;
			case 2:
				// On failure msg.obj is read as the error text.
				callback.onFail((String)msg.obj);
				break;

			default:
				break;
			}
		}
	}

	private String getUrl(String ip) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://").append(ip).append("/MSky_Front_ThirdParty/api/msky/p3/");
		return sb.toString();
	}
	private String getUrl(String ip,int port) {
		
		StringBuilder sb = new StringBuilder();
		sb.append("http://").append(ip).append(":").append(port).append("/MSky_Front_ThirdParty/api/msky/p3/");
		return sb.toString();
	}
	/**
	 * The key is the first 31 of the UUID's 36 characters followed by what DataProvider derives
	 * from parm; install always passes four values, so that branch runs.
	 */
	private String getKey(Context context,String[] parm){
		DataProvider d = new DataProvider();
		String s = null;
		if(parm!=null&&parm.length>0){
			s = d.getMessage2(context,parm);
		}
		UUID uuid = UUID.randomUUID(); 
		String uuids = uuid.toString().substring(0, 31)+s;
		return uuids;
	}
	/**
	 * Only the newest request started with this context can be cancelled here; earlier ones from
	 * the same context are no longer in busMap.
	 */
	public void cancelRequest(Context context){
		Business instance=busMap.get(context);
		if(instance!=null){
			instance.cancelRequest(context);
			busMap.remove(context);
		}
	}
	
	public <T extends S2cParamInf> void doBusiness(Context context, String msgId,
			C2sParamInf c2sData, String respClass, UmeCallback<T> callback) {
		Req req = new Req(url,msgId,c2sData);
		// The Handler binds to the calling thread's Looper, so callbacks run on that thread and
		// the caller must have a Looper.
		ProcessHandler<T> handler = new ProcessHandler<T>(callback);
		Resp resp = new Resp(0, null, respClass,handler);
		Business instance=new Business(context ,app_id,app_key);
		// Owner and business let the handler clear this exact entry once a result or failure
		// arrives.
		handler.owner = context;
		handler.business = instance;
		instance.doBusiness(req,resp);
		busMap.put(context, instance);
	}
	/**
	 * Runs on the application context and is never put in busMap, so cancelRequest cannot stop it.
	 */
	public <T extends S2cParamInf> void doBusiness(String msgId,
			C2sParamInf c2sData, String respClass, UmeCallback<T> callback) {
		Req req = new Req(url,msgId,c2sData);
		Resp resp = new Resp(0, null, respClass,new ProcessHandler<T>(callback));
		Business instance=new Business(mContext ,app_id,app_key);
		instance.doBusiness(req, resp);
	}
	
	public void install(UmeCallback<S2cParamInf> callback){
		
		SharedPreferences sp = mContext.getSharedPreferences("mileNo", Context.MODE_PRIVATE);
		// The device uuid is generated once and kept in preferences, so every later install sends
		// the same rcuuid.
		String uuid = sp.getString("_uuid", null);
		if(TextUtils.isEmpty(uuid)){
			uuid = UUID.randomUUID().toString();
			sp.edit().putString("_uuid", uuid).commit();
		}
		
		DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
		TelephonyManager tm = (TelephonyManager) mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		C2sInstall c2s = new C2sInstall();
		if(android.os.Build.MODEL!=null){
			c2s.setRmobtype(android.os.Build.MODEL);
		}
		c2s.setRscreen(String.valueOf(dm.widthPixels));
		c2s.setRimei(tm.getDeviceId());
		c2s.setOstype(android.os.Build.VERSION.RELEASE);
		c2s.setRcuuid(uuid);
		// Null on the first install; afterwards it is the id stored from an earlier install
		// response.
		String clientId = sp.getString("client_uuid",null);
		c2s.setRcid(clientId);
		// These four fields feed the request key, so changing any of them changes the key.
		String[] parm = new String[]{c2s.getRscreen(),c2s.getRimei(),c2s.getOstype(),c2s.getRcid()};
		String key = getKey(mContext, parm);
		Req req = new Req(url,"300177",c2s,key);
		Resp resp = new Resp(1, "", S2cInstall.class.getName(), new ProcessHandler<S2cParamInf>(callback));
		Business instance=new Business(mContext ,app_id,app_key);
		instance.doBusiness(req, resp);
	}

	
}
