package com.umeng.update;

/**
 * Stand-in for Umeng's update download callback (see UmengUpdateAgent).
 */
public interface UmengDownloadListener {
	void OnDownloadStart();

	void OnDownloadUpdate(int progress);

	void OnDownloadEnd(int result, String file);
}
