/*
 * Unlike ActivityTestBase, it resets no plugin state and asserts nothing, so it only shows a run.
 */
package com.valtaren.gplan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import server.LoginOrderServer;

/**
 * The start, doing the hosts' part and no more: it starts the login and order server stand-in on
 * this machine and points the JVM's proxy at it, launches the activity as Android does, then calls
 * Login and Pay as the game's scripts do and runs the main looper until their answers have come.
 * The log, with each message that reaches Unity (tag Unity), goes to standard output.
 * Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() throws Exception {
		// Prints every Log call, the Unity tag among them, as it is made.
		ShadowLog.stream = System.out;
		LoginOrderServer server = new LoginOrderServer();
		server.useAsProxy();
		UnityPlayerNativeActivity activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
		activity.Login("GameRoot");
		ActivityTestBase.awaitUnity(1);
		activity.Pay(600, "5", "", "GameRoot");
		// The count is cumulative, so 2 waits for the pay answer after the login answer.
		ActivityTestBase.awaitUnity(2);
		// Stopped only after both answers have come, since the requests go through it.
		server.stop();
	}
}
