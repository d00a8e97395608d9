/*
 * Exposes Xiaomi login through InterfaceUser. The constructor starts the shared SDK, and login
 * runs XiaoMiWrapper.userLogin on the main thread. Results go through actionResult to
 * UserWrapper.onActionResult with the most recently built instance. Identity and login-state
 * queries read XiaoMiWrapper's static state, so they match what the payment plugin sees.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class UserXiaoMi implements InterfaceUser {
	private static Activity mActivity = null;
	/**
	 * Static and overwritten by each constructor, so the static actionResult always reports
	 * against the latest instance.
	 */
	private static InterfaceUser mAdapter = null;
	private static boolean mDebug = false;
	private static final String LOG_TAG = "UserXiaoMi";
	
	public UserXiaoMi(Context context){
		mActivity = (Activity) context;
		mAdapter = this;
		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}
	
	@Override
	public String getPluginId() {
		return XiaoMiWrapper.getPluginId();
	}

	@Override
	public String getPluginVersion() {
		return XiaoMiWrapper.getPluginVersion();
	}

	@Override
	public String getSDKVersion() {
		return XiaoMiWrapper.getSDKVersion();
	}

	@Override
	public String getUserID() {
		return XiaoMiWrapper.getUserID();
	}

	@Override
	public boolean isLogined() {
		return XiaoMiWrapper.isLogined();
	}

	@Override
	public boolean isSupportFunction(String key) {
		LogD("isSupportFunction(" + key + ") invoked!");
		boolean ret = false;
		// getMethods returns every public method, including static ones and those inherited from
		// Object. A key such as "login" or "toString" therefore yields true.
		Method[] methodList = UserXiaoMi.class.getMethods();
		for(int i=0; i<methodList.length; i++) {
			Method m = methodList[i];
			if(m.getName().equals(key)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	@Override
	public void login() {
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				if( false == XiaoMiWrapper.isInited() ) {
					actionResult(5,"inited fialed!");
					return;
				}
				
				XiaoMiWrapper.userLogin(mActivity, new ILoginCallback() {	
					@Override
					public void onSuccessed(int code, String msg) {
						// Success is reported as 2, carrying the ext string from the access-token
						// response.
						actionResult(2, msg);
					}
					
					@Override
					public void onFailed(int code, String msg) {
						// Every wrapper failure maps to 5 except -12, the cancel case in
						// XiaoMiWrapper, which maps to 6.
						switch(code)  
		                {
							case -102:
								actionResult(5,msg);
			                    break;
							case -12:
								actionResult(6,msg);
			                    break;
							case -18006:
								actionResult(5,msg);
			                    break;
							default:
								actionResult(5,msg);
								break;
		                }
					}
				});
			}
		});
	}

	@Override
	public void setDebugMode(boolean debug) {
		mDebug = debug;
	}
		
	private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		LogD("initDeveloperInfo invoked " + cpInfo.toString());
		
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				try
				{
					if( false == XiaoMiWrapper.isInited() ) { //防止多次调用init
						boolean ret = XiaoMiWrapper.initSDK(mActivity,cpInfo);
						if(ret) {
							// Init reports 0 on success and 1 on failure here, while
							// IAPOnlineXiaoMi sends 5 and 6 for the same event; whichever plugin's
							// runnable runs first is the only one that reports.
							actionResult(0,"initSDK successed!");
						}  else {
							actionResult(1, "initSDK failed!");
						}
					}
				}
				catch(Exception e)
				{
					// An exception is only logged, so no action result reaches UserWrapper in that
					// case.
					LogE("Developer info is wrong!",e);
				}
			}
		});
	}
	
	private void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }
	
	private static void LogD(String msg) {
        if (mDebug) {
            Log.d(LOG_TAG, msg);
        }
    }
	
	/**
	 * Logs first, then forwards to UserWrapper.
	 */
	public static void actionResult(int ret, String msg) {
		LogD("actionResult( " + ret + ", " + msg + ") invoked!");
		UserWrapper.onActionResult(mAdapter,ret,msg);
	}
}
