package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.PlatformActionListener;

import java.io.File;
import java.util.HashMap;

/**
 * Stand-in for ShareSDK's one-key share (no registry serves ShareSDK). show() hands the title,
 * the text with the URL, and the local image where one is given to Android's share chooser
 * (ACTION_SEND), then reports onComplete; onError with the exception when nothing can take it.
 * The chooser has no place for the notification, comment, site or image URL, which are taken and
 * not used.
 */
public class OnekeyShare {
	private String mTitle;
	private String mText;
	private String mUrl;
	private String mImagePath;
	private PlatformActionListener mCallback;

	/**
	 * Does nothing here, unlike ShareSDK, where it makes authorization use a web page instead of
	 * the platform's own app.
	 */
	public void disableSSOWhenAuthorize() {
	}

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setText(String text) {
		mText = text;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setImagePath(String imagePath) {
		mImagePath = imagePath;
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setCallback(PlatformActionListener callback) {
		mCallback = callback;
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
		send.putExtra(Intent.EXTRA_TEXT, mUrl == null ? mText : mText + " " + mUrl);
		if (mImagePath == null) {
			send.setType("text/plain");
		} else {
			send.setType("image/*");
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mImagePath)));
		}
		try {
			context.startActivity(Intent.createChooser(send, mTitle));
		} catch (RuntimeException e) {
			mCallback.onError(null, 0, e);
			return;
		}
		// Reported as soon as the chooser opens, before anything is shared, with a null platform;
		// ShareSDK reports only after the share ends.
		mCallback.onComplete(null, 0, new HashMap<String, Object>());
	}
}
