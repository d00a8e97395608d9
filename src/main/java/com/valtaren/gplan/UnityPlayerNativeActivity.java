/*
 * Bridges a Unity game running in a NativeActivity to the platform's login, payment, analytics,
 * update-check and sharing SDKs. Unity calls the public methods such as Login, Pay, ShowShare and
 * the event helpers, and SDK callbacks answer by sending messages back to named Unity game
 * objects. onCreate has to run first: it builds the UnityPlayer, stores the static activity,
 * context and handler, initialises ElraVik and then uses the channel that ElraVik returns to
 * configure analytics. strGameObjectName is shared state, written by Login and Pay, and it decides
 * which game object receives every login and payment callback. The lifecycle overrides pass events
 * to PluginWrapper, the UnityPlayer and UMGameAgent, and they use a foreground flag to notify the
 * user plugin after the app comes back from the background.
 */
package com.valtaren.gplan;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NativeActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.elravik.framework.PluginWrapper;
import com.elravik.framework.java.ElraVik;
import com.elravik.framework.java.ElraVikAds;
import com.elravik.framework.java.ElraVikAnalytics;
import com.elravik.framework.java.AnySDKIAP;
import com.elravik.framework.java.ElraVikListener;
import com.elravik.framework.java.ElraVikParam;
import com.elravik.framework.java.ElraVikUser;
import com.elravik.framework.java.ToolBarPlaceEnum;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnityPlayerNativeActivity extends NativeActivity {

	private static Dialog myDialog = null;
    /**
     * Rebuilt from scratch on each Pay call and then handed to payForProduct, so no entries carry
     * over from one purchase to the next.
     */
    private Map<String, String> mProductInfo = null;
    /**
     * Receiver of the login, account and payment callbacks in setListener. Login and Pay overwrite
     * it, so whichever of them ran last decides where those replies go.
     */
    private String strGameObjectName = "";
	public PlatformActionListener pal;
	public static String _msgString;
	/**
	 * Returns null until onCreate has stored the activity.
	 */
	public static Context getContext() {
		return mainActivity;
	 }
    
    /**
     * Set in onCreate and read by the static Exit and by showTipDialog's dialog, so neither can
     * work before onCreate has run.
     */
    private static Activity mAct = null;
    /**
     * Created in onCreate on the main thread, so runnables posted to it run on the UI thread.
     */
    private static Handler mUIHandler = null;
    /**
     * Text accumulates here: after onCreate and one Login call it reads "Begin. Hello WorldLogin
     * Called".
     */
    private String strTemp = "Begin. ";
    /**
     * Holds "360" only until initElraVik replaces it with the ElraVik custom param.
     */
    private String strCurPlatform = "360";
    /**
     * Releases the ElraVik plugin system and then kills the current process, so nothing after the
     * killProcess call runs.
     */
    public void DestoryElraVik(String gameName){
    	Log.d("**************valtaren*** " , "销毁AnySDK");
        ElraVik.getInstance().release();
        int myPid = android.os.Process.myPid();
        android.os.Process.killProcess(myPid);
    }
    
    /////////////////////////////////////////////友盟SDK//////////////////////////////////////////////
    public void EntryScene(String scene)
    {
		MobclickAgent.onPageStart(scene);
    }
    public void QuitScene(String scene)
    {
       	MobclickAgent.onPageEnd(scene);
    }
    /**
     * mContext must already be set by onCreate before this runs.
     */
    public void  onEvent(String eventId)
    {
     	MobclickAgent.onEvent(mContext, eventId);
    }
    public void  onEvent(String eventId, String label, int iD)
    {
    	// Builds a one-entry map from label to the number as text, e.g. label "stage" with iD 3
    	// becomes {"stage":"3"}.
    	HashMap<String, String> hashmap = new HashMap<String, String>();
    	hashmap.put(label, Integer.toString(iD));
     	MobclickAgent.onEvent(mContext,  eventId,  hashmap);
    }
    
    public void PayAgent( double cashAmount,  double virtualCoinAmount,  int channel)
    {
    	UMGameAgent.pay( cashAmount,  virtualCoinAmount,  channel);
    }
    public void PayAgent( double cashAmount,  String  item,  int amount,  double price, int channel)
    {
    	UMGameAgent.pay( cashAmount,  item,  amount,  price, channel);
    }
    public void startLevel(String level) {
    	UMGameAgent.startLevel(level);
    }
    public void finishLevel(String level) {
    	UMGameAgent.finishLevel(level);
    }
    public void failLevel(String level) {
    	UMGameAgent.failLevel(level);
    }
    /**
     * Uses mContext and the channel in strCurPlatform, so call it after onCreate, once initElraVik
     * has set the channel.
     */
    public void InitUM(){
    	Log.d("*****UM***", "初始化");
    	 UmengUpdateAgent.setAppkey("YOUR_UMENG_APPKEY");		
    	 UmengUpdateAgent.setChannel(strCurPlatform);
    	 UmengUpdateAgent.setUpdateAutoPopup(false);
    	 UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
		     @Override
		     public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
		        // Only statuses 1 and 3 report to the Unity object "Panel-DownLoad". Status 0
		        // opens the update dialog, and status 2 or any other value only logs or does
		        // nothing.
		        switch (updateStatus) {
		        case 0: // has update
		           UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
		           Log.d("*****UM***", "有更新");
		           break;
		        case 1: // has no update
		        	SendMessageToUnity("Panel-DownLoad","UmCallback_NoUpdate","");
		           Log.d("*****UM***", "没有更新");
		           break;
		        case 2: // none wifi
		           Log.d("*****UM***", "没有wifi连接， 只在wifi下更新");
		           break;
		        case 3: // time out
		           Log.d("*****UM***", "链接超时");
		           SendMessageToUnity("Panel-DownLoad","UmCallback_TimeOut","");
		           break;
		        }
		    }
		});
    	 
    	 // Starts an update check on this activity. Its result reaches the listener registered
    	 // above.
    	 UmengUpdateAgent.forceUpdate(this);
    	 
    	 UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
		     @Override
		     public void onClick(int status) {
		        // Only the "not now" choice (6) notifies Unity. The other choices are only logged.
		        switch (status) {
		        case 5: // update
		        		 Log.d("*****UM***", "点击更新");
		           break;
		        case 7: // ignore
		        	Log.d("*****UM***", "点击忽略");
		           break;
		        case 6: // not now
		        		 Log.d("*****UM***", "点击以后再说");
		        		 SendMessageToUnity("Panel-DownLoad","UmCallback_UpdateLate","");
		           break;
		        }
		    }
		});
    	 
    	 UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
             @Override
             public void OnDownloadStart() {
            	 Log.d("*****UM***", "开始下载");
             }

             @Override
             public void OnDownloadUpdate(int progress) {
           
            	 Log.d("*****UM***", "下载进度: "+progress+"%");
            	 // Sends each progress value to Unity as plain text, e.g. 42 becomes "42".
            	 SendMessageToUnity("Panel-DownLoad","UmCallback_UpdateProgress",Integer.toString(progress));
             }

             
             @Override
             public void OnDownloadEnd(int result,String file) {
            	 Log.d("*****UM***", "下载完成 : "+file);
             }

         });
    }
    /////////////////////////////////////////////友盟SDK//////////////////////////////////////////////
    
    /////////////////////////////////////////////ElraVik//////////////////////////////////////////////
    void initElraVik(){
        String oauthLoginServer = "https://oauth.elravik.com/api/OauthLoginDemo/Login.php";
        String gameKey = "YOUR_APP_KEY";
        String gameSecret = "YOUR_APP_SECRET";
        String gameCallbackUrl = "YOUR_PRIVATE_KEY";
        // Starts the plugin system with this activity. setListener has to follow, because the user
        // and IAP singletons it configures belong to this system.
        ElraVik.getInstance().initPluginSystem(this, gameKey, gameSecret, gameCallbackUrl, oauthLoginServer);
        setListener();
		// The channel name replaces the "360" default here, so every later use of strCurPlatform
		// sees the ElraVik custom param. The analytics channel set in onCreate, and the update
		// channel set by InitUM, depend on this running first.
		strCurPlatform = ElraVik.getInstance().getCustomParam();
    }
    
    /**
     * Registers one callback for user/login events and one for IAP events. Both send their replies
     * to strGameObjectName.
     */
    public void setListener(){

    	ElraVikUser.getInstance().setListener(new ElraVikListener(){
    		@Override
			public void onCallBack(int code, final String msg) {
    			
    			Log.d("**************valtaren*** " + String.valueOf(code) , msg + "_" + strCurPlatform);
				// Codes not listed here are ignored. Codes 1 and 12 end the activity and the
				// process through Exit.
				switch(code){
					case 1:{
						Exit();
					}break;
	            case 15:{
	            	 // Caches the user ID so that a later Login call can answer at once without
	            	 // logging in again.
	            	 mUserID = ElraVikUser.getInstance().getUserID();
	            	 SendMessageToUnity(strGameObjectName,"onChangleAccountSuccess", ElraVikUser.getInstance().getUserID());
	            	 mIsLogin = true;
	            	}break;
	            case 16:{
	            	 SendMessageToUnity(strGameObjectName,"onChangleAccountSuccess", "");
	            	 mIsLogin = false;
	            	}break;
	            case 2:{
	                // 登陆成功
	            	mUserID = ElraVikUser.getInstance().getUserID();
	            	SendMessageToUnity(strGameObjectName,"onLoginSuccess", ElraVikUser.getInstance().getUserID());
					// After a successful login the plugin's toolbar is shown at the
					// top-left-middle place.
					ElraVikParam param = new ElraVikParam(ToolBarPlaceEnum.kToolBarTopLeftMid.getPlace());
					ElraVikUser.getInstance().callFunction("showToolBar", param);
	            	mIsLogin = true;
	            	}break;	
	            // Codes 3 and 4 share one path, and the numeric code is passed to Unity as the
	            // failure parameter.
	            case 3:
				case 4:{
	                // 登陆失败
	            	SendMessageToUnity(strGameObjectName,"onLoginFailed", String.valueOf(code));
	        		ElraVikAnalytics.getInstance().logError("login","fail");
	            	mIsLogin = false;
	            	}break;	
	            // The reply depends on the channel: "baidu" reports an account change with an
	            // empty ID, "kugou" sends nothing, and every other channel reports a login failure
	            // with "5". In all cases the user is marked as logged out.
	            case 5:
	            	if(strCurPlatform.equals("baidu"))
	            	{
	            		SendMessageToUnity(strGameObjectName,"onChangleAccountSuccess", "");
	            	}else
	            		if(!strCurPlatform.equals("kugou"))
	            		{
	                    	SendMessageToUnity(strGameObjectName,"onLoginFailed", String.valueOf(code));
	                		ElraVikAnalytics.getInstance().logError("login","fail");
	            		}
	            	
	            	mIsLogin = false;
                	break;	
	            case 6:{
	            	SendMessageToUnity(strGameObjectName,"onLoginCancel", "");
            		ElraVikAnalytics.getInstance().logError("login","Cancel");
	            	mIsLogin = false;
	            }break;	
	            case 7:{
	            	SendMessageToUnity(strGameObjectName,"onChangleAccountSuccess", "");
	            	mIsLogin = false;
	            }break;	
				case 12:{
					Exit();
				}break;
            default:
            	break;
            }
			}
    		
    	});
    	
    	// Of the IAP codes, only 0, 1, 2 and 7 are handled. Code 7 opens the tip dialog instead of
    	// notifying Unity.
    	AnySDKIAP.getInstance().setListener(new ElraVikListener () {
        		
        		public void onCallBack(int code, final String msg) {
        			Log.d("************** Step 2*** " + String.valueOf(code) ,msg);
            		switch(code){

                        case 0:{
                        	// Reads the first plugin ID, so it needs at least one IAP plugin to be
                        	// registered. The order ID found for that plugin is the one sent to
                        	// Unity.
                        	String payType = AnySDKIAP.getInstance().getPluginId().get(0).toString();
                            String orderNum = AnySDKIAP.getInstance().getOrderId(payType);
                            	SendMessageToUnity(strGameObjectName,"onBuySuccess", orderNum);
                            }break;
        				case 7:{
                            showTipDialog();
        				}break;
        				case 2:{
        					SendMessageToUnity(strGameObjectName,"onBuyPayCancel", "");
        				}break;
        				case 1:{
                        	SendMessageToUnity(strGameObjectName,"onBuyFailure", "");
        				}break;
        			}
        		}
        	});
  	 
    }
    /////////////////////////////////////////////ElraVik//////////////////////////////////////////////
    void OpenBBS(){
        // Calls the forum function only when the user plugin says it supports it, so on other
        // channels the call does nothing.
        String name = "doShowForum";
        if(ElraVikUser.getInstance().isFunctionSupported(name)){
        	ElraVikUser.getInstance().callFunction(name);
        }
    }
    
    
    
    /**
     * Static, so it depends on mAct having been set in onCreate. It finishes the activity and then
     * ends the JVM.
     */
    public static void Exit(){
        mAct.finish();
        System.exit(0);
    }
    
    /**
     * Filled in by login callbacks 2 and 15, and replayed by Login while mIsLogin is true.
     */
    String mUserID = "";
    /**
     * Set to true by codes 2 and 15 and to false by every failure, cancel or logout code. Login
     * reads it to decide between a new login and a replay.
     */
    boolean mIsLogin = false;
    String mPlayerName = "";
	protected UnityPlayer mUnityPlayer;
    public String GetString()
    {
    	return strTemp;
    }
    /**
     * Only the name is stored. The level argument is not kept.
     */
    public void SetPlayerInfo(String name, String level)
    {
    	mPlayerName = name;
    }

    /**
     * Every reply to Unity goes through here as three strings: target object, method name and
     * parameter.
     */
    private void SendMessageToUnity(String gameObject, String methodName, String param)
    {
    	UnityPlayer.UnitySendMessage(gameObject, methodName, param);
    }
    
    Context mContext;
    /**
     * Returns the hashCode of the first signing certificate, or 0 if the package lookup fails.
     */
    int GetApkHash(){
    	int signHash = 0 ;
   	 try {
             String packageName = getPackageName();
             PackageInfo packageInfo = this.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
             Signature[] signs = packageInfo.signatures;
             Signature sign = signs[0];
             signHash = sign.hashCode();				//得到签名
         } catch (PackageManager.NameNotFoundException e) {
          	
         }
   	 return signHash;
    }
    /**
     * Returns an empty string when the lookup fails.
     */
    String GetVersionName(){
    	String version = "";
		try {
             PackageManager packageManager = getPackageManager();
	         PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
	         version = packInfo.versionName;
	         return version;
	         
         } catch (PackageManager.NameNotFoundException e) {
        	
         }
    	return version;
    }
    
    String GetPlatformName()
    {
    	return strCurPlatform;
    }
    
    
    /**
     * Static copy of the running activity, returned by getContext.
     */
    static Activity mainActivity;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        mainActivity = this;
    	// A window feature must be requested before any content is added, so this comes before
    	// super.onCreate and setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
		
		    getWindow().takeSurface(null);
		    setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		    getWindow().setFormat(PixelFormat.RGBX_8888);
		    
		    // The UnityPlayer has to exist before its settings are read and before it is set as
		    // the content view.
		    mUnityPlayer = new UnityPlayer(this);
		    if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
		      getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		    // Fullscreen applies in every case.
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    strTemp += "Hello World";
		    setContentView(mUnityPlayer);
		    mUnityPlayer.requestFocus();
			// mContext, mAct and mUIHandler are assigned before initElraVik, because the listeners
			// it registers use Exit and showTipDialog, which read these fields.
			mContext = this;
            ShareSDK.initSDK(mContext);
            mAct = this;
            mUIHandler = new Handler();
    	    // Must come before AnalyticsConfig.setChannel below, because it replaces
    	    // strCurPlatform with the channel name.
    	    initElraVik();//初始化SDK工具组件
    	    ElraVikAds.getInstance().preloadAds(1);

    	    UMGameAgent.setDebugMode(false);
    	    UMGameAgent.init(this);
    	    
            AnalyticsConfig.setAppkey("YOUR_UMENG_APPKEY");
            // Receives the channel that initElraVik stored, not the "360" default.
            AnalyticsConfig.setChannel(strCurPlatform);
    }
    
    
    public void Login(String name)
    {
    	// When already logged in, nothing is sent to the SDK and the name argument is not stored.
    	// The cached ID goes to the previously stored game object.
    	if(!mIsLogin)
    	{
	    	strGameObjectName = name;
	    	strTemp += "Login Called";
	    	 Log.d("**************valtaren*** " , "接收调用登陆消息");
	         ElraVikUser.getInstance().login();
    	}else
    	{
	    	 SendMessageToUnity(strGameObjectName,"onLoginSuccess", mUserID);
    	}
    }
    
    public void Logout()
    {
    }
    
	@Override
	protected void onDestroy()
	{
		// The base class is destroyed first. Plugin teardown, the ElraVik release and the Unity
		// quit follow in that order.
		super.onDestroy();

		// "destory" is passed as spelled. The user plugin runs its teardown before ElraVik is
		// released and Unity quits.
		ElraVikUser.getInstance().callFunction("destory");
		ElraVik.getInstance().release();
    	mUnityPlayer.quit();
	}
	  @Override
	  protected void onNewIntent(Intent intent)
	  {
	    // The plugin wrapper sees the new intent before the base activity does.
	    PluginWrapper.onNewIntent(intent);
	    super.onNewIntent(intent);
	  }
	  
	 
	  /**
	   * Plugins and Unity pause before the base class, and Umeng session tracking pauses last.
	   */
	  @Override
	  protected void onPause(){
	    PluginWrapper.onPause();
		mUnityPlayer.pause();
	    super.onPause();
	    UMGameAgent.onPause(this);
	  }
	  
	  @Override
	  protected void onResume(){
	    PluginWrapper.onResume();
	    mUnityPlayer.resume();
	    super.onResume();
	    UMGameAgent.onResume(this);
	    // isAppForeground is false only if onStop found the app in the background. Coming back
	    // then calls the user plugin's "pause" function once and resets the flag.
	    if (!isAppForeground) {
	       ElraVikUser.getInstance().callFunction("pause");
	       isAppForeground = true;
	     }
	  }
	  
	  @Override
	  public void onConfigurationChanged(Configuration newConfig)
	  {
	    super.onConfigurationChanged(newConfig);
	    mUnityPlayer.configurationChanged(newConfig);
	  }
	  
	  @Override
	  public void onWindowFocusChanged(boolean hasFocus)
	  {
	    super.onWindowFocusChanged(hasFocus);
	    mUnityPlayer.windowFocusChanged(hasFocus);
	  }
	  
	  @Override
	  public boolean dispatchKeyEvent(KeyEvent event)
	  {
	    // ACTION_MULTIPLE events go straight to Unity; all others take the normal dispatch path into
	    // onKeyDown and onKeyUp.
	    if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
	      return mUnityPlayer.injectEvent(event); 
	    return super.dispatchKeyEvent(event);
	  }
	  
	  /**
	   * Key and motion events are handed to Unity, and its result tells Android whether the event
	   * was consumed.
	   */
	  public boolean onKeyUp(int keyCode, KeyEvent event)
	  {
	    return mUnityPlayer.injectEvent(event);
	  }
	  
	  public boolean onKeyDown(int keyCode, KeyEvent event)
	  {
	    return mUnityPlayer.injectEvent(event);
	  }
	  
	  public boolean onTouchEvent(MotionEvent event)
	  {
	    return mUnityPlayer.injectEvent(event);
	  }
	  
	  public boolean onGenericMotionEvent(MotionEvent event)
	  {
	    return mUnityPlayer.injectEvent(event);
	  }
		private boolean isAppForeground = true;
		/**
		 * Returns true only when a running process named after this package has foreground
		 * importance. A null process list counts as background.
		 */
		public boolean isAppOnForeground() {
		        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		        String packageName = getApplicationContext().getPackageName();
		        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		        if (appProcesses == null)
		            return false;

		        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
		            // The name of the process that this object is associated with.
		            if (appProcess.processName.equals(packageName)
		                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
		                return true;
		            }
		        }
		        return false;
		    }
		@Override
		  protected void onStop()
		  {
		    // Only the "baidu" channel forwards onStop to the plugin wrapper.
		    if(strCurPlatform.equals("baidu"))
		    	PluginWrapper.onStop();
		    super.onStop();
	        // Checked after super.onStop, so the result reflects the app's state after this
	        // activity has stopped.
	        if (!isAppOnForeground()) {
	        	isAppForeground = false;
	        }
		  }
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Results reach the base class first and then the plugin wrapper.
            PluginWrapper.onActivityResult(requestCode, resultCode, data);
		}
		
		public void ShowShare(String title, String content, String platurl, String imgurl, String resultGameObjectName){
			// Each share call's callback captures its own reply target, so overlapping shares do
			// not overwrite the shared strGameObjectName field.
			OnekeyShare oks = new OnekeyShare();
			//关闭sso授权
			oks.disableSSOWhenAuthorize(); 

			// 分享时Notification的图标和文字
			oks.setNotification(R.drawable.app_icon, "天天爱美丽");
			oks.setTitle(title);
			oks.setUrl(platurl);
			oks.setText(content);
			// The image is given as a URL here. ShowShareLocalPicture passes a local file path
			// instead.
			oks.setImageUrl(imgurl);
			oks.setComment(content);
			oks.setSite(platurl);
			oks.setSiteUrl(platurl);
			oks.setCallback(new PlatformActionListener(){
				 
		        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		        	SendMessageToUnity(resultGameObjectName,"onShareSuccess", "");
		        }

		        public void onError(Platform platform, int action, Throwable t) {
		        	SendMessageToUnity(resultGameObjectName,"onShareFailed", "");
		        }

		        public void onCancel(Platform platform, int action) {
		        	SendMessageToUnity(resultGameObjectName,"onShareCancel", "");
		        }

		    });
			
			// 启动分享GUI
			oks.show(this);
		}
		
		/**
		 * Identical to ShowShare apart from the image source. Replies go to resultGameObjectName
		 * through the same three callback names.
		 */
		public void ShowShareLocalPicture(String title, String content, String platurl, String imgfile, String resultGameObjectName){
			OnekeyShare oks = new OnekeyShare();
			//关闭sso授权
			oks.disableSSOWhenAuthorize(); 

			// 分享时Notification的图标和文字
			oks.setNotification(R.drawable.app_icon, "天天爱美丽");
			oks.setTitle(title);
			oks.setUrl(platurl);
			oks.setText(content);
			// imagePath是图片的本地路径
			oks.setImagePath(imgfile);
			oks.setComment(content);
			oks.setSite(platurl);
			oks.setSiteUrl(platurl);
			oks.setCallback(new PlatformActionListener(){
				 
		        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		        	SendMessageToUnity(resultGameObjectName,"onShareSuccess", "");
		        }

		        public void onError(Platform platform, int action, Throwable t) {
		        	SendMessageToUnity(resultGameObjectName,"onShareFailed", "");
		        }

		        public void onCancel(Platform platform, int action) {
		        	SendMessageToUnity(resultGameObjectName,"onShareCancel", "");
		        }

		    });
			
			// 启动分享GUI
			oks.show(this);
		}		
		
		
		/**
		 * If the plugin has its own exit function, that function handles the exit and Unity gets
		 * no message. Otherwise Unity receives onExitGame on the given object.
		 */
		public void ExitGame(String resultGameObjectName){
			String name = "exit";
            if (ElraVikUser.getInstance().isFunctionSupported(name)) {
                 ElraVikUser.getInstance().callFunction(name);
            } else {
                //execute your exit logic
            	SendMessageToUnity(resultGameObjectName,"onExitGame", "");
            }
		}
		
    /**
     * amount is divided by 100 to give the price, so 600 becomes "6.0". payID must parse as an
     * int, otherwise parseInt throws before any order is sent.
     */
    public void Pay(int amount,String payID,String amount2,String payResultGameObjectName) {

		strGameObjectName = payResultGameObjectName;
		mProductInfo = new HashMap<String, String>();
		mProductInfo.put("Product_Price", String.valueOf(amount / 100.0f));
		mProductInfo.put("Product_Id",payID);
		// IDs from 2 to 10 inclusive get one product name, and every other ID gets the other.
		int id = Integer.parseInt(payID);
		if(id >= 2 && id <= 10)
			mProductInfo.put("Product_Name","宝石" );
		else
			mProductInfo.put("Product_Name","礼包" );
		mProductInfo.put("Server_Id","13");
		mProductInfo.put("Product_Count","1");
		mProductInfo.put("Role_Id","1");
		mProductInfo.put("Role_Name","1");
		mProductInfo.put("Role_Grade","1");
		mProductInfo.put("Role_Balance","1");
		// The extra field is the product ID joined to "1" by "*", e.g. "5*1".
		mProductInfo.put("EXT",payID + "*" + "1");
			
		  ArrayList<String> plugins = AnySDKIAP.getInstance().getPluginId();
		  // The order goes out only when exactly one IAP plugin is registered. With zero or
		  // several plugins no payment starts and no callback follows.
		  if(plugins.size() == 1)
		  AnySDKIAP.getInstance().payForProduct(plugins.get(0),mProductInfo);

		if(myDialog != null)
			myDialog.dismiss();
  	
  }
    public void showTipDialog() {
    	// IAP callbacks may arrive off the main thread, so the dialog is built and shown inside a
    	// runnable posted to the UI handler.
    	mUIHandler.post(new Runnable() {
    		public void run() {
    	new AlertDialog.Builder(mAct).setTitle("警告!").setMessage("支付进行中...")
		.setPositiveButton("NO", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
	        	// The "NO" button clears the plugin's pay state, and the "YES" button only closes
	        	// the dialog.
	        	AnySDKIAP.getInstance().resetPayState();
			}
		}).setNegativeButton("YES", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create().show();
    	};
    	});
    }
    
    
    /**
     * Same flow as the other Pay, except that the caller supplies the product name and payID is
     * never parsed. The price is amount divided by 100, e.g. 1200 gives "12.0".
     */
    public void Pay(int amount,String payID,String amount2,String productName,String payResultGameObjectName) {
 	
		strGameObjectName = payResultGameObjectName;
		mProductInfo = new HashMap<String, String>();
		mProductInfo.put("Product_Price", String.valueOf(amount / 100.0f));
		mProductInfo.put("Product_Id",payID );
		mProductInfo.put("Product_Name",productName );
		mProductInfo.put("Server_Id","13");
		mProductInfo.put("Product_Count","1");
		mProductInfo.put("Role_Id","1");
		mProductInfo.put("Role_Name","1");
		mProductInfo.put("Role_Grade","1");
		mProductInfo.put("Role_Balance","1");
		mProductInfo.put("EXT",payID + "*" + "1");
			
		  ArrayList<String> plugins = AnySDKIAP.getInstance().getPluginId();
		  if(plugins.size() == 1)
		  AnySDKIAP.getInstance().payForProduct(plugins.get(0),mProductInfo);

		if(myDialog != null)
			myDialog.dismiss();
	
}
}
