/*
 * Forwards calls to the user plugin held by ElraVik, and passes its results, through
 * UserWrapper.onActionResult, to one listener. callFunction reaches plugin methods outside
 * InterfaceUser by reflection.
 */
package com.elravik.framework.java;

import android.util.Log;

import com.elravik.framework.InterfaceUser;

import java.lang.reflect.Method;

/**
 * The game's side of the loaded user plugin.
 */
public class ElraVikUser {
	private static final String LOG_TAG = "ElraVikUser";
	private static ElraVikUser sInstance = null;
	private ElraVikListener mListener = null;

	public static ElraVikUser getInstance() {
		if (sInstance == null) {
			sInstance = new ElraVikUser();
		}
		return sInstance;
	}

	public void setListener(ElraVikListener listener) {
		mListener = listener;
	}

	/**
	 * Called by UserWrapper with the plugin's code and message.
	 */
	public void onActionResult(int code, String msg) {
		mListener.onCallBack(code, msg);
	}

	public void login() {
		ElraVik.getInstance().mUserPlugin.login();
	}

	public String getUserID() {
		return ElraVik.getInstance().mUserPlugin.getUserID();
	}

	public boolean isFunctionSupported(String functionName) {
		InterfaceUser plugin = ElraVik.getInstance().mUserPlugin;
		// Gives false, not a failure, once ElraVik.release has dropped the plugin.
		return plugin != null && plugin.isSupportFunction(functionName);
	}

	/**
	 * Calls the plugin's public method of that name with no argument; channels without it do
	 * nothing.
	 */
	public void callFunction(String functionName) {
		invoke(functionName);
	}

	/**
	 * Calls the plugin's public method of that name with the param's value; channels without it
	 * do nothing.
	 */
	public void callFunction(String functionName, ElraVikParam param) {
		invoke(functionName, param.mValue);
	}

	private void invoke(String functionName, Object... args) {
		InterfaceUser plugin = ElraVik.getInstance().mUserPlugin;
		if (plugin == null) {
			return;
		}
		// getMethods lists public methods, inherited ones too, in no set order. Only the name and
		// the argument count are compared, so of two overloads with equal counts either may run.
		for (Method method : plugin.getClass().getMethods()) {
			if (method.getName().equals(functionName) && method.getParameterTypes().length == args.length) {
				try {
					// Example: callFunction("showToolBar", new ElraVikParam(1)) passes Integer 1,
					// which is unboxed for an int parameter. A mismatched type or a method that
					// throws is logged.
					method.invoke(plugin, args);
				} catch (Exception e) {
					Log.e(LOG_TAG, "callFunction " + functionName + " failed", e);
				}
				// Stops after the first match, even if that call failed.
				return;
			}
		}
	}
}
