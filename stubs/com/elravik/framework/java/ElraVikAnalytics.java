package com.elravik.framework.java;

import android.util.Log;

/**
 * Stand-in for the framework's analytics service: this app loads no analytics plugin, so each
 * call is written to the log.
 */
public class ElraVikAnalytics {
	private static ElraVikAnalytics sInstance = null;

	public static ElraVikAnalytics getInstance() {
		if (sInstance == null) {
			sInstance = new ElraVikAnalytics();
		}
		return sInstance;
	}

	public void logError(String errorId, String message) {
		Log.i("ElraVikAnalytics", "logError " + errorId + " " + message);
	}
}
