package com.xiaomi.gamecenter.sdk.entry;

import android.content.Context;

/**
 * Stand-in for the XiaoMi game SDK's app info, given to MiCommplatform.Init.
 */
public class MiAppInfo {
	private Context mCtx;
	private String mAppId;
	private String mAppKey;

	public void setCtx(Context ctx) {
		mCtx = ctx;
	}

	public void setAppId(String appId) {
		mAppId = appId;
	}

	public void setAppKey(String appKey) {
		mAppKey = appKey;
	}

	@Override
	public String toString() {
		return "appId=" + mAppId + " appKey=" + mAppKey;
	}
}
