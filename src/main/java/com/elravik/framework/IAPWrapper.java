/*
 * Forwards the payment plugins' results to AnySDKIAP and builds and sends order requests.
 * getOrderInfo turns product info and a user id into the order form, and getPayOrderId posts that
 * form to the order server through Wrapper.postForm. The answer reaches the listener on the main
 * thread.
 */
package com.elravik.framework;

import android.content.Context;
import android.text.TextUtils;

import com.elravik.Util.SdkHttpListener;
import com.elravik.framework.java.AnySDKIAP;

import java.util.Hashtable;
import java.util.Locale;

/**
 * The payment plugins' way back to the game: their pay results, and the order request to the order
 * server named in the app's settings.
 */
public class IAPWrapper {
	/** The product info keys that an order is made from; each goes to the server in lower case. */
	private static final String[] ORDER_KEYS = { "Product_Id", "Product_Name", "Product_Price",
			"Product_Count", "Server_Id", "Role_Id", "Role_Name", "EXT" };

	public static void onPayResult(InterfaceIAP plugin, int code, String msg) {
		AnySDKIAP.getInstance().onPayResult(code, msg);
	}

	/**
	 * Returns the order request for the product and the user, or null when the product info lacks
	 * a key that the order needs or there is no user.
	 */
	public static Hashtable<String, String> getOrderInfo(Hashtable<String, String> productInfo, String userId) {
		// With no user id no order is built, so callers get null instead of a partial form.
		if (TextUtils.isEmpty(userId)) {
			return null;
		}
		Hashtable<String, String> orderInfo = new Hashtable<String, String>();
		// Example: Product_Id=5 becomes product_id=5. One missing or empty key among the eight
		// ends the loop with null.
		for (String key : ORDER_KEYS) {
			String value = productInfo.get(key);
			if (TextUtils.isEmpty(value)) {
				return null;
			}
			orderInfo.put(key.toLowerCase(Locale.ROOT), value);
		}
		orderInfo.put("user_id", userId);
		return orderInfo;
	}

	public static void getPayOrderId(Context context, Hashtable<String, String> orderInfo, SdkHttpListener listener) {
		Wrapper.postForm(Wrapper.sOrderServer, orderInfo, listener);
	}
}
