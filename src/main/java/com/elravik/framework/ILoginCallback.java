/*
 * Reports a login outcome as a code and a message, through onSuccessed or onFailed.
 */
package com.elravik.framework;

/**
 * Result of a channel SDK login together with the login server's token check.
 */
public interface ILoginCallback {
	void onSuccessed(int code, String msg);

	void onFailed(int code, String msg);
}
