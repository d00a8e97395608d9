/*
 * postForm calls exactly one of these per request, on the main thread.
 */
package com.elravik.Util;

/**
 * Answer to a request that the framework sends for a plugin, given on the main thread.
 */
public interface SdkHttpListener {
	void onResponse(String response);

	void onError();
}
