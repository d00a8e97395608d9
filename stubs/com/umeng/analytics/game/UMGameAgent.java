package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's game analytics: there is no analytics server to send to, so each payment
 * and level event is written to the log under the tag "Umeng".
 */
public class UMGameAgent {
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
		Log.i("Umeng", "init");
	}

	/**
	 * onPause and onResume do nothing here, unlike Umeng, where they time the session.
	 */
	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void pay(double cashAmount, double virtualCoinAmount, int channel) {
		Log.i("Umeng", "pay cash=" + cashAmount + " coin=" + virtualCoinAmount + " channel=" + channel);
	}

	public static void pay(double cashAmount, String item, int amount, double price, int channel) {
		Log.i("Umeng", "pay cash=" + cashAmount + " item=" + item + " amount=" + amount + " price=" + price
				+ " channel=" + channel);
	}

	public static void startLevel(String level) {
		Log.i("Umeng", "startLevel " + level);
	}

	public static void finishLevel(String level) {
		Log.i("Umeng", "finishLevel " + level);
	}

	public static void failLevel(String level) {
		Log.i("Umeng", "failLevel " + level);
	}
}
