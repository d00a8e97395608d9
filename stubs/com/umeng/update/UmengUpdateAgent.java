package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for Umeng's update agent (the registry has no Umeng update). It keeps the settings and
 * listeners; there is no update server, so forceUpdate answers status 1, no update.
 */
public class UmengUpdateAgent {
	private static final int STATUS_NO_UPDATE = 1;
	private static String sAppKey;
	private static String sChannel;
	private static boolean sAutoPopup = true;
	private static UmengUpdateListener sUpdateListener;
	private static UmengDialogButtonListener sDialogListener;
	private static UmengDownloadListener sDownloadListener;

	public static void setAppkey(String appKey) {
		sAppKey = appKey;
	}

	public static void setChannel(String channel) {
		sChannel = channel;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		sAutoPopup = autoPopup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sUpdateListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		sDialogListener = listener;
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
		sDownloadListener = listener;
	}

	public static void forceUpdate(Context context) {
		// The listener is called before forceUpdate returns; Umeng answers only later, once its
		// server replies.
		if (sUpdateListener != null) {
			sUpdateListener.onUpdateReturned(STATUS_NO_UPDATE, null);
		}
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
