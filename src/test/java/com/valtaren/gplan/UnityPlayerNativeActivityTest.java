/*
 * Checks what the activity's start sets up, the answers it gives the scripts, its lifecycle and
 * input handlers, and the two ways it tears the framework down.
 */
package com.valtaren.gplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.elravik.framework.XiaoMiWrapper;
import com.elravik.framework.java.AnySDKIAP;
import com.elravik.framework.java.ElraVikUser;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class UnityPlayerNativeActivityTest extends ActivityTestBase {
	@Test
	public void startLoadsTheXiaoMiPluginsFromTheSettingsAndInitsTheSdk() {
		// "3" is the id of the one payment plugin that the settings load.
		assertEquals(Arrays.asList("3"), AnySDKIAP.getInstance().getPluginId());
		assertTrue(ElraVikUser.getInstance().isFunctionSupported("login"));
		assertTrue(XiaoMiWrapper.isInited());
		// After start, both the platform name and Umeng's channel read xiaomi.
		assertEquals("xiaomi", activity.GetPlatformName());
		assertTrue(logs("Umeng").contains("setChannel xiaomi"));
	}

	@Test
	public void answersForTheScripts() {
		PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
		Signature signature = new Signature("0a0b0c");
		// The package info is changed before GetApkHash reads it, so the hash is this signature's
		// hashCode.
		info.signatures = new Signature[] { signature };
		activity.SetPlayerInfo("Ann", "3");
		assertEquals("Begin. Hello World", activity.GetString());
		assertEquals(signature.hashCode(), activity.GetApkHash());
		assertEquals("1.0", activity.GetVersionName());
	}

	@Test
	public void lifecycleAndInputRunAndDestroyReleasesTheFramework() {
		// Each input handler must report the event as handled.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 2)));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		controller.configurationChange(new Configuration()).windowFocusChanged(false).newIntent(new Intent());
		activity.onActivityResult(1, 0, null);
		// destroy releases the framework, which leaves AnySDKIAP with no plugin ids.
		controller.pause().stop().restart().start().resume().pause().stop().destroy();
		assertEquals(Collections.emptyList(), AnySDKIAP.getInstance().getPluginId());
	}

	@Test
	public void destoryElraVikReleasesTheFrameworkAndEndsTheProcess() {
		activity.DestoryElraVik("GameRoot");
		assertEquals(Collections.emptyList(), AnySDKIAP.getInstance().getPluginId());
		// ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void exitGameLetsUnityExitAsXiaoMiHasNoExitFunction() throws InterruptedException {
		activity.OpenBBS();
		activity.ExitGame("GameRoot");
		// OpenBBS runs first and adds no Unity message, so onExitGame is the only message.
		assertEquals(Arrays.asList("GameRoot.onExitGame()"), awaitUnity(1));
	}
}
