package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * Stand-in for the game's login server and its order server (neither can be had here): one small
 * HTTP server on a loopback port. useAsProxy() points this JVM's http.proxyHost/http.proxyPort at
 * it, so the requests that the app sends to the addresses that it names arrive here instead.
 */
public class LoginOrderServer {
	/** The paths of the oauthLoginServer in the activity and of orderServer in the app's settings. */
	public static final String LOGIN_PATH = "/api/OauthLoginDemo/Login.php";
	public static final String ORDER_PATH = "/api/Order.php";
	private static final String[] ORDER_FIELDS = { "user_id", "product_id", "product_name", "product_price",
			"product_count", "order_type" };
	/** The orders made, by order id, with the fields that each was made from. */
	public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
	/** When set, the login check refuses every login. */
	public volatile boolean refuseLogins = false;
	private final AtomicLong mNextOrderId = new AtomicLong(100001);
	private final HttpServer mServer;

	public LoginOrderServer() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext(LOGIN_PATH, exchange -> answer(exchange, checkLogin(readForm(exchange))));
		mServer.createContext(ORDER_PATH, exchange -> answer(exchange, makeOrder(readForm(exchange))));
		mServer.start();
	}

	public void useAsProxy() {
		System.setProperty("http.proxyHost", mServer.getAddress().getAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(mServer.getAddress().getPort()));
	}

	public void stop() {
		mServer.stop(0);
	}

	private Map<String, Object> checkLogin(Map<String, String> form) {
		if (refuseLogins || !hasAll(form, "channel", "uid", "session")) {
			return Map.of("status", "fail", "error_no", "1", "error", "login refused");
		}
		return Map.of("status", "ok", "common", Map.of("uid", form.get("uid")), "ext", "");
	}

	private Map<String, Object> makeOrder(Map<String, String> form) {
		if (!hasAll(form, ORDER_FIELDS)) {
			return Map.of("status", "fail", "error", "order fields missing");
		}
		String orderId = String.valueOf(mNextOrderId.getAndIncrement());
		orders.put(orderId, form);
		return Map.of("status", "ok", "data", Map.of("order_id", orderId));
	}

	private static boolean hasAll(Map<String, String> form, String... fields) {
		for (String field : fields) {
			String value = form.get(field);
			if (value == null || value.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static void answer(HttpExchange exchange, Map<String, Object> json) throws IOException {
		byte[] body = new JSONObject(json).toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
