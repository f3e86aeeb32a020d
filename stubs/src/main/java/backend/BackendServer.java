/*
 * Stand-in for the app's backend server (and for the licence server the expiry check asks), which
 * can't be had here. Plain JDK HttpServer on 127.0.0.1 and Jackson 1.9; the data comes from
 * backend/seed.json on the class path and all state is kept in memory (see Api).
 * Run alone: java backend.BackendServer [port]   (default 18080)
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.map.ObjectMapper;

public class BackendServer {
	private static final Map<Integer, BackendServer> RUNNING = new HashMap<>();
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
	private static final ObjectMapper JSON = new ObjectMapper();

	private final HttpServer server;
	private final Api api = new Api();

	private BackendServer(int port) throws IOException {
		// It listens only on the loopback address, so unlike the real backend it can be reached
		// only from the same machine.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** Starts the server on 127.0.0.1:port, or returns the one already running there. */
	public static synchronized BackendServer start(int port) {
		BackendServer s = RUNNING.get(port);
		if (s == null) {
			try {
				s = new BackendServer(port);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			RUNNING.put(port, s);
		}
		return s;
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		start(port);
		System.out.println("backend stand-in listening on http://127.0.0.1:" + port + "/");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/files/")) {
				serveFile(ex, path.substring(1));
			} else if (path.startsWith("/api/getvalidate/id:")) {
				// Licence check: always refuses (status 1 = check the date, and the date is past).
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("result", true);
				m.put("status", "1");
				m.put("expiredate", "2014-01-01");
				m.put("tip", "本应用的使用期限已于2014-01-01到期，请联系开发商续期后再使用。");
				send(ex, 200, "application/json;charset=utf-8", JSON.writeValueAsBytes(m));
			} else {
				Map<String, Object> answer = path.startsWith("/api/")
						? api.call(path.substring(5), params(ex), ex.getRequestHeaders().getFirst("Host")) : null;
				if (answer == null)
					send(ex, 404, "text/plain", "not found".getBytes());
				else
					send(ex, 200, "application/json;charset=utf-8", JSON.writeValueAsBytes(answer));
			}
		} catch (IOException e) {
			// the client went away (e.g. FileDownloader reads only the length)
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void serveFile(HttpExchange ex, String path) throws IOException {
		byte[] data = resource("backend/" + path);
		if (data == null) {
			send(ex, 404, "text/plain", "not found".getBytes());
			return;
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		String type = path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : RANGE.matcher(range.trim());
		if (m == null || !m.matches()) {
			send(ex, 200, type, data);
			return;
		}
		int from = Integer.parseInt(m.group(1));
		int to = m.group(2).isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(m.group(2)), data.length - 1);
		if (from > to) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
			send(ex, 416, "text/plain", new byte[0]);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
		byte[] part = new byte[to - from + 1];
		System.arraycopy(data, from, part, 0, part.length);
		send(ex, 206, type, part);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	static byte[] resource(String name) throws IOException {
		InputStream in = BackendServer.class.getClassLoader().getResourceAsStream(name);
		return in == null ? null : readAll(in);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try (in) {
			return in.readAllBytes();
		}
	}

	/** Query string and url-encoded body as one map. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		parseUrlEncoded(ex.getRequestURI().getRawQuery(), p);
		parseUrlEncoded(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
		return p;
	}

	private static void parseUrlEncoded(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
	}
}
