package com.umeng.update;

/**
 * Stand-in for Umeng's update dialog callback (see UmengUpdateAgent).
 */
public interface UmengDialogButtonListener {
	void onClick(int status);
}
