/*
 * Drives Login through the activity and checks the messages Unity receives for a success, a
 * replay, an account switch, a refused token check and a cancel.
 */
package com.valtaren.gplan;

import static org.junit.Assert.assertEquals;

import com.elravik.framework.UserXiaoMi;
import com.elravik.framework.XiaoMiWrapper;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

public class LoginTest extends ActivityTestBase {
	/**
	 * ACCOUNT_UID is the user id that the login answers with.
	 */
	private static final String SUCCESS = "GameRoot.onLoginSuccess(" + MiCommplatform.ACCOUNT_UID + ")";
	private static final String FAILED = "GameRoot.onLoginFailed(5)";

	@Test
	public void loginChecksTheTokenAndARepeatReplaysIt() throws InterruptedException {
		activity.Login("GameRoot");
		assertEquals(Arrays.asList(SUCCESS), awaitUnity(1));
		activity.Login("Other");
		// The replay still names GameRoot, the first caller, not Other.
		assertEquals(Arrays.asList(SUCCESS, SUCCESS), awaitUnity(2));
	}

	@Test
	public void aLoginAfterAnAccountSwitchReplaysTheNewAccount() throws Exception {
		activity.Login("GameRoot");
		awaitUnity(1);
		// The channel SDK switches to another account, then reports the switch with code 15.
		Field uid = XiaoMiWrapper.class.getDeclaredField("sUid");
		uid.setAccessible(true);
		// Written through reflection as the account that the SDK switches to.
		uid.set(null, "20150002");
		UserXiaoMi.actionResult(15, "account switched");
		activity.Login("GameRoot");
		assertEquals(Arrays.asList(SUCCESS, "GameRoot.onChangleAccountSuccess(20150002)",
				"GameRoot.onLoginSuccess(20150002)"), awaitUnity(3));
	}

	@Test
	public void aRefusedOrUnansweredTokenCheckFailsTheLogin() throws InterruptedException {
		// A refused check and, after stop, an unreachable server both end in onLoginFailed(5).
		server.refuseLogins = true;
		activity.Login("GameRoot");
		assertEquals(Arrays.asList(FAILED), awaitUnity(1));
		server.stop();
		activity.Login("GameRoot");
		assertEquals(Arrays.asList(FAILED, FAILED), awaitUnity(2));
	}

	@Test
	public void aCancelledSdkLoginIsACancel() throws InterruptedException {
		// With -12 as the SDK's login answer, the test expects onLoginCancel rather than a
		// failure.
		MiCommplatform.getInstance().setLoginAnswer(-12);
		activity.Login("GameRoot");
		assertEquals(Arrays.asList("GameRoot.onLoginCancel()"), awaitUnity(1));
	}
}
