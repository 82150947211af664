/*
 * Volley POST request that uploads images as a multipart form together with the signed, encrypted
 * JSON parameters, and parses the response like the JSON request class. The public constructor
 * builds the whole multipart entity up front. Each file is decoded to a bitmap, recompressed as
 * JPEG and added as an imgFile part, then the encoded parameters are added as the key part.
 * getBody and getBodyContentType both read that same entity, so the body and its boundary stay
 * consistent.
 */
package net.rentarex;

import android.graphics.Bitmap;
import android.util.Log;

import app.util.BitmapUtils;
import app.util.RequestEncryptor;
import app.util.SignUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultipartUploadRequest<T> extends Request<T> {
	private static final String TAG = MultipartUploadRequest.class
			.getSimpleName();
	private MultipartEntity multipartEntity;

	private Gson gson;

	private Response.Listener<T> listener;

	private Class<T> responseClass;

	/**
	 * Sets up only Gson and an empty browser-compatible multipart entity; the public constructor
	 * fills in the rest.
	 */
	private MultipartUploadRequest(String url, Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		this.gson = new Gson();
		this.multipartEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
	}

	public MultipartUploadRequest(String url, Class<T> clazz, JsonObject body,
			List<File> files, VolleyErrorListener<T> listener) {
		// The listener acts as the error listener through this call and is also kept as the
		// response listener.
		this(url, listener);
		this.responseClass = clazz;
		this.listener = listener;
		// 60000 ms timeout and no retry for uploads.
		this.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        String param = (body == null) ? null : this.buildSignedParams(body);
		// 上传图片，图片上传的键为“imgFile”
		if (files != null && !files.isEmpty()) {
			for (File file : files) {
			    // BitmapUtils is asked for a bitmap sampled for 480 by 800 from the file path.
			    // Files that yield null are skipped and add no part.
			    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(file.getAbsolutePath(), 480, 800);
				if (bitmap == null) {
					continue;
				}
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// JPEG at quality 100. The bitmap is recycled right after compressing, so its
				// pixels are released before the next file is decoded.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					System.gc();
				}
				// Every image uses the same part name, imgFile, with the file's own name as its
				// filename.
				multipartEntity.addPart("imgFile", new ByteArrayBody(bos.toByteArray(), file.getName()));
			}
		}
		try {
			// The encoded parameters go in a UTF-8 text part named key.
			multipartEntity.addPart("key", new StringBody(param, Charset.forName("utf-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private String buildSignedParams(JsonObject body) {
		// 签名
		String sign = SignUtil.sign("<SIGN_SALT_PREFIX>" + body.toString() + "<SIGN_SALT_SUFFIX>");
		// 将签名及源数据一起发送
		body.addProperty("sign", sign);
		String params = RequestEncryptor.encode(body.toString().getBytes());
		// No "key=" prefix is added here because the part name carries the key. "+" is still
		// escaped as "%2B".
		String param = params.replace("+", "%2B");
		Log.i("request to  service encr:", param);
		return param;
	}
	
	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			// The entity is serialized into memory on each call. On IOException, whatever was
			// written so far is returned.
			multipartEntity.writeTo(bos);
		} catch (IOException e) {
			Log.e(TAG, "IOException writing to ByteArrayOutputStream");
		}
		return bos.toByteArray();
	}

	@Override
	public String getBodyContentType() {
		// Returns the multipart content type, including the boundary that the entity writes into
		// the body.
		return multipartEntity.getContentType().getValue();
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result;
		try {
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			Log.i("Response from service:", json.toString());
			// String.class yields the raw text. Other classes are parsed by Gson, and parse
			// failures become a ParseError.
			if (this.responseClass.equals(String.class)) {
				result = (Response<T>) Response.success(json,
						HttpHeaderParser.parseCacheHeaders(response));
			} else {
				result = Response.success(gson.fromJson(json, responseClass),
						HttpHeaderParser.parseCacheHeaders(response));
			}
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JsonSyntaxException je) {
			result = Response.error(new ParseError(je));
		}
		return result;
	}
}
