package com.elravik.framework.java;

import android.util.Log;

/**
 * Stand-in for the framework's ad service: this app loads no ad plugin, so each call is written to
 * the log.
 */
public class ElraVikAds {
	private static ElraVikAds sInstance = null;

	public static ElraVikAds getInstance() {
		if (sInstance == null) {
			sInstance = new ElraVikAds();
		}
		return sInstance;
	}

	public void preloadAds(int adType) {
		Log.i("ElraVikAds", "preloadAds " + adType);
	}
}
