package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.InputEvent;
import android.view.View;

/**
 * Stand-in for Unity's player (the engine is not part of this project): a plain view that takes
 * the lifecycle calls and input events, and writes each message sent to the game's scripts to the
 * log under the tag "Unity", so a run shows what reaches them.
 */
public class UnityPlayer extends View {
	private static final String LOG_TAG = "Unity";

	public UnityPlayer(Context context) {
		super(context);
		setFocusable(true);
	}

	/**
	 * Logs "object.method(param)".
	 */
	public static void UnitySendMessage(String gameObject, String methodName, String param) {
		Log.i(LOG_TAG, gameObject + "." + methodName + "(" + param + ")");
	}

	/**
	 * A new, empty Bundle each call, so reads such as getBoolean give their defaults; Unity's
	 * holds the player's settings.
	 */
	public Bundle getSettings() {
		return new Bundle();
	}

	public void pause() {
	}

	public void resume() {
	}

	public void quit() {
	}

	public void configurationChanged(Configuration configuration) {
	}

	public void windowFocusChanged(boolean hasFocus) {
	}

	public boolean injectEvent(InputEvent event) {
		return true;
	}
}
