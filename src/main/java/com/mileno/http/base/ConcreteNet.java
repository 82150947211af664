/*
 * Sends one query request and reports the outcome to a Handler as a Message. request builds a JSON
 * envelope from C2sBodyWrap with Gson. NetRunable passes it through DesUtilTool.desEncrypt and
 * posts it with AsyncHttpClient. processNetResult turns the outcome into codes: 1 parsed reply, 4
 * failure body, 5 no body or local exception, 6 cancelled; request sends 7 when the envelope
 * cannot be built. stop and callback share a static one-permit semaphore, so a cancel and a
 * delivery never interleave.
 */
package com.mileno.http.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;

import org.apache.http.entity.InputStreamEntity;

@SuppressLint("SimpleDateFormat")
class ConcreteNet {
	
	/**
	 * Static, so it orders callback and stop across every ConcreteNet; fairness grants the permit
	 * in arrival order.
	 */
	private static final Semaphore mMutex = new Semaphore(1, true);
	private static final Gson gson = new GsonBuilder().create();
	private Handler mHandler = null;
	private boolean mCancel = false;
	private NetRunable mHttpNet = null;
	private String url;
	private String rpid;
	private String rsid;
	private Context ctx;
	private int mRequestId;
	private String s2cClassType;
	private String accessKey;
	private String app_id;
	private String request_key;
	
	ConcreteNet(Context context, String url, String rpid, String rsid, String s2cclasstype, String app_id, String accessKey) {
		this.url = url;
		ctx = context;
		this.rpid = rpid;
		this.rsid = rsid;
		this.s2cClassType = s2cclasstype;
		this.accessKey = accessKey;
		this.app_id = app_id;
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.util.Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		String date1 = simpledateformat.format(date);
		// Raw offset of the default zone in whole hours, truncated and ignoring daylight saving:
		// 28,800,000 ms gives 8, and 19,800,000 ms gives 5.
		String time = TimeZone.getDefault().getRawOffset() / 1000 / 60 / 60 + "";
		request_key = (new StringBuilder(date1)).append(" ").append(time).toString();
	}
	
	/**
	 * Under the lock, a cancel set by stop turns the message into code 6; exceptions are
	 * swallowed.
	 */
	private void callback(Handler h, Message msg) {
		try {
			mMutex.acquire();
			// 6 marks a cancelled request
			if (mCancel) {
				msg.what = 6;
			}
			h.sendMessage(msg);
		} catch (Exception e) {
		} finally {
			mMutex.release();
		}
	}
	
	protected String getApiId() {
		return null;
	}
	
	/**
	 * Wraps text as a one-element JSON array: {"a":1} becomes [{"a":1}].
	 */
	protected String getJsonString(String json) {
		StringBuilder builder = new StringBuilder(1000);
		builder.append("[").append(json).append("]");
		return builder.toString();
	}
	
	protected String getRequestURL() {
		return url;
	}
	
	protected Bundle jsonParse(String jsonstring) {
		ConcreteJsonParse jParse = new ConcreteJsonParse(gson);
		return jParse.parse(jsonstring, s2cClassType);
	}
	
	/**
	 * i is echoed back as requestid. When the envelope fails (response 7), code 7 is sent at once
	 * with no network call. run is called directly, not on a new thread.
	 */
	void request(Bundle b, Handler h, int i) {
		mHandler = h;
		mRequestId = i;
		mCancel = false;
		
		Bundle bundle = setRequestParameter(b);
		if (bundle.getInt("response") == 7) {
			Message msg = mHandler.obtainMessage();
			msg.what = bundle.getInt("response");
			mHandler.sendMessage(msg);
		} else {
			bundle.putInt("request_type", 1);
			bundle.putInt("requestid", i);
			mHttpNet = new NetRunable(bundle);
			mHttpNet.run();
		}
	}
	
	/**
	 * Any exception while filling or serializing yields response 7; rparams is copied only when
	 * the caller supplied it.
	 */
	protected Bundle setRequestParameter(Bundle b) {
		Bundle bundle = new Bundle();
		C2sBodyWrap c2sBodyWrap = new C2sBodyWrap();
		c2sBodyWrap.init(ctx);
		try {
			c2sBodyWrap.setRname("query");
			c2sBodyWrap.setRpid(rpid);
			c2sBodyWrap.setRsid(rsid);
			c2sBodyWrap.setRkey(request_key);
			c2sBodyWrap.setRaccesskey(accessKey);
			c2sBodyWrap.setRappid(app_id);
			
			if (b != null && b.get("rparams") != null) {
				c2sBodyWrap.setRparams(b.get("rparams"));
			}
			
			String nextPar = gson.toJson(c2sBodyWrap);
			
			// "query" is appended with no separator added.
			bundle.putString("request_url", getRequestURL().concat("query"));
			
			bundle.putString("json_parameter", nextPar);
			bundle.putInt("response", 1);
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("response", 7);
		}

		return bundle;
	}
	
