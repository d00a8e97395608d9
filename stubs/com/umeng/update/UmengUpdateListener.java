package com.umeng.update;

/**
 * Stand-in for Umeng's update check callback (see UmengUpdateAgent).
 */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
