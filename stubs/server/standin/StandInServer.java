/*
 * Runs both imitated servers on one loopback HttpServer: handle sends /MSky_Front_ThirdParty/
 * paths to mileNo, paths ending in .do to app, and all other paths to page. The PushServer is
 * started before the HTTP server, and refresh uses it to deliver plan messages to the clients
 * bound to a user. Flights, cabins, agents, rules and versions are read once in the constructor.
 * Seat counts change only through the sold map, which take, seats and the booking paths update.
 * The request handlers work on the shared maps inside synchronized (this).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the two servers the app talks to, which are not reachable here. One loopback port, both protocols:
 * <ul>
 * <li>the app server ({@code /ycbintf/ /appintf/ /ycbback/ /appback/ ...do}, Volley requests of api.grab.*):
 * POST form {@code key=} (or multipart part {@code key}) = Base64(AES/ECB/PKCS5, key of app.util.RequestEncryptor)
 * of the JSON with {@code "sign"} appended last, sign = MD5 hex of "&lt;SIGN_SALT_PREFIX&gt;" + JSON without sign +
 * "&lt;SIGN_SALT_SUFFIX&gt;" (app.util.SignUtil). Answers plain JSON, returnCode "999999" = success, returnMsg.</li>
 * <li>the MileNo flight-data server ({@code POST /MSky_Front_ThirdParty/api/msky/p3/query?encrypt=1}): body =
 * Base64(DES/ECB/PKCS5, key of com.mileno.http.base.DesUtilTool) of the C2sBodyWrap JSON, dispatched on rpid;
 * answers {@code {pver, pret:1, pkey, ppid, presp:{perrcode, perrmsg, pdata}}} or {@code {pret:0, perror:{pcode, pmessage}}}.</li>
 * </ul>
 * State is kept in memory; flights, fares, rules and app versions come from flights.txt beside this file (or the file
 * named by the system property standin.data). Verify codes stand in for the SMS: see {@link #verifyCode(String)} and
 * the printed "SMS" lines. Pages (order list, payment, password reset) call the app's JavaScript bridge as "app".
 * Start in-process with {@code new StandInServer(0).start()} (returns the port) or {@link #shared()}, or run main [port].
 * Test hooks take and give plain Java types only, so that tests in another class loader can call them.
 */
public class StandInServer {

	static final byte[] AES_KEY = "yupbao-req-key01".getBytes(StandardCharsets.US_ASCII);
	static final byte[] DES_KEY = "MsKy3p1q".getBytes(StandardCharsets.US_ASCII);
	static final String SALT_PREFIX = "<SIGN_SALT_PREFIX>", SALT_SUFFIX = "<SIGN_SALT_SUFFIX>";
	static final String OK = "999999";
	static final Pattern SIGN = Pattern.compile(",?\"sign\":\"([0-9a-f]{32})\"}$");
	static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$"), PASSWORD = Pattern.compile("^[0-9a-zA-Z]{6,20}$");
	static final String[] PAY_TYPES = {"支付宝客户端支付", "支付宝网页支付", "微信支付"};
	static final String[] PAY_IDS = {"ALIPAY_MOBILE", "ALIPAY_WAP", "TENPAYGW_MOBILE"};

	private final int requestedPort;
	private HttpServer http;
	private int pushPort;
	private String base;
	private final Random random = new Random();
	private int seq = 1000;

	// data file
	final Map<String, List<String>> cities = new LinkedHashMap<>();
	final List<Flight> flights = new ArrayList<>();
	final List<String[]> agents = new ArrayList<>(), rules = new ArrayList<>(), versions = new ArrayList<>();
	// state
	final Map<String, Integer> sold = new LinkedHashMap<>();                 // flightNo|date|cabin -> seats taken
	final Map<String, String> sms = new LinkedHashMap<>();                   // mobile -> last verify code
	final Map<String, JsonObject> users = new LinkedHashMap<>();             // mobile -> user
	final Map<String, JsonObject> travellers = new LinkedHashMap<>();        // travellerId -> traveller (+owner)
	final List<JsonObject> feedback = new ArrayList<>();
	final Map<String, JsonObject> orders = new LinkedHashMap<>();            // orderno -> order
	final Map<String, Double> quotes = new LinkedHashMap<>();                // pnrNo -> total quoted
	final Map<String, String> bills = new LinkedHashMap<>();                 // billno -> orderno
	final Map<String, JsonObject> grabs = new LinkedHashMap<>();             // planid -> grab order
	final Map<String, JsonObject> clients = new LinkedHashMap<>();           // pcuuid -> install params
	final Map<String, String> binds = new LinkedHashMap<>();                 // pcuuid -> userId
	final Map<String, JsonObject> plans = new LinkedHashMap<>();             // planId -> plan
	final Map<String, JsonObject> msgs = new LinkedHashMap<>();              // msgId -> message
	/** The push server, whose users are the installed clients: a stored message is pushed to the clients bound to its owner. */
	public final PushServer push = new PushServer(this::installed);

	static class Flight {
		String[] f;
		String[][] cabins; // letter, grade, discount, seats

		String no() { return f[1]; }
		String al() { return f[2]; }
	}

	private static StandInServer shared;

	/** One server for the whole JVM, with the app's settings (app.host, app.port, mileno.host, mileno.port, mileno.push.host, mileno.push.port) pointed at it. */
	public static synchronized StandInServer shared() throws IOException {
		if (shared == null) {
			shared = new StandInServer(0);
			String port = String.valueOf(shared.start());
			for (String k : new String[] {"app", "mileno"}) {
				System.setProperty(k + ".host", "127.0.0.1");
				System.setProperty(k + ".port", port);
			}
			System.setProperty("mileno.push.host", "127.0.0.1");
			System.setProperty("mileno.push.port", String.valueOf(shared.pushPort));
		}
		return shared;
	}

	public StandInServer(int port) {
		requestedPort = port;
		load();
	}

	public static void main(String[] args) throws IOException {
		StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("stand-in server on port " + s.start() + ", push server on port " + s.pushPort);
	}

	/** Starts listening on the loopback address (and the push server on pushPort); returns the port. */
	public int start() throws IOException {
		pushPort = push.start();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		base = "http://127.0.0.1:" + port();
		return port();
	}

	public int port() { return http.getAddress().getPort(); }

	public void stop() { http.stop(0); }

	/** The last verify code "sent by SMS" to this mobile number, or null. */
	public synchronized String verifyCode(String mobile) { return sms.get(mobile); }

	/** The user id registered for this mobile number, or null. */
	public synchronized String userId(String mobile) { return users.containsKey(mobile) ? s(users.get(mobile), "userId") : null; }

	synchronized boolean installed(String pcuuid) { return clients.containsKey(pcuuid); }

	/** The user id bound to a push client (pcuuid), or null. */
	public synchronized String boundUser(String pcuuid) { return binds.get(pcuuid); }

	/** Marks an order paid, as the payment channel would on success. */
	public synchronized boolean markPaid(String orderno) {
		JsonObject o = orders.get(orderno);
		if (o == null || "1".equals(s(o, "paid"))) return false;
		o.addProperty("paid", "1");
		JsonObject g = grabs.values().stream().filter(x -> orderno.equals(s(x, "ddbh"))).findFirst().orElse(null);
		if (g != null) g.addProperty("status", 5);
		return true;
	}

	/** The plans kept for a user, as JSON texts. */
	public synchronized List<String> plans(String userId) {
		List<String> r = new ArrayList<>();
		for (JsonObject pl : plans.values()) if (s(pl, "owner").equals(userId)) r.add(pl.toString());
		return r;
	}

	/** The server's own round over a user's plans: recomputes their counts, leaving a message where the flight data changed. */
	public synchronized void check(String userId) {
		for (JsonObject pl : plans.values()) if (s(pl, "owner").equals(userId)) refresh(pl);
	}

