/*
 * Each test gets a new server, with the JVM's proxy pointed at it, and a started activity. The
 * Unity and SDK messages are read back from ShadowLog by tag, and await drives the main looper so
 * that posted answers arrive.
 */
package com.valtaren.gplan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elravik.framework.XiaoMiWrapper;
import com.elravik.framework.java.AnySDKIAP;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import server.LoginOrderServer;

/**
 * Starts the login and order server stand-in, then the activity as Android starts it, in a fresh
 * process: the framework's and the XiaoMi plugins' static state starts over.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTestBase {
	protected LoginOrderServer server;
	protected ActivityController<UnityPlayerNativeActivity> controller;
	protected UnityPlayerNativeActivity activity;

	@Before
	public void startActivity() throws Exception {
		server = new LoginOrderServer();
		server.useAsProxy();
		// Cleared before setup, since starting the activity inits the SDK and a test checks that
		// it did.
		Field inited = XiaoMiWrapper.class.getDeclaredField("sIsInited");
		inited.setAccessible(true);
		inited.setBoolean(null, false);
		XiaoMiWrapper.setIsLogined(false);
		// The payment guard lives in the AnySDKIAP singleton, so it is cleared here too.
		AnySDKIAP.getInstance().resetPayState();
		controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Runs the main looper, as the app's main thread does, until the condition holds or 10 s have
	 * passed.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// On timeout it returns quietly and leaves the test's assertion to fail.
		long end = System.currentTimeMillis() + 10000;
		do {
			// idle runs the tasks queued so far, such as postForm's answers. The sleep gives the
			// network threads time to finish.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	/**
	 * The messages that have reached Unity once there are count of them, as "object.method(param)".
	 */
	static List<String> awaitUnity(int count) throws InterruptedException {
		// If fewer messages arrive in time, the shorter list is returned and the caller's
		// assertEquals shows it.
		await(() -> logs("Unity").size() >= count);
		return logs("Unity");
	}

	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
