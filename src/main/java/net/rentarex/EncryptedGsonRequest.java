/*
 * Volley request that signs a JSON body, encodes it with RequestEncryptor and sends it as a single
 * "key=..." form string. It parses the response text either as a raw String or into the given
 * class with Gson. Constructors accept either Gson's JsonObject or org.json's JSONObject and
 * default to POST when no method is given. The retry policy depends on the URL: the order-creation
 * URL waits longer and is never retried.
 */
package net.rentarex;

import android.util.Log;

import app.util.RequestEncryptor;
import app.util.SignUtil;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import com.jalrizo.yupbao.app.UrlConstants;

public class EncryptedGsonRequest<T> extends Request<T> {
	private static final String TAG = EncryptedGsonRequest.class.getName();
	/** 字符编码 */
	private static final String ENCODING = "utf-8";
	/** 超时时间（以毫秒为单位） */
	private static int timeoutMs = 15000;
	/** 用于解析响应JSON */
	private Gson gson;
	/** 加密后的请求体 */
	private String requestBody;
	/** JSON 响应回调. */
	private Response.Listener<T> listener;
	/** 实体类：包装JSON对象. */
	private Class<T> responseClass;
	
	public EncryptedGsonRequest(int method, String url, Class<T> clazz,
			JSONObject body, VolleyErrorListener<T> listener) {
		// The listener is the error listener here, and configureRequest stores it again as the
		// response listener.
		super(method, url, listener);
		this.configureRequest(url, clazz, listener);
		// A null body leaves requestBody null, so getBody sends no body.
		this.requestBody = (body == null) ? null : this.buildSignedParams(body);		
	}
	
	public EncryptedGsonRequest(int method, String url, Class<T> clazz,
			JsonObject body, VolleyErrorListener<T> listener) {
		super(method, url, listener);
		this.configureRequest(url, clazz, listener);
		this.requestBody = (body == null) ? null : this.buildSignedParams(body);
	}
	
	public EncryptedGsonRequest(String url, Class<T> clazz,
			JsonObject body, VolleyErrorListener<T> listener) {
		this(Method.POST, url, clazz, body, listener);
	}

	public EncryptedGsonRequest(String url, Class<T> clazz, JSONObject body,
			VolleyErrorListener<T> listener) {
		this(Method.POST, url, clazz, body, listener);
	}

	/**
	 * 键值对
	 * 
	 * @param body
	 *            签名原文
	 * @return 签名后的入参字符串
	 */
	private String buildSignedParams(JsonObject body) {
		// 签名
		String sign = SignUtil.sign("<SIGN_SALT_PREFIX>" + body.toString() + "<SIGN_SALT_SUFFIX>");
		// 将签名及源数据一起发送 
		body.addProperty("sign", sign);
		// The signed JSON, now including the added sign property, is encoded from its
		// platform-default charset bytes.
		String params = RequestEncryptor.encode(body.toString().getBytes());
		// Each "+" in the encoded text is escaped as "%2B", since form-urlencoded decoding turns a
		// plain "+" into a space.
		String param = ("key=" + params).replace("+", "%2B");
		Log.i("request to  service encr:", param);
		return param;
	}
	
	private String buildSignedParams(JSONObject body) {
		// 签名
		String sign = SignUtil.sign("<SIGN_SALT_PREFIX>" + body.toString() + "<SIGN_SALT_SUFFIX>");
		// 将签名及源数据一起发送
		try {
			body.put("sign", sign);
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
			// If the sign cannot be added, the method returns null, so the request carries no
			// body.
			return null;
		}
		String params = RequestEncryptor.encode(body.toString().getBytes());
		String param = ("key=" + params).replace("+", "%2B");
		Log.i("request to  service encr:", param);
		return param;
	}
	
	/** 配置请求：下单接口使用更长的超时且不重试 */
	private void configureRequest(String url, Class<T> clazz,
			Response.Listener<T> listener) {
		this.gson = new Gson();
		this.responseClass = clazz;
		this.listener = listener;
		if (!url.equals(UrlConstants.MAKE_ORDER_INFO_URL)) {
			// 15000 ms timeout with one retry. With backoff multiplier 1, the retry waits 15000 +
			// 15000 = 30000 ms.
			this.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1, 1f));
		} else {
			// Order creation gets 60000 ms and no retry, so Volley never resends the order
			// request.
			this.setRetryPolicy(new DefaultRetryPolicy(timeoutMs * 4, 0, 1f));
		}
	}
	
	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}

	
	/**
	 * 主体内容
	 */
	@Override
	public byte[] getBody() {
		byte[] body = null;
		try {
			body = requestBody == null ? null : requestBody.getBytes(ENCODING);
		} catch (UnsupportedEncodingException uee) {
			VolleyLog.wtf(
					"Unsupported Encoding while trying to get the bytes of %s using %s",
					requestBody, ENCODING);
			// If UTF-8 were unsupported, an empty body is sent rather than null.
			body = new byte[0];
		}
		return body;
	}

	/**
	 * 解析网络响应，Response为GSON包装类
	 */
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result = null;
		try {
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			Log.i("Response from service: ", json.toString());
			// Asking for String.class returns the raw response text without Gson parsing.
			if (this.responseClass.equals(String.class)) {
				result = (Response<T>) Response.success(json,
						HttpHeaderParser.parseCacheHeaders(response));
			} else {
				result = Response.success(
						gson.fromJson(json, responseClass),
						HttpHeaderParser.parseCacheHeaders(response));
			}
		} catch (UnsupportedEncodingException e) {
			// Both encoding and JSON syntax failures become a ParseError, which the error listener
			// reports with its parse error message.
			result = Response.error(new ParseError(e));
		} catch (JsonSyntaxException je) {
			result = Response.error(new ParseError(je));
		}
		return result;
	}
}
