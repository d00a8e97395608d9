/*
 * Reads the settings file from the assets, then sets up PluginWrapper and Wrapper before creating
 * plugins, since plugins created here may post work or read developer info. The one user plugin
 * and the payment plugins, keyed by id, are kept for ElraVikUser and AnySDKIAP, which read these
 * package-private fields. release drops them.
 */
package com.elravik.framework.java;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.elravik.framework.InterfaceIAP;
import com.elravik.framework.InterfaceUser;
import com.elravik.framework.PluginWrapper;
import com.elravik.framework.Wrapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Properties;

/**
 * Starts the plugin system: reads the app's settings and loads the user and payment plugins that
 * they name.
 */
public class ElraVik {
	private static final String LOG_TAG = "ElraVik";
	/** The app's settings, shipped in its assets. */
	private static final String SETTINGS = "elravik.properties";
	private static ElraVik sInstance = null;
	InterfaceUser mUserPlugin = null;
	/** The loaded payment plugins by plugin id, in the order that the settings name them. */
	final LinkedHashMap<String, InterfaceIAP> mIAPPlugins = new LinkedHashMap<String, InterfaceIAP>();
	private String mCustomParam = "";

	public static ElraVik getInstance() {
		if (sInstance == null) {
			sInstance = new ElraVik();
		}
		return sInstance;
	}

	public void initPluginSystem(Activity activity, String appKey, String appSecret, String privateKey,
			String oauthLoginServer) {
		Properties settings = new Properties();
		try {
			InputStream in = activity.getAssets().open(SETTINGS);
			settings.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (IOException e) {
			// A missing or unreadable file leaves the settings empty, so no plugin loads.
			Log.e(LOG_TAG, "cannot read " + SETTINGS, e);
		}
		PluginWrapper.init(activity);
		Wrapper.init(settings, oauthLoginServer);
		mCustomParam = settings.getProperty("customParam", "");
		// With no userPlugin key the name is empty, so the user plugin is null.
		mUserPlugin = (InterfaceUser) loadPlugin(activity, settings.getProperty("userPlugin", ""));
		// An empty iapPlugins value splits into one empty name, which loads nothing. loadPlugin
		// trims the spaces around names.
		for (String className : settings.getProperty("iapPlugins", "").split(",")) {
			InterfaceIAP plugin = (InterfaceIAP) loadPlugin(activity, className);
			if (plugin != null) {
				// When two plugins share an id, the later plugin replaces the first but keeps the
				// first one's place in the order.
				mIAPPlugins.put(plugin.getPluginId(), plugin);
			}
		}
	}

	/**
	 * Creates the plugin class with the context as its one argument; null where there is none.
	 */
	private static Object loadPlugin(Context context, String className) {
		if (className.trim().length() == 0) {
			return null;
		}
		try {
			return Class.forName(className.trim()).getConstructor(Context.class).newInstance(context);
		} catch (Exception e) {
			Log.e(LOG_TAG, "cannot load plugin " + className, e);
			return null;
		}
	}

	/**
	 * The channel name from the app's settings.
	 */
	public String getCustomParam() {
		return mCustomParam;
	}

	public void release() {
		mUserPlugin = null;
		mIAPPlugins.clear();
	}
}
