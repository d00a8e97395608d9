/*
 * Checks that both share calls open the system chooser with the expected send intent and report
 * success to their own object.
 */
package com.valtaren.gplan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

public class ShareTest extends ActivityTestBase {
	private Intent sharedIntent() {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the send intent in EXTRA_INTENT.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void sharesHandTheirContentToTheChooserAndReportSuccess() throws InterruptedException {
		activity.ShowShare("Title", "Text", "http://share.test/game", "http://share.test/a.png", "ShareRoot");
		Intent text = sharedIntent();
		assertEquals("Title", text.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text and the link are joined with one space.
		assertEquals("Text http://share.test/game", text.getStringExtra(Intent.EXTRA_TEXT));
		activity.ShowShareLocalPicture("Title", "Text", "http://share.test/game", "/sdcard/shot.png", "PictureRoot");
		// The local picture goes as a file Uri in EXTRA_STREAM.
		assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), sharedIntent().getParcelableExtra(Intent.EXTRA_STREAM));
		// Each call answers the object named in it.
		assertEquals(Arrays.asList("ShareRoot.onShareSuccess()", "PictureRoot.onShareSuccess()"), awaitUnity(2));
	}
}
