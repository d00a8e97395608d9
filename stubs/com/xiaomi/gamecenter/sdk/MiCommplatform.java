package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

/**
 * Stand-in for the XiaoMi game SDK (its sign-in and billing are not rebuilt here). A login answers
 * at once with code 0 and the account ACCOUNT_UID with a fresh session id; a payment writes the buy
 * info to the log and answers unpaid (-18003). Only a test's own call sets another answer.
 */
public class MiCommplatform {
	private static final String LOG_TAG = "MiCommplatform";
	public static final long ACCOUNT_UID = 20150001L;
	private static MiCommplatform sInstance = null;
	private int mLoginAnswer = 0;
	private int mPayAnswer = -18003;

	public static void Init(Context context, MiAppInfo appInfo) {
		Log.i(LOG_TAG, "Init " + appInfo);
		sInstance = new MiCommplatform();
	}

	public static MiCommplatform getInstance() {
		return sInstance;
	}

	/**
	 * For tests: the code that later logins answer (-12 cancelled, -102 failed).
	 */
	public void setLoginAnswer(int code) {
		mLoginAnswer = code;
	}

	/**
	 * For tests: the code that later payments answer (0 paid, -18004 cancelled, -18006 still running).
	 */
	public void setPayAnswer(int code) {
		mPayAnswer = code;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		MiAccountInfo account = mLoginAnswer == 0 ? new MiAccountInfo(ACCOUNT_UID, UUID.randomUUID().toString()) : null;
		listener.finishLoginProcess(mLoginAnswer, account);
	}

	/**
	 * Calls the listener before returning and shows no payment screen, unlike the XiaoMi SDK.
	 */
	public int miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
		Log.i(LOG_TAG, "miUniPay " + buyInfo);
		listener.finishPayProcess(mPayAnswer);
		return 0;
	}
}
