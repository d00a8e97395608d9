package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Umeng analytics' agent: there is no analytics server to send to, so each page and
 * event is written to the log under the tag "Umeng".
 */
public class MobclickAgent {
	public static void onPageStart(String page) {
		Log.i("Umeng", "onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		Log.i("Umeng", "onPageEnd " + page);
	}

	public static void onEvent(Context context, String eventId) {
		Log.i("Umeng", "onEvent " + eventId);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
		Log.i("Umeng", "onEvent " + eventId + " " + attributes);
	}
}
