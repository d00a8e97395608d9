package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

/**
 * Stand-in for the game's login server and its order server (neither can be had here): one small
 * HTTPS server on a loopback port, with a certificate for the two hosts that the app names, made by
 * the JDK's keytool. useAsProxy() points this JVM's https.proxyHost/https.proxyPort at a tunnel to
 * it and makes HTTPS connections trust that certificate, so the requests that the app sends to the
 * addresses that it names arrive here instead.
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
	private static final char[] PASSWORD = "changeit".toCharArray();
	private static KeyStore sKeyStore = null;
	private final AtomicLong mNextOrderId = new AtomicLong(100001);
	private final SSLContext mContext;
	private final HttpsServer mServer;
	private final ServerSocket mTunnel;

	public LoginOrderServer() throws IOException, GeneralSecurityException, InterruptedException {
		KeyStore keyStore = keyStore();
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, PASSWORD);
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(keyStore);
		mContext = SSLContext.getInstance("TLS");
		mContext.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
		InetAddress loopback = InetAddress.getLoopbackAddress();
		mServer = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
		mServer.setHttpsConfigurator(new HttpsConfigurator(mContext));
		mServer.createContext(LOGIN_PATH, exchange -> answer(exchange, checkLogin(readForm(exchange))));
		mServer.createContext(ORDER_PATH, exchange -> answer(exchange, makeOrder(readForm(exchange))));
		mServer.start();
		mTunnel = new ServerSocket(0, 50, loopback);
		startDaemon(() -> {
			try {
				while (true) {
					Socket client = mTunnel.accept();
					startDaemon(() -> tunnel(client));
				}
			} catch (IOException e) {
				// stop() closed the tunnel's socket.
			}
		});
	}

	public void useAsProxy() {
		System.setProperty("https.proxyHost", mTunnel.getInetAddress().getHostAddress());
		System.setProperty("https.proxyPort", String.valueOf(mTunnel.getLocalPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(mContext.getSocketFactory());
	}

	public void stop() {
		mServer.stop(0);
		try {
			mTunnel.close();
		} catch (IOException e) {
			// Closed either way.
		}
	}

	/**
	 * A key and certificate for the hosts that the app names, made once for this JVM.
	 */
	private static synchronized KeyStore keyStore() throws IOException, GeneralSecurityException, InterruptedException {
		if (sKeyStore == null) {
			File file = File.createTempFile("login-order-server", ".p12");
			file.delete();
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASSWORD),
					"-alias", "server", "-keyalg", "EC", "-validity", "2", "-dname", "CN=oauth.elravik.com",
					"-ext", "SAN=dns:oauth.elravik.com,dns:pay.elravik.com").inheritIO().start();
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(file)) {
				keyStore.load(in, PASSWORD);
			}
			file.delete();
			sKeyStore = keyStore;
		}
		return sKeyStore;
	}

	private static void startDaemon(Runnable task) {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Answers a proxy's CONNECT request, then carries the bytes both ways between the client and
	 * the HTTPS server until either side closes.
	 */
	private void tunnel(Socket client) {
		try (Socket from = client; Socket to = new Socket(mServer.getAddress().getAddress(), mServer.getAddress().getPort())) {
			InputStream in = from.getInputStream();
			// The request head ends with an empty line: four line-end bytes in a row.
			for (int ends = 0, b; ends < 4 && (b = in.read()) != -1;) {
				ends = b == '\r' || b == '\n' ? ends + 1 : 0;
			}
			from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			startDaemon(() -> {
				try {
					in.transferTo(to.getOutputStream());
					to.shutdownOutput();
				} catch (IOException e) {
					// Either side closed the tunnel.
				}
			});
			to.getInputStream().transferTo(from.getOutputStream());
		} catch (IOException e) {
			// Either side closed the tunnel.
		}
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
