/*
 * Keeps the settings that ElraVik.initPluginSystem passes to init: the developer info, the login
 * server and the order server. postForm, used by IAPWrapper and UserWrapper, sends a form on a new
 * thread through post. It hands the result back through PluginWrapper, so PluginWrapper.init must
 * have run first.
 */
package com.elravik.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.elravik.Util.SdkHttpListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

/**
 * What every plugin reads: the developer info from the app's settings, the network state, and the
 * requests to the login and order servers.
 */
public class Wrapper {
	private static final String LOG_TAG = "Wrapper";
	/** Settings keys with this prefix are developer info, handed to the plugins without it. */
	private static final String DEVELOPER_INFO_PREFIX = "developerInfo.";
	/**
	 * Applies to connecting and, separately, to each wait for a read, so a slow answer can take
	 * longer than this in total.
	 */
	private static final int TIMEOUT_MS = 15000;
	private static Hashtable<String, String> sDeveloperInfo = new Hashtable<String, String>();
	/**
	 * Set by init and read by UserWrapper and IAPWrapper in this package.
	 */
	static String sLoginServer = null;
	static String sOrderServer = null;

	/**
	 * Called by ElraVik.initPluginSystem with the app's settings, before the plugins are created.
	 */
	public static void init(Properties settings, String oauthLoginServer) {
		// A new table on each init, so keys from an earlier set of settings do not linger.
		sDeveloperInfo = new Hashtable<String, String>();
		for (String key : settings.stringPropertyNames()) {
			if (key.startsWith(DEVELOPER_INFO_PREFIX)) {
				// Example: developerInfo.key=v gives key=v. Keys without the prefix are left out.
				sDeveloperInfo.put(key.substring(DEVELOPER_INFO_PREFIX.length()), settings.getProperty(key));
			}
		}
		sLoginServer = oauthLoginServer;
		// Null when the settings have no orderServer key.
		sOrderServer = settings.getProperty("orderServer");
	}

	public static Hashtable<String, String> getDeveloperInfo() {
		return sDeveloperInfo;
	}

	public static boolean networkReachable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no active network, which reads as
		// unreachable.
		return info != null && info.isConnected();
	}

	/**
	 * Posts the info form-encoded to url off the main thread, then gives the listener the body, or
	 * onError when the request fails, on the main thread.
	 */
	static void postForm(final String url, final Hashtable<String, String> info, final SdkHttpListener listener) {
		// A thread per request keeps network I/O off the main thread, where Android forbids it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				try {
					body = post(url, info);
				} catch (IOException e) {
					Log.e(LOG_TAG, "request to " + url + " failed", e);
				}
				// Only a thrown IOException leaves this null, so an empty body still goes to
				// onResponse.
				final String response = body;
				PluginWrapper.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						if (response == null) {
							listener.onError();
						} else {
							listener.onResponse(response);
						}
					}
				});
			}
		}).start();
	}

	private static String post(String url, Hashtable<String, String> info) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : info.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			// Example: {a=1, b=x y} gives a=1&b=x+y, in the table's iteration order. Non-ASCII
			// text becomes %-escaped UTF-8 bytes.
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			// Asking for output turns the request into a POST.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// For an HTTP status of 400 or more this throws, so such answers also end in onError.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			// Runs on success and on failure alike.
			connection.disconnect();
		}
	}
}
