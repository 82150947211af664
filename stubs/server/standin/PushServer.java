package standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the push server the app's com.mileno.msg.SmackableImpl logs in to: XMPP over plain TCP (no TLS), just
 * enough of it: stream features with SASL PLAIN, success, stream restart, resource bind; presences are taken and
 * dropped. A user is a MileNo client (pcuuid) the MileNo server has installed, logging in with its pcuuid as the
 * password. {@link #push} sends a chat &lt;message&gt; to a logged-in client. One thread per connection, on the loopback address.
 */
public class PushServer {

	static final Pattern ELEMENT = Pattern.compile("^\\s*(<\\?xml[^>]*>|<stream:stream[^>]*>|</stream:stream>|<(\\w+)[^>]*/>|<(\\w+)[^>]*>.*?</\\3>)",
			Pattern.DOTALL);

	private final Predicate<String> installed;
	private ServerSocket server;
	final Map<String, Writer> online = new ConcurrentHashMap<>(); // pcuuid -> its stream
	final Map<Writer, String> domains = new ConcurrentHashMap<>(); // stream -> the domain the client asked for

	public PushServer(Predicate<String> installed) {
		this.installed = installed;
	}

	/** Starts listening on the loopback address; returns the port. */
	public int start() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			try {
				while (true) {
					Socket s = server.accept();
					Thread c = new Thread(() -> serve(s), "push-client");
					c.setDaemon(true);
					c.start();
				}
			} catch (IOException e) {
				// closed
			}
		}, "push-accept");
		t.setDaemon(true);
		t.start();
		return server.getLocalPort();
	}

	/** Whether a client is logged in as this user. */
	public boolean online(String user) { return online.containsKey(user); }

	/** Sends a chat message with this body to the client logged in as this user; false when it is not logged in. */
	public boolean push(String user, String body) {
		Writer out = online.get(user);
		if (out == null) return false;
		try {
			send(out, "<message type='chat' to='" + user + "@" + domain(out) + "' id='" + UUID.randomUUID() + "'><body>"
					+ body.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</body></message>");
			return true;
		} catch (IOException e) {
			online.remove(user, out);
			return false;
		}
	}

	private String domain(Writer out) { return domains.getOrDefault(out, "localhost"); }

	private void serve(Socket socket) {
		String user = null, authed = null;
		Writer out = null;
		try (Socket c = socket) {
			Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8);
			out = new OutputStreamWriter(c.getOutputStream(), StandardCharsets.UTF_8);
			StringBuilder buf = new StringBuilder();
			char[] chars = new char[4096];
			for (int n; (n = in.read(chars)) > 0;) {
				buf.append(chars, 0, n);
				for (Matcher m; (m = ELEMENT.matcher(buf)).find(); buf.delete(0, m.end())) {
					String e = m.group(1);
					if (e.startsWith("<stream:stream")) {
						domains.put(out, attr(e, "to"));
						send(out, "<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' id='"
								+ UUID.randomUUID() + "' from='" + domain(out) + "' version='1.0'><stream:features>" + (authed == null
										? "<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms>"
										: "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>") + "</stream:features>");
					} else if (e.startsWith("<auth")) {
						// PLAIN: authzid NUL authcid NUL password
						String[] plain = new String(Base64.getDecoder().decode(e.replaceAll("(?s)<[^>]*>", "").trim()), StandardCharsets.UTF_8).split("\0", -1);
						boolean ok = plain.length == 3 && installed.test(plain[1]) && plain[1].equals(plain[2]);
						authed = ok ? plain[1] : null;
						send(out, ok ? "<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>"
								: "<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
					} else if (e.startsWith("<iq") && e.contains("urn:ietf:params:xml:ns:xmpp-bind") && authed != null) {
						// Only bind iqs get an answer, though XMPP requires a result or an error
						// for every iq get or set. A client naming no resource gets "push", where
						// an XMPP server would generate one.
						String resource = e.contains("<resource>") ? e.replaceAll("(?s).*<resource>([^<]*)</resource>.*", "$1") : "push";
						send(out, "<iq type='result' id='" + attr(e, "id") + "'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + authed + "@"
								+ domain(out) + "/" + resource + "</jid></bind></iq>");
						user = authed;
						// There is one stream per user, so a second login replaces the first for
						// pushes, where XMPP keeps a session for each resource.
						online.put(user, out);
					} else if (e.startsWith("</stream:stream")) {
						send(out, "</stream:stream>");
						return;
					}
				}
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			if (user != null) online.remove(user, out);
			if (out != null) domains.remove(out);
		}
	}

	private static String attr(String element, String name) {
		Matcher m = Pattern.compile("\\s" + name + "=['\"]([^'\"]*)['\"]").matcher(element.substring(0, element.indexOf('>')));
		return m.find() ? m.group(1) : "";
	}

	private static void send(Writer out, String xml) throws IOException {
		synchronized (out) {
			out.write(xml);
			out.flush();
		}
	}
}
