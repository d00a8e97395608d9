package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK's entry point (no registry serves ShareSDK). Sharing goes through
 * Android's own share chooser (see OnekeyShare), which needs no set-up.
 */
public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
