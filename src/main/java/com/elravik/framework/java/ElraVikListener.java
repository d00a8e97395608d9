/*
 * AnySDKIAP and ElraVikUser each hold one, set through setListener.
 */
package com.elravik.framework.java;

/**
 * Receives the codes and messages that the loaded plugins report.
 */
public interface ElraVikListener {
	void onCallBack(int code, String msg);
}