	public void stop() {
		try {
			mMutex.acquire();
			mCancel = true;
			if (mHttpNet != null) {
				mHttpNet.stopNet();
			}
		} catch (Exception e) {
		} finally {
			mMutex.release();
		}
	}
	
	class NetRunable {
		
		private Bundle mParameter;
		private boolean mIsStop;
		AsyncHttpClient client;
		
		public NetRunable(Bundle b) {
			mParameter = b;
		}
		
		/**
		 * mIsStop is set first so a later stopNet does not cancel. A cancelled request sends 6
		 * directly, without callback's lock. A null body gives code 5 with this request's id.
		 */
		protected void processNetResult(int responsecode, String responseBody, String requestUrl, int requestId) {
			mIsStop = true;
			Message msg = mHandler.obtainMessage();

			if (mCancel) {
				msg.what = 6;
				mHandler.sendMessage(msg);
			} else if (responseBody != null) {

				if (responsecode == 1) {
					// request() always sets request_type 1, so replies built there go through
					// jsonParse.
					if (mParameter.getInt("request_type") == 1) {

						Bundle b = jsonParse(responseBody);
						b.putString("request_url", requestUrl);
						b.putInt("requestid", requestId);
						msg.what = 1;
						msg.setData(b);
						callback(mHandler, msg);
					} else {
						Bundle b1 = new Bundle();
						b1.putString("response_data", responseBody);
						b1.putInt("requestid", requestId);
						b1.putString("request_url", requestUrl);
						b1.putInt("request_type",mParameter.getInt("request_type"));
						msg.what = 1;
						msg.setData(b1);
						callback(mHandler, msg);
					}
				} else {
					// Codes other than 1 carry the raw body under response_data as a String.
					msg.what = responsecode;
					Bundle b2 = new Bundle();
					b2.putString("response_data", responseBody);
					b2.putInt("requestid", requestId);
					b2.putString("request_url", requestUrl);
					b2.putInt("request_type", mParameter.getInt("request_type"));
					msg.setData(b2);
					callback(mHandler, msg);
				}
			} else {
				msg.what = 5;
				Bundle b3 = new Bundle();
				b3.putInt("requestid",mRequestId);
				msg.setData(b3);
				callback(mHandler, msg);
			}
		}
		
		/**
		 * Does nothing when json_parameter is absent. The body is the UTF-8 bytes of the encrypted
		 * text, sent chunked with unknown length (-1).
		 */
		public void run() {
			String url = mParameter.getString("request_url");
			final int requestid = mParameter.getInt("requestid");

			try {
                String jsonP = mParameter.getString("json_parameter");
                if(jsonP!=null){
                	byte[] b = DesUtilTool.desEncrypt(mParameter.getString("json_parameter")).getBytes("UTF-8");
                	ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(b);
                	InputStreamEntity in1 = new InputStreamEntity(bytearrayinputstream, -1L);
                	in1.setChunked(true);
                	final String myRequestUrl = url + "?" + "encrypt=1";
                	client = new AsyncHttpClient(ctx);
                	client.post(ctx, myRequestUrl, in1,"binary/octet-stream", new AsyncHttpResponseHandler() {

                		@Override
                		public void onFailure(Throwable error, String content) {
                			processNetResult(4, content, myRequestUrl, requestid);
                			System.gc();
                		}

                		@Override
                		public void onFinish() {
                			client.shutDown();
                			client = null;
                		}

                		@Override
                		public void onStart() {

                		}

                		@Override
                		public void onSuccess(String content) {
                			
                			// Empty content calls no processNetResult, so the handler gets no
                			// message.
                			if(!TextUtils.isEmpty(content)){
                				Log.e("NetDebug", content);
                				processNetResult(1, content, myRequestUrl, requestid);
                				System.gc();
                			}
                		}
                	});
                }

			} catch (Exception e) {
				// The empty body is non-null, so processNetResult sends code 5 with an empty
				// response_data.
				processNetResult(5, "", "", requestid);
			}
		}
		
		/**
		 * Cancels only before a result is processed and while a client exists; onFinish clears
		 * client.
		 */
		public void stopNet() {
			if (mIsStop == false && client != null) {
				client.cancelRequests(ctx, true);
			}
		}
		
	}
}