	/** The messages of a user, newest first, as JSON texts. */
	public synchronized List<String> messages(String userId) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject m : msgs.values()) if (s(m, "owner").equals(userId)) l.add(m);
		l.sort((x, y) -> Long.compare(y.get("createTime").getAsLong(), x.get("createTime").getAsLong()));
		List<String> r = new ArrayList<>();
		for (JsonObject m : l) r.add(m.toString());
		return r;
	}

	/** The grab orders of a user (not deleted), as JSON texts. */
	public synchronized List<String> grabs(String userId) {
		List<String> r = new ArrayList<>();
		for (JsonObject g : grabs.values()) if (s(g, "userid").equals(userId) && !g.has("deleted")) r.add(g.toString());
		return r;
	}

	/** Other travellers book or cancel: leaves n seats in a cabin of a flight on a date (the flight data changes). */
	public synchronized void seats(String flightNo, String date, String cabin, int n) {
		Flight f = flight(flightNo, date);
		sold.put(f.no() + "|" + date + "|" + cabin, Integer.parseInt(cabin(f, cabin)[3]) - n);
	}

	/** The orders kept for a user id (or a device id), as JSON texts. */
	public synchronized List<String> orders(String owner) {
		List<String> r = new ArrayList<>();
		for (JsonObject o : orders.values()) if (owner.equals(s(o, "userId"))) r.add(o.toString());
		return r;
	}

	/** The airline changes a cabin's fare (tenths of the Y fare) on every day: later quotes use it; returns the fare it had. */
	public synchronized String reprice(String flightNo, String cabin, String discount) {
		for (Flight f : flights) for (String[] c : f.cabins) if (f.no().equals(flightNo) && c[0].equals(cabin)) {
			String was = c[2];
			c[2] = discount;
			return was;
		}
		return null;
	}

	/** A user's stored fields as JSON text (no password), or null. */
	public synchronized String user(String mobile) { return users.containsKey(mobile) ? copy(users.get(mobile), "salt", "hash").toString() : null; }

	/** Whether pw is now this user's password. */
	public synchronized boolean passwordIs(String mobile, String pw) {
		JsonObject u = users.get(mobile);
		return u != null && hash(s(u, "salt"), pw).equals(s(u, "hash"));
	}

	/** The travellers kept for a user, as JSON texts. */
	public synchronized List<String> travellers(String userId) {
		List<String> r = new ArrayList<>();
		for (JsonObject t : travellers.values()) if (s(t, "owner").equals(userId)) r.add(t.toString());
		return r;
	}

	/** The feedback sent with this phone number, as JSON texts (images: the received JPEG parts, Base64). */
	public synchronized List<String> feedback(String mobile) {
		List<String> r = new ArrayList<>();
		for (JsonObject f : feedback) if (s(f, "mobileNo").equals(mobile)) r.add(f.toString());
		return r;
	}

	// ---------------------------------------------------------------- data file

	private void load() {
		try {
			File f = new File(System.getProperty("standin.data", "stubs/server/standin/flights.txt"));
			List<String> lines;
			if (f.exists()) {
				lines = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
			} else {
				InputStream in = StandInServer.class.getResourceAsStream("flights.txt");
				if (in == null) throw new IOException("flights.txt not found: " + f.getAbsolutePath());
				lines = Arrays.asList(new String(readAll(in), StandardCharsets.UTF_8).split("\n"));
			}
			for (String line : lines) {
				String[] p = line.trim().split("\\|", -1);
				switch (p[0]) {
				case "K": cities.put(p[1], Arrays.asList(p[2].split(","))); break;
				case "A": agents.add(p); break;
				case "R": rules.add(p); break;
				case "V": versions.add(p); break;
				case "F":
					Flight fl = new Flight();
					fl.f = p;
					String[] cs = p[19].split(",");
					fl.cabins = new String[cs.length][];
					for (int i = 0; i < cs.length; i++) fl.cabins[i] = cs[i].split(":");
					flights.add(fl);
					break;
				default:
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath();
			byte[] body = readAll(x.getRequestBody());
			if (path.startsWith("/MSky_Front_ThirdParty/")) {
				reply(x, 200, "application/json; charset=utf-8", mileNo(new String(body, StandardCharsets.UTF_8)).toString());
			} else if (path.endsWith(".do")) {
				reply(x, 200, "application/json; charset=utf-8", app(path.substring(path.indexOf('/', 1) + 1), x, body).toString());
			} else {
				page(x, path, query(x.getRequestURI().getRawQuery()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(x, 500, "text/plain; charset=utf-8", String.valueOf(e));
		}
	}

	private static void reply(HttpExchange x, int code, String type, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, b.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(b);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1; ) bos.write(buf, 0, n);
		return bos.toByteArray();
	}

	static Map<String, String> query(String q) throws IOException {
		Map<String, String> m = new LinkedHashMap<>();
		if (q != null && !q.isEmpty()) for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
		return m;
	}

	/** Parts of a multipart/form-data body: name -> content (bytes kept as ISO-8859-1 chars); repeated names get #n. */
	static Map<String, String> multipart(byte[] body, String boundary) {
		Map<String, String> parts = new LinkedHashMap<>();
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (h < 0 || !m.find()) continue;
			String content = part.substring(h + 4);
			if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
			String name = m.group(1);
			for (int n = 2; parts.containsKey(name); n++) name = m.group(1) + "#" + n;
			parts.put(name, content);
		}
		return parts;
	}

	// ---------------------------------------------------------------- crypto (mirrors the app)

	static byte[] crypt(String alg, int mode, byte[] data) throws Exception {
		Cipher c = Cipher.getInstance(alg + "/ECB/PKCS5Padding");
		c.init(mode, alg.equals("DES") ? SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY))
				: new SecretKeySpec(AES_KEY, "AES"));
		return c.doFinal(data);
	}

	/** What app.util.RequestEncryptor.encode gives for this text (for tests and tools). */
	public static String encode(String text) throws Exception {
		return Base64.getEncoder().encodeToString(crypt("AES", Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)));
	}

	/** What com.mileno.http.base.DesUtilTool.desEncrypt gives for this text. */
	public static String desEncrypt(String text) throws Exception {
		return Base64.getEncoder().encodeToString(crypt("DES", Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)));
	}

	public static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- JSON helpers

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static int i(JsonObject o, String k) {
		try { return Integer.parseInt(s(o, k).trim()); } catch (NumberFormatException e) { return 0; }
	}

	static double d(String v) {
		try { return Double.parseDouble(v.trim()); } catch (RuntimeException e) { return 0; }
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
			else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
			else if (v != null) o.addProperty((String) kv[i], String.valueOf(v));
		}
		return o;
	}

	static JsonObject res(String code, String msg) { return obj("returnCode", code, "returnMsg", msg); }

	static JsonArray arr(Iterable<? extends JsonElement> items) {
		JsonArray a = new JsonArray();
		for (JsonElement e : items) a.add(e);
		return a;
	}

	static JsonObject copy(JsonObject o, String... skip) {
		JsonObject c = o.deepCopy();
		for (String k : skip) c.remove(k);
		return c;
	}

	static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

	static String today() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }

	static String price(double v) { return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v); }

	private String next(String prefix) { return prefix + (++seq); }

	private static String hash(String salt, String pw) { return md5(salt + ":" + pw); }

	// ---------------------------------------------------------------- app server

	private JsonObject app(String name, HttpExchange x, byte[] body) throws Exception {
		String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		String key = null;
		JsonArray images = new JsonArray();
		if (type.startsWith("multipart/")) {
			Map<String, String> parts = multipart(body, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
			key = parts.get("key");
			for (String k : parts.keySet()) if (k.startsWith("imgFile")) images.add(Base64.getEncoder().encodeToString(parts.get(k).getBytes(StandardCharsets.ISO_8859_1)));
			if (key != null) key = new String(key.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).replace("%2B", "+");
		} else {
			key = query(new String(body, StandardCharsets.UTF_8).trim()).get("key");
		}
		if (key == null) return res("100001", "缺少请求参数");
		String text;
		try {
			text = new String(crypt("AES", Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(key.trim())), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return res("100002", "请求参数解密失败");
		}
		Matcher m = SIGN.matcher(text);
		if (!m.find()) return res("100003", "缺少签名");
		String json = text.substring(0, m.start()) + "}";
		if (!md5(SALT_PREFIX + json + SALT_SUFFIX).equals(m.group(1))) return res("100004", "签名错误");
		JsonObject q = JsonParser.parseString(json).getAsJsonObject();
		synchronized (this) {
			return call(name, q, images);
		}
	}

	private JsonObject call(String name, JsonObject q, JsonArray images) {
		String mobile = s(q, "mobileNo");
		JsonObject u = users.get(mobile);
		switch (name) {
		case "sendVerifyCode.do": {
			if (!MOBILE.matcher(mobile).matches()) return res("100010", "手机号码格式不正确");
			String code = String.format("%04d", random.nextInt(10000));
			sms.put(mobile, code);
			System.out.println("SMS to " + mobile + ": 验证码 " + code);
			return res(OK, "验证码发送成功");
		}
		case "registUser.do": {
			if (u != null) return res("100011", "该手机号已注册");
			JsonObject e = checkCodeAndPassword(q, "confirmNewPassword");
			if (e != null) return e;
			String salt = UUID.randomUUID().toString();
			users.put(mobile, obj("userId", String.valueOf(++seq), "mobileNo", mobile, "salt", salt, "hash", hash(salt, s(q, "password")),
					"portrait", "", "nickname", "", "chineseName", "", "englishName", "", "sex", "1", "certificateType", "0",
					"certificateNo", "", "email", "", "logontime", "", "logonmachineid", ""));
			return res(OK, "注册成功");
		}
		case "findBackPassword.do": {
			if (u == null) return res("100012", "该手机号未注册");
			JsonObject e = checkCodeAndPassword(q, "confirmPassword");
			if (e != null) return e;
			u.addProperty("hash", hash(s(u, "salt"), s(q, "password")));
			return res(OK, "密码重置成功");
		}
		case "userLogin.do": {
			if (u == null || !hash(s(u, "salt"), s(q, "password")).equals(s(u, "hash"))) return res("100013", "手机号或密码错误");
			u.addProperty("logontime", now());
			u.addProperty("logonmachineid", s(q, "machineId"));
			JsonObject r = res(OK, "登录成功");
			r.add("userInfo", copy(u, "salt", "hash"));
			r.getAsJsonObject("userInfo").addProperty("password", "");
			return r;
		}
		case "changePassword.do": {
			if (u == null || !hash(s(u, "salt"), s(q, "oldPassword")).equals(s(u, "hash"))) return res("100014", "原密码错误");
			if (!s(q, "password").equals(s(q, "confirmPassword"))) return res("100015", "两次输入的密码不一致");
			if (!PASSWORD.matcher(s(q, "password")).matches()) return res("100016", "密码须为6-20位字母或数字");
			u.addProperty("hash", hash(s(u, "salt"), s(q, "password")));
			return res(OK, "密码修改成功");
		}
		case "addOrUpdateUserInfo.do": {
			u = userById(s(q, "userId"));
			if (u == null) return res("100017", "用户不存在");
			String email = s(q, "email");
			if (!email.isEmpty() && !email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")) return res("100018", "邮箱格式不正确");
			for (String k : new String[] {"portrait", "nickname", "chineseName", "englishName", "sex", "certificateType", "certificateNo", "email"})
				if (!s(q, k).isEmpty()) u.addProperty(k, s(q, k));
			return res(OK, "保存成功");
		}
		case "getTravellerList.do": {
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject t : travellers.values()) if (s(t, "owner").equals(s(q, "userId"))) list.add(copy(t, "owner"));
			JsonObject r = res(OK, "查询成功");
			r.add("traveller", arr(list));
			return r;
		}
		case "addOrUpdateTraveller.do": {
			if (s(q, "name").isEmpty() || s(q, "certificateNo").isEmpty()) return res("100019", "姓名和证件号码不能为空");
			String id = s(q, "travellerId");
			boolean add = id.isEmpty();
			if (!add && (!travellers.containsKey(id) || !s(travellers.get(id), "owner").equals(s(q, "userId")))) return res("100020", "乘机人不存在");
			if (add) id = next("");
			travellers.put(id, obj("travellerId", id, "owner", s(q, "userId"), "name", s(q, "name"), "englishName", s(q, "englishName"),
					"sex", i(q, "sex"), "mobileNo", s(q, "mobileNo"), "travellerType", i(q, "travellerType"),
					"certificateType", i(q, "certificateType"), "certificateNo", s(q, "certificateNo"), "birthday", s(q, "birthday")));
			return res(OK, add ? "添加成功" : "修改成功");
		}
		case "deleteTraveller.do":
			return travellers.remove(s(q, "travellerId")) != null ? res(OK, "删除成功") : res("100021", "乘机人不存在");
		case "checkVesion.do":
			for (String[] v : versions) if (v[1].equals(s(q, "package")) && Integer.parseInt(v[2]) > i(q, "vesionNo")) {
				JsonObject r = res(OK, "发现新版本 " + v[3]);
				r.addProperty("vesionContent", v[4].replace("\\n", "\n"));
				r.addProperty("appAddress", base + "/files/" + v[5]);
				return r;
			}
			return res("100022", "当前已是最新版本");
		case "reciveResp.do": {
			int n = s(q, "content").trim().length();
			if (n < 5 || n > 200) return res("100023", "反馈内容须为5-200字");
			feedback.add(obj("userId", s(q, "userId"), "mobileNo", mobile, "content", s(q, "content"), "images", images, "time", now()));
			return res(OK, "感谢您的反馈");
		}
		case "ReRuleXmlInfo.do":
			for (String[] r : rules) if ((r[1].equals("*") || r[1].equals(s(q, "carrier")))
					&& (r[2].equals("*") || Arrays.asList(r[2].split(",")).contains(s(q, "bookingClass")))) {
				try {
					JsonObject o = res(OK, "查询成功");
					o.addProperty("tel", r[3]);
					o.addProperty("txt", URLEncoder.encode(r[4], "UTF-8"));
					return o;
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
			return res("100024", "未找到退改签规定");
		case "makeOrderInfo.do": return makeOrder(q);
		case "getBillNoBeforePay.do": return bill(q);
		case "orderInfo/findAllOrder.do": {
			try {
				return obj("orderUrl", base + "/orders?userId=" + URLEncoder.encode(s(q, "userId"), "UTF-8") + "&deviceId="
						+ URLEncoder.encode(s(q, "DeviceId"), "UTF-8") + "&orderno=" + URLEncoder.encode(s(q, "orderno"), "UTF-8"));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		case "updateDeliveryAddress.do": {
			JsonObject o = orders.get(s(q, "orderno"));
			if (o == null) return res("100025", "订单不存在");
			o.addProperty("PS_DZ", s(q, "address"));
			return res(OK, "配送地址已更新");
		}
		case "findAllBuyTicket.do": {
			String owner = s(q, "userId").isEmpty() ? s(q, "deviceId") : s(q, "userId");
			matchGrabs();
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject g : grabs.values()) if (owner.equals(s(g, "userid")) && !g.has("deleted")) list.add(g);
			JsonObject r = res(OK, "查询成功");
			r.add("list", arr(list));
			return r;
		}
		case "createBuyTicket.do": return createGrab(q);
		case "switchBuyTicket.do": {
			JsonObject g = grabs.get(s(q, "planId"));
			if (g == null || g.has("deleted")) return res("100026", "抢票单不存在");
			int st = i(g, "status"), type = i(q, "type");
			if (type == 2 && st == 0) g.addProperty("status", 2);
			else if (type == 6 && st != 5) g.addProperty("deleted", "1");
			else return res("100027", "当前状态不能执行此操作");
			return res(OK, type == 2 ? "已停止抢票" : "已删除");
		}
		default:
			return res("100009", "未知接口 " + name);
		}
	}

	private JsonObject checkCodeAndPassword(JsonObject q, String confirmKey) {
		String mobile = s(q, "mobileNo");
		if (!MOBILE.matcher(mobile).matches()) return res("100010", "手机号码格式不正确");
		if (!sms.containsKey(mobile) || !sms.get(mobile).equals(s(q, "verifyCode"))) return res("100030", "验证码错误");
		if (!s(q, "password").equals(s(q, confirmKey))) return res("100015", "两次输入的密码不一致");
		if (!PASSWORD.matcher(s(q, "password")).matches()) return res("100016", "密码须为6-20位字母或数字");
		sms.remove(mobile);
		return null;
	}

	private JsonObject userById(String id) {
		for (JsonObject u : users.values()) if (s(u, "userId").equals(id)) return u;
		return null;
	}

	// ---------------------------------------------------------------- orders and bills

	private JsonObject makeOrder(JsonObject q) {
		JsonArray cjr = q.has("CJR_INFO") ? q.getAsJsonArray("CJR_INFO") : new JsonArray();
		if (cjr.size() < 1 || cjr.size() > 9) return res("100040", "乘机人须为1-9人");
		if (!q.has("HB_INFO") || q.getAsJsonArray("HB_INFO").size() < 1) return res("100043", "缺少航班信息");
		int bx = 0;
		for (JsonElement e : cjr) {
			JsonObject p = e.getAsJsonObject();
			if (s(p, "CJR").isEmpty() || s(p, "ZJHM").isEmpty()) return res("100041", "乘机人姓名和证件号码不能为空");
			if ("1".equals(s(p, "BX"))) bx++;
		}
		String[] hb = s(q, "PNR_HB").split(","), dates = s(q, "PNR_CFRQSJ").split(","), agent = s(q, "dlId").split(",", -1);
		String[] cw = s(q.getAsJsonArray("HB_INFO").get(0).getAsJsonObject(), "CW").split(","), ps = s(q, "PS_FORM").split(",", -1);
		int n = cjr.size();
		double total = 0;
		double[] sums = new double[hb.length];
		String[][] cabin = new String[hb.length][];
		for (int l = 0; l < hb.length; l++) {
			Flight f = flight(hb[l], dates[l]);
			cabin[l] = f == null ? null : cabin(f, cw[l]);
			if (cabin[l] == null) return res("100042", "航班 " + hb[l] + " " + cw[l] + " 舱不存在");
			if (seatsLeft(f, dates[l], cabin[l]) < n) return res("41040", "航班 " + hb[l] + " " + cw[l] + " 舱余票不足，请重新选择");
			double p = agentPrice(f, cabin[l], l < agent.length ? agent[l] : "");
			sums[l] = n * (p + fuel(f) + tax(f)) + bx * 20 + (l < ps.length ? d(ps[l]) : 0);
			total += sums[l];
		}
		double asked = d(s(q, "PJ_XSJ"));
		Double quoted = quotes.get(s(q, "pnrNo"));
		if (Math.abs(asked - total) > 0.005 && (quoted == null || Math.abs(quoted - asked) > 0.005)) {
			String pnr = next("PNR");
			quotes.put(pnr, total);
			JsonObject r = res("666666", "票价已变更，新的订单总价为 ¥" + price(total) + "，是否继续预订？");
			r.addProperty("PJ_XSJ", total);
			r.addProperty("pnrNo", pnr);
			r.addProperty("disc", s(q, "disc"));
			r.addProperty("P_CODE", s(q, "P_CODE"));
			return r;
		}
		StringBuilder nos = new StringBuilder(), sum = new StringBuilder();
		for (int l = 0; l < hb.length; l++) {
			Flight f = flight(hb[l], dates[l]);
			take(f, dates[l], cabin[l][0], n);
			String no = next("O" + new SimpleDateFormat("yyyyMMdd").format(new Date()));
			JsonObject o = copy(q, "CJR_INFO", "HB_INFO", "sign");
			o.add("CJR_INFO", cjr);
			o.addProperty("orderno", no);
			o.addProperty("HBH", hb[l]);
			o.addProperty("date", dates[l]);
			o.addProperty("CW", cabin[l][0]);
			o.addProperty("route", f.f[4] + "-" + f.f[6]);
			o.addProperty("sum", price(sums[l]));
			o.addProperty("created", now());
			orders.put(no, o);
			nos.append(l > 0 ? "," : "").append(no);
			sum.append(l > 0 ? "," : "").append(price(sums[l]));
		}
		JsonObject r = res(OK, "订单提交成功");
		r.addProperty("orderno", nos.toString());
		r.addProperty("sum", sum.toString());
		r.add("payType", new Gson().toJsonTree(PAY_TYPES));
		r.add("payId", new Gson().toJsonTree(PAY_IDS));
		r.addProperty("pnrNo", s(q, "pnrNo").isEmpty() ? next("PNR") : s(q, "pnrNo"));
		r.addProperty("P_CODE", s(q, "P_CODE"));
		r.addProperty("PJ_XSJ", total);
		r.addProperty("disc", s(q, "disc"));
		return r;
	}

	private JsonObject bill(JsonObject q) {
		JsonObject o = orders.get(s(q, "OrderNo"));
		if (o == null) return res("100050", "订单不存在");
		if ("1".equals(s(o, "paid"))) return res("100051", "订单已支付");
		String bank = s(q, "BankId"), billno = next("B");
		bills.put(billno, s(o, "orderno"));
		JsonObject r = res(OK, "获取支付参数成功");
		r.addProperty("billno", billno);
		r.addProperty("orderno", s(o, "orderno"));
		r.addProperty("orderamount", s(o, "sum"));
		r.addProperty("bankid", bank);
		if ("ALIPAY_MOBILE".equals(bank)) {
			r.addProperty("info", "out_trade_no=\"" + billno + "\"&subject=\"机票订单" + s(o, "orderno") + "\"&total_fee=\"" + s(o, "sum") + "\"");
		} else if ("ALIPAY_WAP".equals(bank)) {
			r.addProperty("sendurl", base + "/pay?bill=" + billno);
		} else if ("TENPAYGW_MOBILE".equals(bank)) {
			String nonce = UUID.randomUUID().toString().replace("-", ""), ts = String.valueOf(System.currentTimeMillis() / 1000);
			// appid and partnerid are the fixed text standin, and prepayid is this server's own
			// bill number. WeChat Pay instead expects the merchant's registered app and partner
			// ids and a prepay id issued by its own order API.
			r.addProperty("appid", "standin");
			r.addProperty("partnerid", "standin");
			r.addProperty("prepayid", billno);
			r.addProperty("noncestr", nonce);
			r.addProperty("timestamp", ts);
			r.addProperty("package", "Sign=WXPay");
			// This sign is the MD5 hex of the bill number, nonce and timestamp run together.
			// WeChat Pay's app payment sign is instead computed over the sorted request fields
			// together with the merchant key.
			r.addProperty("sign", md5(billno + nonce + ts));
		} else {
			return res("100052", "不支持的支付方式");
		}
		return r;
	}

	// ---------------------------------------------------------------- grab orders

	private JsonObject createGrab(JsonObject q) {
		JsonArray cjr = q.has("CJR_INFO") ? q.getAsJsonArray("CJR_INFO") : new JsonArray();
		JsonArray hb = q.has("HB_INFO") ? q.getAsJsonArray("HB_INFO") : new JsonArray();
		if (cjr.size() < 1) return res("100060", "请添加乘机人");
		if (!MOBILE.matcher(s(q, "mobile")).matches()) return res("100061", "联系人手机号码格式不正确");
		if (hb.size() < 1 || s(hb.get(0).getAsJsonObject(), "CFSJ").compareTo(today()) < 0) return res("100062", "航班日期已过");
		String planId = s(q, "planId");
		JsonObject g = grabs.get(planId);
		if (!planId.isEmpty() && (g == null || g.has("deleted") || (i(g, "status") != 0 && i(g, "status") != 2))) return res("100063", "抢票单不能修改");
		if (g == null) {
			planId = next("P");
			g = obj("ddbh", next("G"), "planid", planId, "ordercreatetime", now(), "createTime", now());
			grabs.put(planId, g);
		}
		String owner = s(q, "userId").isEmpty() ? s(q, "deviceId") : s(q, "userId");
		for (Object[] kv : new Object[][] {{"userid", owner}, {"status", 0}, {"ptype", "0"}, {"isSpecial", s(q, "isSpecial")},
				{"memo", ""}, {"issend", s(q, "isSend")}, {"startdate", s(q, "startDate")}, {"enddate", s(q, "endDate")},
				{"mobile", s(q, "mobile")}, {"contacts", s(q, "name")}, {"psaddress", s(q, "psAddress")}, {"psFree", s(q, "psFree")},
				{"total", ""}, {"payType", ""}, {"payId", ""}})
			g.add((String) kv[0], obj("v", kv[1]).get("v"));
		List<JsonObject> ps = new ArrayList<>(), fs = new ArrayList<>();
		for (JsonElement e : cjr) {
			JsonObject p = e.getAsJsonObject();
			ps.add(obj("cjr", s(p, "CJR"), "zjhm", s(p, "ZJHM"), "zjlx", s(p, "ZJLX"), "cjrlx", s(p, "CJRLX"), "sjhm", s(p, "SJHM"), "bx", s(p, "BX")));
		}
		int sxh = 1;
		for (JsonElement e : hb) {
			JsonObject h = e.getAsJsonObject();
			fs.add(obj("sxh", sxh++, "hbh", s(h, "HBH"), "clazz", s(h, "clazz"), "cfsj", s(h, "CFSJ"), "cfcity", s(h, "CFCITY"),
					"ddcity", s(h, "DDCITY"), "cfTime", s(h, "cfTime"), "ddTime", s(h, "ddTime"), "ddsj", s(h, "ddsj")));
		}
		g.add("cjrArr", arr(ps));
		g.add("hbhArr", arr(fs));
		matchGrabs();
		JsonObject r = res(OK, "提交成功");
		r.addProperty("planId", planId);
		return r;
	}

	/** Books the seats of waiting grab orders (status 0) whose flight has seats in the asked class: status 1, to pay. */
	private void matchGrabs() {
		for (JsonObject g : grabs.values()) {
			if (i(g, "status") != 0 || g.has("deleted")) continue;
			JsonArray ps = g.getAsJsonArray("cjrArr"), hs = g.getAsJsonArray("hbhArr");
			int n = ps.size();
			List<Object[]> legs = new ArrayList<>();
			for (JsonElement e : hs) {
				JsonObject h = e.getAsJsonObject();
				Flight f = flight(s(h, "hbh"), s(h, "cfsj"));
				String[] best = f == null ? null : cheapest(f, s(h, "cfsj"), s(h, "clazz"), n);
				if (best == null) break;
				legs.add(new Object[] {f, best, h});
			}
			if (legs.size() != hs.size()) continue;
			double total = d(s(g, "psFree"));
			for (Object[] leg : legs) {
				Flight f = (Flight) leg[0];
				String[] c = (String[]) leg[1];
				JsonObject h = (JsonObject) leg[2];
				take(f, s(h, "cfsj"), c[0], n);
				h.addProperty("cw", c[0]);
				h.addProperty("zkl", d(c[2]));
				h.addProperty("fjjx", f.f[13]);
				double p = cabinPrice(f, c);
				for (JsonElement e : ps) {
					JsonObject pj = e.getAsJsonObject();
					pj.addProperty("pjXsj", p);
					pj.addProperty("pjJsf", tax(f));
					pj.addProperty("pjMj", (double) Integer.parseInt(f.f[16]));
					pj.addProperty("pjTax", fuel(f) + tax(f));
					pj.addProperty("pjHk", p + fuel(f) + tax(f));
					total += p + fuel(f) + tax(f) + ("1".equals(s(pj, "bx")) ? 20 : 0);
				}
			}
			g.addProperty("status", 1);
			g.addProperty("total", price(total));
			g.addProperty("payType", new Gson().toJson(PAY_TYPES));
			g.addProperty("payId", new Gson().toJson(PAY_IDS));
			JsonObject h0 = hs.get(0).getAsJsonObject();
			orders.put(s(g, "ddbh"), obj("orderno", s(g, "ddbh"), "userId", s(g, "userid"), "HBH", s(h0, "hbh"), "date", s(h0, "cfsj"),
					"CW", s(h0, "cw"), "route", s(h0, "cfcity") + "-" + s(h0, "ddcity"), "sum", price(total), "CT_NXR", s(g, "contacts"),
					"CT_NXRDH", s(g, "mobile"), "PS_DZ", s(g, "psaddress"), "created", now()));
		}
	}

	// ---------------------------------------------------------------- pages

	private void page(HttpExchange x, String path, Map<String, String> q) throws IOException {
		StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>余票宝</title></head><body>");
		synchronized (this) {
			if (path.startsWith("/files/")) {
				// The body is one short line of text sent under the Android package content type.
				// It is not an installable APK, since an APK is a ZIP archive.
				x.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
				byte[] b = ("stand-in update package " + path.substring(7) + "\n").getBytes(StandardCharsets.UTF_8);
				x.sendResponseHeaders(200, b.length);
				try (OutputStream out = x.getResponseBody()) {
					out.write(b);
				}
				return;
			} else if (path.equals("/orders")) {
				String user = q.getOrDefault("userId", ""), owner = user.isEmpty() ? q.getOrDefault("deviceId", "") : user;
				h.append("<h3>我的订单</h3>");
				for (JsonObject o : orders.values()) {
					if (!owner.equals(s(o, "userId")) && !owner.equals(s(o, "DeviceId"))) continue;
					String no = s(o, "orderno"), arg = no + ":" + s(o, "sum") + ":" + new Gson().toJson(PAY_TYPES) + ":" + new Gson().toJson(PAY_IDS);
					h.append("<div id=\"").append(no).append("\"").append(no.equals(q.get("orderno")) ? " style=\"background:#ffd\"" : "").append("><a href=\"#\" onclick=\"app.skipToDetail('")
							.append(base).append("/order?no=").append(no).append("')\">").append(no).append(" ").append(s(o, "HBH")).append(" ")
							.append(s(o, "route")).append(" ").append(s(o, "date")).append(" ¥").append(s(o, "sum")).append("</a> ")
							.append("1".equals(s(o, "paid")) ? "已支付" : "<button onclick=\"app.clickSkip('" + esc(arg) + "')\">去支付</button>").append("</div>");
				}
			} else if (path.equals("/order")) {
				JsonObject o = orders.get(q.getOrDefault("no", ""));
				if (o == null) h.append("订单不存在");
				else h.append("<h3>订单 ").append(s(o, "orderno")).append("</h3><p>").append(s(o, "HBH")).append(" ").append(s(o, "route")).append(" ")
						.append(s(o, "date")).append(" ").append(s(o, "CW")).append("舱 ¥").append(s(o, "sum")).append(" ")
						.append("1".equals(s(o, "paid")) ? "已支付" : "未支付").append("</p><p>联系人：").append(s(o, "CT_NXR")).append(" ").append(s(o, "CT_NXRDH"))
						.append("</p><p>配送地址：").append(s(o, "PS_DZ")).append(" <button onclick=\"app.clickSkip('").append(s(o, "orderno")).append("','")
						.append(esc(s(o, "PS_DZ"))).append("','").append(s(o, "PS_FORM").isEmpty() ? "0" : s(o, "PS_FORM")).append("')\">修改地址</button></p>");
			} else if (path.equals("/pay")) {
				String no = bills.get(q.getOrDefault("bill", ""));
				if (no == null) h.append("<script>app.callBackError()</script>账单不存在");
				else if (q.containsKey("ok")) h.append(markPaid(no) ? "支付成功<script>app.callBack()</script>" : "订单已支付<script>app.callBackError()</script>");
				else h.append("<p>订单 ").append(no).append(" 应付 ¥").append(s(orders.get(no), "sum")).append("</p><a href=\"/pay?bill=")
						.append(q.get("bill")).append("&ok=1\">确认付款</a>");
			} else if (path.endsWith("/password/findPassword.html")) {
				h.append("<h3>找回密码</h3><input id=\"m\" placeholder=\"手机号\"><button onclick=\"go('/password/code?mobileNo='+m.value)\">获取验证码</button><br>")
						.append("<input id=\"c\" placeholder=\"验证码\"><input id=\"p\" type=\"password\" placeholder=\"新密码\"><button onclick=\"go('/password/reset?mobileNo='+m.value+'&verifyCode='+c.value+'&password='+p.value,1)\">重置密码</button>")
						.append("<script>function go(u,done){app.progressHint('show');var x=new XMLHttpRequest();x.open('GET',u);x.onload=function(){app.progressHint('hide');")
						.append("var r=JSON.parse(x.responseText);app.invokeNativeMethodByTag(r.returnMsg);if(done&&r.returnCode=='999999')app.openNewPage();};x.send();}</script>");
			} else if (path.equals("/password/code") || path.equals("/password/reset")) {
				JsonObject r = call(path.endsWith("code") ? "sendVerifyCode.do" : "findBackPassword.do", obj("mobileNo", q.get("mobileNo"),
						"verifyCode", q.get("verifyCode"), "password", q.get("password"), "confirmPassword", q.get("password")), new JsonArray());
				reply(x, 200, "application/json; charset=utf-8", r.toString());
				return;
			} else {
				reply(x, 404, "text/plain; charset=utf-8", "not found: " + path);
				return;
			}
		}
		reply(x, 200, "text/html; charset=utf-8", h.append("</body></html>").toString());
	}

	static String esc(String s) { return s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "&quot;").replace("<", "&lt;"); }

	// ---------------------------------------------------------------- flights and fares

	private List<String> airports(String code) {
		return cities.containsKey(code) ? cities.get(code) : Arrays.asList(code);
	}

	private static boolean flies(Flight f, String date) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
			int wd = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
			return f.f[11].indexOf((char) ('0' + wd)) >= 0;
		} catch (Exception e) {
			return false;
		}
	}

	private Flight flight(String no, String date) {
		for (Flight f : flights) if (f.no().equalsIgnoreCase(no) && flies(f, date)) return f;
		return null;
	}

	/** The cheapest cabin of the class with at least n seats left, or null. */
	private String[] cheapest(Flight f, String date, String clazz, int n) {
		String[] best = null;
		for (String[] c : f.cabins) if (grade(c[1], clazz) && seatsLeft(f, date, c) >= Math.max(1, n) && (best == null || cabinPrice(f, c) < cabinPrice(f, best))) best = c;
		return best;
	}

	private static String[] cabin(Flight f, String letter) {
		for (String[] c : f.cabins) if (c[0].equals(letter)) return c;
		return null;
	}

	static boolean all(String v) { return v == null || v.isEmpty() || v.equalsIgnoreCase("ALL"); }

	/** Grade Y = economy; F (or C) = first and business. */
	static boolean grade(String cabinGrade, String clazz) {
		return all(clazz) || (clazz.equals("Y") ? cabinGrade.equals("Y") : !cabinGrade.equals("Y"));
	}

	int seatsLeft(Flight f, String date, String[] c) {
		return Math.max(0, Integer.parseInt(c[3]) - sold.getOrDefault(f.no() + "|" + date + "|" + c[0], 0));
	}

	void take(Flight f, String date, String letter, int n) {
		sold.merge(f.no() + "|" + date + "|" + letter, n, Integer::sum);
	}

	static double cabinPrice(Flight f, String[] c) {
		return Math.round(Integer.parseInt(f.f[16]) * Double.parseDouble(c[2]) / 100) * 10;
	}

	private double agentPrice(Flight f, String[] c, String agentName) {
		for (String[] a : agents) if (a[1].equals(agentName)) return Math.max(0, cabinPrice(f, c) - Integer.parseInt(a[4]));
		return cabinPrice(f, c);
	}

	static int fuel(Flight f) { return Integer.parseInt(f.f[17]); }

	static int tax(Flight f) { return Integer.parseInt(f.f[18]); }

	/** Flights between two cities or airports on a date, filtered as the search form asks. */
	List<Flight> find(String from, String to, String date, String airlines, String equipment, String begin, String end) {
		List<Flight> r = new ArrayList<>();
		String b = begin == null || begin.length() < 5 ? "00:00" : begin.substring(0, 5), e = end == null || end.length() < 5 ? "23:59" : end.substring(0, 5);
		for (Flight f : flights)
			if (airports(from).contains(f.f[4]) && airports(to).contains(f.f[6]) && flies(f, date)
					&& (all(airlines) || Arrays.asList(airlines.split(",")).contains(f.al())) && (all(equipment) || equipment.equals(f.f[12]))
					&& f.f[8].compareTo(b) >= 0 && f.f[8].compareTo(e) <= 0) r.add(f);
		r.sort((x, y) -> x.f[8].compareTo(y.f[8]));
		return r;
	}

	private static String addDays(String date, int days) {
		try {
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c = Calendar.getInstance();
			c.setTime(fmt.parse(date));
			c.add(Calendar.DATE, days);
			return fmt.format(c.getTime());
		} catch (Exception e) {
			return date;
		}
	}

	/** One flight row (FlightDetailInfoToSub) with its seats and lowest fare in the asked class and discount limit. */
	JsonObject row(Flight f, String date, String clazz, String discount, String userId) {
		String[] p = f.f;
		int dep = Integer.parseInt(p[8].substring(0, 2)) * 60 + Integer.parseInt(p[8].substring(3)), arr = Integer.parseInt(p[9].substring(0, 2)) * 60
				+ Integer.parseInt(p[9].substring(3)) + 1440 * Integer.parseInt(p[10]);
		JsonObject r = obj("airlineCode", p[2], "airlineName", p[3], "flightNo", p[1], "opFlightNo", "", "opAirline", "", "departureAirport", p[4],
				"departureTerminal", p[5], "arrivalAirport", p[6], "arrivalTerminal", p[7], "departureTime", p[8], "arrivalTime", p[9], "flightDate", date,
				"arrivalDate", addDays(date, Integer.parseInt(p[10])), "equipmentCode", p[12], "equipmentStr", p[13], "flightType", p[13], "stop", p[14],
				"flightMeal", p[15], "flightTime", String.format("%02d%02d", (arr - dep) / 60, (arr - dep) % 60), "yFareAmount", p[16],
				"fuelCost", p[17], "departureTax", p[18], "isSub", "0", "planId", "", "ndCabinPrice", "0", "ndExceedTicket", "0");
		int y = 0, c = 0, fi = 0, all = 0, cap = 0, capY = 0, capC = 0, capF = 0;
		String[] best = null;
		for (String[] cb : f.cabins) {
			if (!grade(cb[1], clazz)) continue;
			int left = seatsLeft(f, date, cb), seats = Integer.parseInt(cb[3]);
			all += left;
			cap += seats;
			if (cb[1].equals("Y")) { y += left; capY += seats; } else if (cb[1].equals("C")) { c += left; capC += seats; } else { fi += left; capF += seats; }
			if (left > 0 && (all(discount) || !cb[1].equals("Y") || d(cb[2]) <= d(discount)) && (best == null || cabinPrice(f, cb) < cabinPrice(f, best))) best = cb;
		}
		for (Object[] kv : new Object[][] {{"yExceedTicket", y}, {"cExceedTicket", c}, {"fExceedTicket", fi}, {"sumExceedTicket", all},
				{"seatLeftPercent", pct(all, cap)}, {"seatLeftPercentY", pct(y, capY)}, {"seatLeftPercentC", pct(c, capC)}, {"seatLeftPercentF", pct(fi, capF)}})
			r.addProperty((String) kv[0], String.valueOf(kv[1]));
		if (best != null) {
			String agent = "";
			double low = Double.MAX_VALUE;
			for (String[] a : agents) if (agentPrice(f, best, a[1]) < low) { low = agentPrice(f, best, a[1]); agent = a[1]; }
			r.addProperty("ndCabinPrice", price(low));
			r.addProperty("nettoDiscount", best[2]);
			r.addProperty("nettoDiscountClazz", best[1]);
			r.addProperty("nettoDiscountCabin", best[1]);
			r.addProperty("ndExceedTicket", String.valueOf(seatsLeft(f, date, best)));
			r.addProperty("ndAgentName", agent);
		}
		for (JsonObject pl : plans.values())
			if (s(pl, "owner").equals(userId) && "1".equals(s(pl, "pType")) && p[1].equals(s(pl, "flightNo")) && date.equals(s(pl, "flightDate"))) {
				r.addProperty("isSub", "1");
				r.addProperty("planId", s(pl, "planId"));
			}
		return r;
	}

	static int pct(int left, int cap) { return cap == 0 ? 0 : left * 100 / cap; }

	/** Totals over rows: seats per class, and the cheapest row's fare (header of a list, stats of a plan). */
	static JsonObject stats(List<JsonObject> rows) {
		int y = 0, c = 0, f = 0, sum = 0;
		JsonObject best = null;
		for (JsonObject r : rows) {
			y += i(r, "yExceedTicket");
			c += i(r, "cExceedTicket");
			f += i(r, "fExceedTicket");
			sum += i(r, "sumExceedTicket");
			if (i(r, "ndExceedTicket") > 0 && (best == null || d(s(r, "ndCabinPrice")) < d(s(best, "ndCabinPrice")))) best = r;
		}
		JsonObject o = obj("yExceedTicket", String.valueOf(y), "cExceedTicket", String.valueOf(c), "fExceedTicket", String.valueOf(f),
				"sumExceedTicket", String.valueOf(sum), "returnTime", now(), "ndCabinPrice", "", "nettoDiscount", "", "nettoDiscountCabin", "",
				"nettoDiscountClazz", "", "ndExceedTicket", "0");
		if (best != null) {
			for (String k : new String[] {"ndCabinPrice", "nettoDiscount", "nettoDiscountCabin", "nettoDiscountClazz", "ndExceedTicket", "yFareAmount",
					"departureTime", "arrivalTime"})
				o.addProperty(k, s(best, k));
			o.addProperty("airine", s(best, "airlineCode"));
			o.addProperty("flightNo", s(best, "flightNo").substring(s(best, "airlineCode").length()));
		}
		return o;
	}

	/** Sets status ("2" = none) and pageCount; returns the rows of the asked page (pageIndex from 1, pageNumber rows). */
	private static JsonArray paging(JsonObject q, List<JsonObject> rows, JsonObject out) {
		int size = i(q, "pageNumber") <= 0 ? 200 : i(q, "pageNumber"), from = Math.min(rows.size(), (Math.max(1, i(q, "pageIndex")) - 1) * size);
		out.addProperty("pageCount", String.valueOf((rows.size() + size - 1) / size));
		out.addProperty("status", rows.isEmpty() ? "2" : "1");
		return arr(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/** Fares of one flight: agents x cabins (TicketDetail / FlightTicketDetail responses). */
	JsonObject detail(Flight f, String date, String clazz, String userId) {
		JsonObject r = row(f, date, "ALL", "ALL", userId);
		List<JsonObject> agentList = new ArrayList<>(), cabins = new ArrayList<>();
		for (String[] c : f.cabins) {
			if (!grade(c[1], clazz)) continue;
			int left = seatsLeft(f, date, c);
			cabins.add(obj("subcabin", c[0], "subcabinPrice", price(cabinPrice(f, c)), "subcabinDiscount", c[2], "subcabinNumber", String.valueOf(left),
					"subcabinLimit", "", "disAmt", "0", "returnPoint", agents.isEmpty() ? "" : agents.get(0)[3], "yFareAmount", f.f[16]));
			if (left > 0) for (String[] a : agents)
				agentList.add(obj("agentName", a[1], "Airline", f.al(), "clazzCn", c[1], "clazzEn", c[0], "discountPrice", price(agentPrice(f, c, a[1])),
						"discountValue", c[2], "fc", f.f[17], "ot", (fuel(f) + tax(f)) + "/" + f.f[18], "pcode", a[2], "returnPoint", a[3],
						"seatNum", String.valueOf(left), "yFareAmount", f.f[16], "flightNo", f.no()));
		}
		agentList.sort((x, y) -> Double.compare(d(s(x, "discountPrice")), d(s(y, "discountPrice"))));
		r.add("agentList", arr(agentList));
		r.add("cabinDetailList", arr(cabins));
		r.addProperty("clazz", clazz);
		r.addProperty("userId", userId);
		r.addProperty("returnTime", now());
		return r;
	}

	// ---------------------------------------------------------------- MileNo server

	private JsonObject mileNo(String body) {
		JsonObject env;
		try {
			env = JsonParser.parseString(new String(crypt("DES", Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(body.trim())), StandardCharsets.UTF_8))
					.getAsJsonObject();
		} catch (Exception e) {
			return obj("pver", "1.0", "pret", 0, "perror", obj("pcode", 3, "pmessage", "请求解密失败"));
		}
		String rpid = s(env, "rpid");
		JsonObject p = env.has("rparams") && env.get("rparams").isJsonObject() ? env.getAsJsonObject("rparams") : new JsonObject();
		if (s(env, "rappid").isEmpty() || s(env, "raccesskey").isEmpty()) return obj("pver", "1.0", "pret", 0, "perror", obj("pcode", 5, "pmessage", "缺少应用标识"));
		JsonObject presp;
		synchronized (this) {
			try {
				JsonObject data = mileNoCall(rpid, env, p);
				if (data == null) return obj("pver", "1.0", "pret", 0, "perror", obj("pcode", 4, "pmessage", "未知请求 " + rpid));
				presp = obj("perrcode", 0, "pdata", data);
			} catch (IllegalArgumentException e) {
				presp = obj("perrcode", 1, "perrmsg", e.getMessage());
			}
		}
		return obj("pver", "1.0", "pret", 1, "pkey", s(env, "rkey"), "ppid", Integer.parseInt(rpid), "presp", presp);
	}

	private JsonObject mileNoCall(String rpid, JsonObject env, JsonObject p) {
		String user = s(p, "userId");
		switch (rpid) {
		case "300177": {
			String id = s(p, "rcid");
			if (id.isEmpty() || !clients.containsKey(id)) id = UUID.randomUUID().toString().replace("-", "");
			clients.put(id, p);
			return obj("pcuuid", id);
		}
		case "2000151": {
			String client = s(env, "rcuuid");
			if (!clients.containsKey(client)) throw new IllegalArgumentException("客户端未安装");
			boolean already = user.equals(binds.get(client));
			binds.put(client, user);
			return obj("userId", user, "status", already ? 3 : 1);
		}
		case "2000181": {
			boolean unread = msgs.values().stream().anyMatch(m -> user.equals(s(m, "owner")) && !m.has("read"));
			return obj("ifHave", unread ? 1 : 0);
		}
		case "2000071": case "2000041": {
			List<JsonObject> rows = new ArrayList<>();
			List<Flight> fs = "1".equals(s(p, "pType")) && !s(p, "flightNo").isEmpty()
					? (flight(s(p, "flightNo"), s(p, "flightDate")) == null ? new ArrayList<>() : Arrays.asList(flight(s(p, "flightNo"), s(p, "flightDate"))))
					: find(s(p, "departureCity"), s(p, "arrivalCity"), s(p, "flightDate"), s(p, "airlineCode"), s(p, "equipmentCode"), s(p, "takeoffBegin"), s(p, "takeoffEnd"));
			for (Flight f : fs) rows.add(row(f, s(p, "flightDate"), s(p, "clazz"), s(p, "discount"), user));
			JsonObject r = stats(rows);
			r.add("flightDetailList", paging(p, rows, r));
			for (String k : new String[] {"userId", "flightDate", "clazz", "planId", "discount"}) r.addProperty(k, s(p, k));
			r.addProperty("departureAirport", s(p, "departureCity"));
			r.addProperty("arrivalAirport", s(p, "arrivalCity"));
			r.addProperty("isExpire", s(p, "flightDate").compareTo(today()) < 0 ? "1" : "0");
			return r;
		}
		case "2000081": case "2000051": case "2000061": {
			Flight f = flight(s(p, "flightNo"), s(p, "flightDate"));
			if (f == null) throw new IllegalArgumentException("航班 " + s(p, "flightNo") + " 在 " + s(p, "flightDate") + " 无航班");
			JsonObject r = detail(f, s(p, "flightDate"), s(p, "clazz"), user);
			if (!s(p, "planId").isEmpty()) r.addProperty("planId", s(p, "planId"));
			return r;
		}
		case "2000099": {
			String[] from = s(p, "departureCity").split(","), to = s(p, "arrivalCity").split(","), date = s(p, "flightDate").split(",");
			if (from.length < 2 || to.length < 2 || date.length < 2) throw new IllegalArgumentException("往返查询条件不完整");
			List<JsonObject> rows = new ArrayList<>();
			for (Flight go : find(from[0], to[0], date[0], s(p, "airlineCode"), s(p, "equipmentCode"), s(p, "takeoffBegin"), s(p, "takeoffEnd")))
				for (Flight back : find(from[1], to[1], date[1], go.al(), "ALL", null, null)) {
					if (date[0].equals(date[1]) && back.f[8].compareTo(go.f[9]) <= 0) continue;
					JsonObject a = row(go, date[0], s(p, "clazz"), "ALL", user), b = row(back, date[1], s(p, "clazz"), "ALL", user);
					if (i(a, "ndExceedTicket") == 0 || i(b, "ndExceedTicket") == 0) continue;
					double sum = d(s(a, "ndCabinPrice")) + d(s(b, "ndCabinPrice"));
					for (String k : new String[] {"arrivalAirport", "arrivalTerminal", "arrivalTime", "departureAirport", "departureTerminal", "departureTime",
							"equipmentCode", "equipmentStr", "flightDate", "flightMeal", "flightNo", "flightTime", "opAirline", "opFlightNo"})
						a.addProperty(k + "Back", s(b, k));
					a.addProperty("ndCabinPrice", price(sum));
					a.addProperty("nettoDiscount", String.format("%.1f", sum * 10 / (Integer.parseInt(go.f[16]) + Integer.parseInt(back.f[16]))));
					rows.add(a);
				}
			rows.sort((x, y) -> Double.compare(d(s(x, "ndCabinPrice")), d(s(y, "ndCabinPrice"))));
			JsonObject r = obj("flightDate", s(p, "flightDate"), "departureAirport", from[0], "arrivalAirport", to[0], "returnTime", now());
			r.add("flightDetailList", paging(p, rows, r));
			return r;
		}
		case "2000098": {
			String[] no = s(p, "flightNo").split(","), date = s(p, "flightDate").split(",");
			Flight go = flight(no[0], date[0]), back = no.length > 1 && date.length > 1 ? flight(no[1], date[1]) : null;
			if (go == null || back == null) throw new IllegalArgumentException("往返航班信息不完整");
			// a package: per agent and grade, the cheapest open cabin of each leg, values given per leg "go,back"
			JsonObject r = row(go, date[0], "ALL", "ALL", user);
			List<JsonObject> agentList = new ArrayList<>();
			for (String g : new String[] {"Y", "F"}) {
				String[] a = cheapest(go, date[0], g, 1), b = cheapest(back, date[1], g, 1);
				if (a != null && b != null) for (String[] ag : agents)
					agentList.add(obj("agentName", ag[1], "Airline", go.al(), "clazzCn", a[1], "clazzEn", a[0] + "," + b[0],
							"discountPrice", price(agentPrice(go, a, ag[1])) + "," + price(agentPrice(back, b, ag[1])), "discountValue", a[2] + "," + b[2],
							"fc", fuel(go) + "," + fuel(back), "ot", (fuel(go) + tax(go)) + "/" + tax(go) + "," + (fuel(back) + tax(back)) + "/" + tax(back),
							"pcode", ag[2], "returnPoint", ag[3], "seatNum", String.valueOf(Math.min(seatsLeft(go, date[0], a), seatsLeft(back, date[1], b))),
							"yFareAmount", String.valueOf(Integer.parseInt(go.f[16]) + Integer.parseInt(back.f[16])), "flightNo", go.no() + "," + back.no()));
			}
			r.add("agentList", arr(agentList));
			r.addProperty("fuelCost", fuel(go) + "," + fuel(back));
			r.addProperty("departureTax", tax(go) + "," + tax(back));
			return r;
		}
		case "2000001": case "2000011": return addPlan(rpid.equals("2000011"), p);
		case "2000021": case "2000091": {
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject pl : plans.values())
				if (s(pl, "owner").equals(user) && (s(p, "planId").isEmpty() || s(p, "planId").equals(s(pl, "planId")))) {
					if (rpid.equals("2000091")) refresh(pl);
					list.add(copy(pl, "owner", "mobile"));
				}
			JsonObject r = obj("userId", user);
			r.add("planList", arr(list));
			return r;
		}
		case "2000031": {
			JsonObject pl = plans.get(s(p, "planId"));
			boolean ok = pl != null && s(pl, "owner").equals(user);
			if (ok) {
				plans.remove(s(p, "planId"));
				msgs.values().removeIf(m -> s(m, "planId").equals(s(p, "planId")));
			}
			return obj("planId", s(p, "planId"), "status", ok ? 1 : 0);
		}
		case "2000101": {
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject m : msgs.values())
				if (s(m, "owner").equals(user) && (s(p, "planId").isEmpty() || s(p, "planId").equals(s(m, "planId")))) {
					m.addProperty("read", "1");
					list.add(copy(m, "owner", "read"));
				}
			list.sort((x, y) -> Long.compare(y.get("createTime").getAsLong(), x.get("createTime").getAsLong()));
			JsonObject r = obj("userId", user);
			r.add("msgList", arr(list));
			return r;
		}
		case "2000111":
			return obj("msgId", s(p, "msgId"), "status", msgs.remove(s(p, "msgId")) != null ? 1 : 0);
		default:
			return null;
		}
	}

	static final String[] STATS = {"yExceedTicket", "cExceedTicket", "fExceedTicket", "sumExceedTicket", "returnTime", "ndCabinPrice", "nettoDiscount",
			"nettoDiscountCabin", "ndExceedTicket"};
	static final String[] CRITERIA = {"pType", "flightNo", "airlineCode", "flightDate", "clazz", "discount", "takeoffBegin", "takeoffEnd", "equipmentCode",
			"equipmentAge", "departureAirport", "arrivalAirport"};

	private JsonObject addPlan(boolean byNo, JsonObject p) {
		String user = s(p, "userId");
		JsonObject pl = obj("owner", user, "mobile", s(p, "mobile"), "pType", byNo ? "1" : "0", "departureAirport", s(p, "departureCity"),
				"arrivalAirport", s(p, "arrivalCity"));
		for (String k : CRITERIA) if (!pl.has(k)) pl.addProperty(k, s(p, k));
		Flight f = byNo ? flight(s(p, "flightNo"), s(p, "flightDate")) : null;
		if (f != null) for (String[] kv : new String[][] {{"departureAirport", f.f[4]}, {"arrivalAirport", f.f[6]}, {"airlineCode", f.al()}})
			if (s(pl, kv[0]).isEmpty() || all(s(pl, kv[0]))) pl.addProperty(kv[0], kv[1]);
		JsonObject old = plans.get(s(p, "planId"));
		String status = "1";
		List<JsonObject> rows = planRows(pl);
		if (old == null || !s(old, "owner").equals(user)) {
			long live = plans.values().stream().filter(x -> s(x, "owner").equals(user) && s(x, "flightDate").compareTo(today()) >= 0).count();
			boolean same = plans.values().stream().anyMatch(x -> s(x, "owner").equals(user) && Arrays.stream(CRITERIA).allMatch(k -> s(x, k).equals(s(pl, k))));
			status = live >= 10 ? "4" : same ? "5" : rows.isEmpty() ? "2" : "1";
			if (status.equals("1")) {
				pl.addProperty("planId", next(""));
				plans.put(s(pl, "planId"), pl);
			}
		} else {
			if (rows.isEmpty()) status = "2";
			else {
				for (String k : CRITERIA) old.addProperty(k, s(pl, k));
				pl.addProperty("planId", s(old, "planId"));
				plans.put(s(pl, "planId"), pl);
			}
		}
		JsonObject st = stats(rows);
		for (String k : STATS) pl.addProperty(k, s(st, k));
		JsonObject r = copy(pl, "owner", "mobile");
		if (byNo) r.addProperty("status", Integer.parseInt(status));
		else r.addProperty("status", status);
		r.addProperty(byNo ? "userId" : "userID", user);
		return r;
	}

	private List<JsonObject> planRows(JsonObject pl) {
		List<JsonObject> rows = new ArrayList<>();
		String date = s(pl, "flightDate");
		List<Flight> fs = "1".equals(s(pl, "pType")) ? new ArrayList<>() : find(s(pl, "departureAirport"), s(pl, "arrivalAirport"), date,
				s(pl, "airlineCode"), s(pl, "equipmentCode"), s(pl, "takeoffBegin"), s(pl, "takeoffEnd"));
		if ("1".equals(s(pl, "pType")) && flight(s(pl, "flightNo"), date) != null) fs.add(flight(s(pl, "flightNo"), date));
		for (Flight f : fs) rows.add(row(f, date, s(pl, "clazz"), s(pl, "discount"), ""));
		return rows;
	}

	/** Recomputes a plan's stats; a change leaves a message (type 0 seats, 1 few seats, 2 sold out, 3 lower fare), pushed to the owner's bound clients. */
	private void refresh(JsonObject pl) {
		JsonObject now = stats(planRows(pl));
		int oldSum = i(pl, "sumExceedTicket"), sum = i(now, "sumExceedTicket");
		double oldLow = d(s(pl, "ndCabinPrice")), low = d(s(now, "ndCabinPrice"));
		int type = sum == 0 && oldSum > 0 ? 2 : low > 0 && (oldLow == 0 || low < oldLow) ? 3 : sum < 10 && sum < oldSum ? 1 : sum != oldSum ? 0 : -1;
		for (String k : STATS) pl.addProperty(k, s(now, k));
		if (type < 0) return;
		String[] titles = {"余票信息提醒", "余票紧张提醒", "计划机票折扣已售完", "新增低折扣机票"};
		String route = "1".equals(s(pl, "pType")) ? s(pl, "flightNo") : s(pl, "departureAirport") + "-" + s(pl, "arrivalAirport");
		String id = next("M");
		msgs.put(id, obj("msgId", id, "owner", s(pl, "owner"), "planId", s(pl, "planId"), "title", titles[type], "type", type, "msgSubType", 11000 + type,
				"createTime", System.currentTimeMillis(), "content", s(pl, "flightDate") + " " + route + " 余票" + sum + "张"
						+ (low > 0 ? "，最低价 ¥" + s(now, "ndCabinPrice") : "")));
		for (Map.Entry<String, String> b : binds.entrySet())
			if (b.getValue().equals(s(pl, "owner")))
				push.push(b.getKey(), obj("title", titles[type], "content", s(msgs.get(id), "content"),
						"summary", obj("planId", s(pl, "planId"), "msgId", id, "type", type).toString()).toString());
	}
}
