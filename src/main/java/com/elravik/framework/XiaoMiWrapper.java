/*
 * Holds process-wide Xiaomi SDK state shared by the user and payment plugins. initSDK registers
 * the app id and key once. userLogin runs the SDK login, then getAccessToken exchanges the uid and
 * session with the server through UserWrapper, and only a server status "ok" marks the user logged
 * in. Every field is static, so all plugin instances see one init flag, uid, login flag and pay
 * mode.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.elravik.Util.SdkHttpListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.Hashtable;

import org.json.JSONObject;

public class XiaoMiWrapper {
    private static final String CHANNEL     = "xiaomi";
    /**
     * Set by userLogin and read by getAccessToken, so getAccessToken must follow a userLogin call.
     */
    private static Context mContext = null;
    
    private static boolean mDebug = false;
	private static final String LOG_TAG = "XiaoMiWrapper";
	/**
	 * Evaluates to "2.0.9_4.2.5", the plugin version joined with the SDK version.
	 */
	private static final String PLUGIN_VERSION = "2.0.9" + "_" + XiaoMiWrapper.getSDKVersion();
	private static final String PLUGIN_ID = "3";
	private static boolean sIsLogined = false;
	private static boolean sIsInited = false;
	/**
	 * Empty until a login. It first takes the SDK account uid and is then replaced by the server's
	 * common.uid.
	 */
	private static String sUid = "";
	private static String sessionId = "";
	private static String payMode = "";
	
	
	
	public static void userLogin(Activity act, final ILoginCallback listener) {
		mContext = act;
		MiCommplatform.getInstance().miLogin(act, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code,MiAccountInfo accountInfo)
            {
                switch(code)  
                {
	                // SDK success alone does not set the login flag; that waits for the
	                // access-token response.
	                case 0:
	                	sUid = Long.toString(accountInfo.getUid());
	                	sessionId = accountInfo.getSessionId();
	                	getAccessToken(listener);
	                    break;  
	                // The SDK failure code is passed through unchanged with a fixed message, and
	                // the login flag is cleared.
	                case -102:
	                	setIsLogined(false);
	                	listener.onFailed(code, "MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL");
	                    break;  
	                case -12:
	                	setIsLogined(false);
	                	listener.onFailed(code, "MI_XIAOMI_PAYMENT_ERROR_CANCEL");
	                    break;  
	                case -18006:
	                	setIsLogined(false);
	                	listener.onFailed(code, "MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED");
	                	break;
	                default:
	                	setIsLogined(false);
	                	listener.onFailed(code, "login fail");
	                	break;
                }  
            }  
        }); 
	}
	
	public static boolean isInited() {
		return sIsInited;
	}
	
	public static boolean isLogined(){
		return sIsLogined;
	}
	
	public static void setIsLogined(boolean value){
		sIsLogined = value;
	}

	public static String getUserID() {
		return sUid;
	}

	public static String getSDKVersion() {
		return "4.2.5";
	}

	public static String getPluginVersion() {
		return PLUGIN_VERSION;
	}

	public static String getPluginId() {
		return PLUGIN_ID;
	}

	public static void setDebugMode(boolean bDebug) {
        LogD("setDebugMode(" + bDebug + ") invoked!");
        mDebug = bDebug;
    }
	
	protected static void LogE(String msg, Exception e) {
         Log.e(LOG_TAG, msg, e);
         e.printStackTrace();
    }
	
	protected static void LogD(String msg) {
        if (mDebug) {
            Log.d(LOG_TAG, msg);
        }
    }
	

	
	public static boolean initSDK(Context ctx,Hashtable<String,String> curInfo) {
		// Repeat calls return true without reading curInfo again, so the pay mode stays as it was
		// at the first successful init.
		if(sIsInited){
			return true;
		}
		LogD("initParams: " + curInfo.toString());
        String appId = curInfo.get("XiaoMiAppId");
        String appKey = curInfo.get("XiaoMiAppKey");
        // The pay mode is stored even when the app id or key is missing and init fails.
        payMode = curInfo.get("XiaoMiPayMode");
        if (appId != null && appKey != null){
        	MiAppInfo appInfo = new MiAppInfo();
        	appInfo.setCtx(ctx);
        	appInfo.setAppId(appId);
        	appInfo.setAppKey(appKey);
        	MiCommplatform.Init(ctx, appInfo);
        	
        	sIsInited = true;
        	return true;
        } else {
        	LogD("getDeveloperInfo error!");
        }
		return false;
	}
	
	public static void getAccessToken( final ILoginCallback listener) {
		Hashtable<String,String> codeInfo = new Hashtable<String,String>();
		codeInfo.put("channel", CHANNEL);
		codeInfo.put("uid", sUid);
		codeInfo.put("session", sessionId);
		LogD("getAccessTokenParams:" + codeInfo.toString());
		UserWrapper.getAccessToken(mContext, codeInfo, new  SdkHttpListener(){
			@Override
			public void onResponse(String msg) {
				LogD("getAccessToken response:" + msg);
				try {
					JSONObject jsonObj = new JSONObject(msg);
					// optString gives "" for a missing status, so a response without status takes
					// the failure branch.
					String status = jsonObj.optString("status");
					
					if( null !=status && status.equals("ok")) {
						sIsLogined = true;
						// A missing "common" object throws here; the catch below clears the login
						// flag and reports -102.
						JSONObject jsonTmp = jsonObj.getJSONObject("common");
						sUid = jsonTmp.optString("uid");
						String ext = jsonObj.optString("ext");
						if(null == ext) {
							ext = "";
						}
						listener.onSuccessed(0,ext);
					} else {
						sIsLogined = false;
						String error_no = jsonObj.optString("error_no");
            		    String error = jsonObj.optString("error");
						// Every server-side failure uses -102, which UserXiaoMi maps to 5 and
						// IAPOnlineXiaoMi reports as 1.
						listener.onFailed(-102, "error_no=" + error_no + "error=" + error);
					}
				} catch (Exception e) {
					LogE("getAccessToken response error", e);
					sIsLogined = false;
					listener.onFailed(-102, "getAccessToken error");
				}
			}
			
			@Override
			public void onError() {
				// A transport error also clears the login flag and reports -102.
				sIsLogined = false;
				listener.onFailed(-102, "getAccessToken onError");
			}
		});
	}
	
	public static String getPayMode() {
		return payMode;
	}
	
	public static void setPayMode(String sPayMode) {
		payMode = sPayMode;
	}
}
