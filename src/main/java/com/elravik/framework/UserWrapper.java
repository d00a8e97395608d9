/*
 * Forwards the user plugins' results to ElraVikUser and posts token checks to the login server
 * through Wrapper.postForm.
 */
package com.elravik.framework;

import android.content.Context;

import com.elravik.Util.SdkHttpListener;
import com.elravik.framework.java.ElraVikUser;

import java.util.Hashtable;

/**
 * The user plugins' way back to the game: their action results, and the token check with the
 * game's login server.
 */
public class UserWrapper {
	public static void onActionResult(InterfaceUser plugin, int code, String msg) {
		ElraVikUser.getInstance().onActionResult(code, msg);
	}

	/**
	 * Sends the info to the oauthLoginServer given to ElraVik.initPluginSystem.
	 */
	public static void getAccessToken(Context context, Hashtable<String, String> info, SdkHttpListener listener) {
		// The answer, or onError, reaches the listener on the main thread after this method has
		// returned.
		Wrapper.postForm(Wrapper.sLoginServer, info, listener);
	}
}
