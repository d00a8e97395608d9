package com.umeng.analytics;

import android.util.Log;

/**
 * Stand-in for Umeng analytics' settings (the registry's Umeng lacks these): there is no analytics
 * server to send to, so each call is written to the log under the tag "Umeng".
 */
public class AnalyticsConfig {
	public static void setAppkey(String appKey) {
		Log.i("Umeng", "setAppkey " + appKey);
	}

	public static void setChannel(String channel) {
		Log.i("Umeng", "setChannel " + channel);
	}
}
