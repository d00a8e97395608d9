/*
 * Forwards pay requests to the payment plugins that ElraVik loaded, and passes their results,
 * through IAPWrapper.onPayResult, to one listener. mPaying blocks a second payForProduct until a
 * result other than the two init codes clears it.
 */
package com.elravik.framework.java;

import com.elravik.framework.InterfaceIAP;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * The game's side of the loaded payment plugins. One payment runs at a time: from payForProduct
 * until the plugin reports its result, or until resetPayState.
 */
public class AnySDKIAP {
	/** Reported, and not passed on, for a payForProduct while a payment is running. */
	private static final int PAY_NOW_PAYING = 7;
	/** The plugins' init results, which end no payment. */
	private static final int INIT_SUCCESS = 5;
	private static final int INIT_FAIL = 6;
	private static AnySDKIAP sInstance = null;
	private ElraVikListener mListener = null;
	private boolean mPaying = false;

	public static AnySDKIAP getInstance() {
		if (sInstance == null) {
			sInstance = new AnySDKIAP();
		}
		return sInstance;
	}

	public void setListener(ElraVikListener listener) {
		mListener = listener;
	}

	public ArrayList<String> getPluginId() {
		// Returns a copy in settings order. After ElraVik.release it is empty.
		return new ArrayList<String>(ElraVik.getInstance().mIAPPlugins.keySet());
	}

	public String getOrderId(String pluginId) {
		return ElraVik.getInstance().mIAPPlugins.get(pluginId).getOrderId();
	}

	/**
	 * Hands the product info to the plugin; entries without a value are left out.
	 */
	public void payForProduct(String pluginId, Map<String, String> info) {
		if (mPaying) {
			mListener.onCallBack(PAY_NOW_PAYING, "pay now paying");
			return;
		}
		Hashtable<String, String> productInfo = new Hashtable<String, String>();
		for (Map.Entry<String, String> entry : info.entrySet()) {
			// Hashtable rejects null values with a NullPointerException, so such entries are
			// skipped.
			if (entry.getValue() != null) {
				productInfo.put(entry.getKey(), entry.getValue());
			}
		}
		// Set before the plugin is called, so a result the plugin reports at once still clears the
		// flag.
		mPaying = true;
		ElraVik.getInstance().mIAPPlugins.get(pluginId).payForProduct(productInfo);
	}

	public void resetPayState() {
		mPaying = false;
	}

	/**
	 * Called by IAPWrapper with the plugin's code and message.
	 */
	public void onPayResult(int code, String msg) {
		// Example: codes 5 and 6 leave a running payment in place, while any other code, such as
		// 0, ends it.
		if (code != INIT_SUCCESS && code != INIT_FAIL) {
			mPaying = false;
		}
		mListener.onCallBack(code, msg);
	}
}
