/*
 * Holds one Handler on the main looper, made by init from the activity. runOnMainThread queues
 * work on that Handler, so plugins and Wrapper.postForm reach the game on the UI thread. The
 * lifecycle methods take the activity's calls and do nothing.
 */
package com.elravik.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * The plugins' link to the activity: their work runs on its main thread, and its lifecycle is
 * passed on to channel plugins that take it.
 */
public class PluginWrapper {
	private static Handler sMainThreadHandler = null;

	/**
	 * Called by ElraVik.initPluginSystem before any plugin is created.
	 */
	public static void init(Context context) {
		// Any Context works here, since all of them share the app's main looper.
		sMainThreadHandler = new Handler(context.getMainLooper());
	}

	/**
	 * Posts, so work that a plugin starts while it is created runs after initPluginSystem has
	 * returned and the activity has set its listeners.
	 */
	public static void runOnMainThread(Runnable runnable) {
		sMainThreadHandler.post(runnable);
	}

	// The lifecycle calls below are for channel plugins that take them; neither XiaoMi plugin does.
	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onStop() {
	}

	public static void onNewIntent(Intent intent) {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
