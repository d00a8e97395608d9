/*
 * Runs an in-app purchase through the Xiaomi game SDK on the main thread. payForProduct checks
 * init, network and input, and logs the user in through XiaoMiWrapper if needed. getOrderId then
 * asks the server for an order id, addPayment checks and prices the product, and miUniPayOnline
 * hands a MiBuyInfo to MiCommplatform. Every outcome, including the SDK init started by the
 * constructor, goes through payResult to IAPWrapper.onPayResult. The fields are static, so all
 * instances share the last activity, instance and order id.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.elravik.Util.SdkHttpListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPOnlineXiaoMi implements InterfaceIAP {	
	/**
	 * Static so the static helpers and callbacks can reach them; each constructor overwrites both,
	 * so payResult reports against the most recently built instance.
	 */
	private static Activity mContext = null;
	private static IAPOnlineXiaoMi mIAPOnlineXiaoMi = null;
	private static boolean mDebug= false;
	private static final String LOG_TAG = "IAPOnlineXiaoMi";
	/**
	 * Written by the order-id response just before addPayment reads it, and returned by
	 * getOrderId(); it holds only the last successful order and is null before one.
	 */
	private static String mOrderId;
	private static final String ORDER_TYPE = "78";
	
	//constructor
	public IAPOnlineXiaoMi(Context context) {
		// The context must be an Activity or this cast throws ClassCastException.
		mContext = (Activity) context;
		mIAPOnlineXiaoMi  = this;
		// Starts SDK init; if UserXiaoMi already initialized the shared wrapper, the posted init
		// step does nothing and reports nothing.
		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}
	
	public void payForProduct(final Hashtable<String, String> productInfo) {
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				// Checks run in this order, so an uninitialized SDK reports 6 even when the
				// network is down or productInfo is null.
				if( false == XiaoMiWrapper.isInited() ) {
					payResult(6,"inited fialed!");
					return;
				}				
				
				if( !Wrapper.networkReachable(mContext) ) {
					payResult(1,"Network not available!");
					return;
				}
				
				if( null == productInfo ) {
					LogD("ProductInfo error!");
					payResult(1,"ProductInfo error!");
					return;
				}
				
				// When no user is logged in, the order is requested only after login succeeds; a
				// login failure is forwarded with code 1 and the wrapper's message.
				if(false == XiaoMiWrapper.isLogined()) {
					XiaoMiWrapper.userLogin(mContext, new ILoginCallback(){
						
						@Override
						public void onSuccessed(int code, String msg) {
							getOrderId(productInfo);
						}
						
						@Override
						public void onFailed(int code, String msg) {
							payResult(1,msg);
						}
					});
				} else {
					getOrderId(productInfo);
				}
				
			}
		});
	}
	
	private static void getOrderId(final Hashtable<String,String> productInfo){
		// A null order info, built from the product and the current wrapper uid, ends the purchase
		// with code 4 before any server call.
		Hashtable<String,String> orderInfo = IAPWrapper.getOrderInfo(productInfo,
				XiaoMiWrapper.getUserID());
		if(null == orderInfo) {
			payResult(4, "something is null");
			return;
		}
		// Adds this plugin's fixed order type to the request sent to the server.
		orderInfo.put("order_type", ORDER_TYPE);
		LogD("orderInfo:" + orderInfo.toString());
		IAPWrapper.getPayOrderId(mContext, orderInfo, new  SdkHttpListener(){
			@Override
			public void onResponse(String msg) {
				LogD(msg);
				// The body must be JSON whose status is "ok" and whose data holds order_id.
				// Another status gives code 1, and a non-JSON body or a missing field throws
				// JSONException, which is also reported as code 1.
				try {
					JSONObject jsonObject = new JSONObject(msg);
					String st = jsonObject.getString("status");
					if(st != null && st.equals("ok")) {
						JSONObject data = jsonObject.getJSONObject("data");
						mOrderId = data.getString("order_id");
						addPayment(productInfo);
					} else {
						payResult(1,"status error");
					}
				} catch (JSONException e) {
					LogE("getPayOrderId response error", e);
					payResult(1,e.toString());
				}
			}
			
			@Override
			public void onError() {
				payResult(1,"getPayOrderId onError");				
			}
		});
	}


	@Override
	public void setDebugMode(boolean debug) {
		mDebug = debug;
	}

	@Override
	public String getSDKVersion() {
		return XiaoMiWrapper.getSDKVersion();
	}

	@Override
	public String getPluginVersion() {
		return XiaoMiWrapper.getPluginVersion();
	}
	
	@Override
	public String getPluginId() {
		return XiaoMiWrapper.getPluginId();
	}

	@Override
	public String getOrderId() {
		return mOrderId;
	}
	
	private void configDeveloperInfo(Hashtable<String,String> cpInfo) {
		LogD("initDeveloperInfo invoked " + cpInfo.toString());
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				// Only the first init attempt reports: success sends 5 and failure sends 6. Once
				// the wrapper is inited, this runnable does nothing.
				if( false == XiaoMiWrapper.isInited() ) {
					boolean ret = XiaoMiWrapper.initSDK(mContext,cpInfo);
					if(ret) {
						payResult(5,"initSDK successed!");
					}  else {
						payResult(6, "initSDK failed!");
					}
				}
			}
		});
	}
	
	private static void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }
	
	private static void LogD(String msg) {
        if (mDebug) {
            Log.d(LOG_TAG, msg);
        }
    }
	
	/**
	 * IAPWrapper receives the result before it is logged, so logging never delays or blocks the
	 * report.
	 */
	private static void payResult(int ret, String msg) {
		IAPWrapper.onPayResult(mIAPOnlineXiaoMi, ret, msg);
		LogD("XiaoMi result : " + ret + " msg : " + msg);
	}
	
	private static void addPayment(
			Hashtable<String,String> info){
		String productId, productPrice, productName;
		String productCount, roleId, roleName, serverId;
		int count;
		try
		{
			productId = info.get("Product_Id");
			productPrice  = info.get("Product_Price");
			productName  = info.get("Product_Name");
			productCount  = info.get("Product_Count");
			roleId = info.get("Role_Id");
			roleName = info.get("Role_Name");
			serverId = info.get("Server_Id");
			// All seven fields are required; if any is missing, code 4 is reported and the SDK is
			// never called.
			if (null == productId || null == productPrice
					|| null == productName || null == productCount
					|| null == roleId || null == roleName
					|| null == serverId) {
				payResult(4, "something is null");
				return;
			}
			
			// A non-numeric price or count throws NumberFormatException, which the catch below
			// turns into code 1.
			float price = Float.parseFloat(productPrice);
			if (price < 1) // 元宝也需要最低支付1元
				price = 1;
			count = Integer.parseInt(productCount);
			// The price is truncated to int before multiplying. For example, price "1.5" with
			// count "3" gives 1*3 = 3, and price "0.5" is first raised to 1, so count 2 gives 2.
			int money = (int)price * count;
			miUniPayOnline(mOrderId,money,roleId,roleName,serverId,
					productId,count);
		}
		catch (Exception e) 
		{
			LogE("Error during payment",e);
			payResult(1, "getPayOrderId faild " + e.toString());
		}
	}
	
	private static void miUniPayOnline(String payOrderId,int money,String roleId,
			String roleName,String serverId,String productId,int count){
		MiBuyInfo miBuyInfo = new MiBuyInfo();
	    
	    String sPayMode = XiaoMiWrapper.getPayMode();
	    // The pay mode comes from XiaoMiPayMode in the developer info. Any value other than
	    // "money", including null, bills by product code and count instead of an amount.
	    if ("money".equals(sPayMode)) {
	    	miBuyInfo.setCpOrderId(payOrderId);
		    miBuyInfo.setCpUserInfo(roleId);
		    miBuyInfo.setAmount(money);
			
		    Bundle mBundle = new Bundle();
			// Fields this plugin does not track are sent as empty strings, and serverName carries
			// the server id.
			mBundle.putString("balance", "");
			mBundle.putString("vip", "");
			mBundle.putString("lv", "");
			mBundle.putString("partyName", "");
			mBundle.putString("roleName", roleName);
			mBundle.putString("roleId", roleId);
			mBundle.putString("serverName", serverId);
			miBuyInfo.setExtraInfo(mBundle);
			
			LogD("金额付费");
		} else {
			miBuyInfo.setCpOrderId(payOrderId);
			miBuyInfo.setProductCode(productId);
			miBuyInfo.setCount(count);
			
			LogD("计费代码计费");
		}
		int aError = MiCommplatform.getInstance().miUniPay(mContext, miBuyInfo,  
				new OnPayProcessListener() {
					@Override  
		            public void finishPayProcess(int code) 
		            {
						LogD("finishPayProcess " + "code : " + code);
		                // The SDK result maps as follows: 0 gives 0, -18004 gives 2, -18006
		                // reports nothing, and every other code, including -18003, gives 1.
		                switch(code)  
		                {  
		                    case 0: 	
		                    	payResult(0,"miUniPayOnline success");
		                        break;  
		                    case -18006: 	
		                    	// a pay process is already running; report nothing
		                        break;  
		                    case -18004: 	
		                    	payResult(2,"miUniPayOnline cancel");
		                        break;  
		                    case -18003:
		                    	payResult(1,"miUniPayOnline failed");
		                        break;
		                    default:
		                    	payResult(1,"miUniPayOnline failed");
		                        break;
		                }  
		            }
				});
		// A nonzero return from miUniPay reports code 1 at once, separately from whatever the
		// listener reports later.
		if(aError != 0)
			payResult(1,"miUniPayOnline failed!code=" + aError);
	}
}
