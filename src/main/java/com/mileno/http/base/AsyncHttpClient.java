/*
 * Runs POST requests on a cached thread pool and passes each outcome to an
 * AsyncHttpResponseHandler, which moves it to its own thread. post submits a task that reports
 * start, streams the entity, reads the body from the input or error stream, and then reports
 * status, body and error. The returned Future is filed under the caller's Context, so
 * cancelRequests can cancel what that Context started. The requests map is shared by caller
 * threads and is only touched while synchronized on it.
 */
package com.mileno.http.base;

import android.content.Context;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 异步 HTTP 客户端（HttpURLConnection，后台线程执行，结果交回 AsyncHttpResponseHandler）
 */
class AsyncHttpClient {

	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 30000;

	private final ExecutorService pool = Executors.newCachedThreadPool();
	/**
	 * One list of Futures per Context. Entries are removed only by cancelRequests or shutDown.
	 */
	private final Map<Context, List<Future<?>>> requests = new HashMap<Context, List<Future<?>>>();

	AsyncHttpClient(Context context) {
	}

	void post(Context context, final String url, final HttpEntity entity, final String contentType,
			final AsyncHttpResponseHandler handler) {
		Future<?> f = pool.submit(new Runnable() {
			@Override
			public void run() {
				handler.sendStart();
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(CONNECT_TIMEOUT);
					conn.setReadTimeout(READ_TIMEOUT);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					if (contentType != null) {
						conn.setRequestProperty("Content-Type", contentType);
					}
					// Without a known length (a chunked entity or a negative length), the body is
					// sent chunked with the default chunk size (0). Otherwise the exact length is
					// declared up front, so writeTo must write exactly that many bytes.
					if (entity.isChunked() || entity.getContentLength() < 0) {
						conn.setChunkedStreamingMode(0);
					} else {
						conn.setFixedLengthStreamingMode((int) entity.getContentLength());
					}
					OutputStream out = conn.getOutputStream();
					entity.writeTo(out);
					out.close();
					int status = conn.getResponseCode();
					// Statuses of 400 and above read the error stream, which may be null, and then
					// the body is null. For example, 302 reads the input stream but still reports
					// an IOException, because it is not below 300.
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					String body = in == null ? null : read(in, charset(conn.getContentType()));
					// Cancelling with interruption sets this flag, so a cancelled request makes no
					// callback.
					if (!Thread.currentThread().isInterrupted()) {
						handler.sendResult(status, body, status < 300 ? null : new IOException("HTTP " + status));
					}
				} catch (IOException e) {
					if (!Thread.currentThread().isInterrupted()) {
						// Status 0 marks a failure that produced no HTTP status.
						handler.sendResult(0, null, e);
					}
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
		// The Future is registered after submit, so a fast task may already have finished when it
		// is listed.
		synchronized (requests) {
			List<Future<?>> list = requests.get(context);
			if (list == null) {
				list = new ArrayList<Future<?>>();
				requests.put(context, list);
			}
			list.add(f);
		}
	}

	/**
	 * Removes the list under the lock and cancels outside it. With mayInterruptIfRunning false,
	 * tasks that are already running finish and still call back.
	 */
	void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		List<Future<?>> list;
		synchronized (requests) {
			list = requests.remove(context);
		}
		if (list != null) {
			for (Future<?> f : list) {
				f.cancel(mayInterruptIfRunning);
			}
		}
	}

	/**
	 * Stops new tasks, but running ones finish and still call back. Tracked Futures are dropped
	 * without being cancelled. A later post gets RejectedExecutionException from the pool.
	 */
	void shutDown() {
		pool.shutdown();
		synchronized (requests) {
			requests.clear();
		}
	}

	/**
	 * For example, "text/html; charset=GBK" splits into "text/html" and "charset=GBK", and
	 * substring(8) returns "GBK". The prefix match ignores case, but the returned value keeps its
	 * own case. With no header or no charset, the result is UTF-8.
	 */
	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring(8);
				}
			}
		}
		return "UTF-8";
	}

	/**
	 * Decoding the whole buffer at once keeps multibyte characters that span two 4096-byte reads
	 * intact. An unknown charset throws UnsupportedEncodingException, which is an IOException, so
	 * post reports it as a failure.
	 */
	private static String read(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		in.close();
		return new String(bos.toByteArray(), charset);
	}
}
