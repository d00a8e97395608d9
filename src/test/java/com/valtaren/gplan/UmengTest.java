/*
 * Checks the update answer that InitUM gives and the Umeng log line that each analytics call
 * produces.
 */
package com.valtaren.gplan;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class UmengTest extends ActivityTestBase {
	@Test
	public void initUmTellsTheDownloadPanelThereIsNoUpdate() throws InterruptedException {
		activity.InitUM();
		assertEquals(Arrays.asList("Panel-DownLoad.UmCallback_NoUpdate()"), awaitUnity(1));
	}

	@Test
	public void analyticsReachUmengWithWhatTheyCarry() {
		// Drops the log lines from the start, such as setChannel xiaomi, so only these calls are
		// compared.
		ShadowLog.clear();
		activity.EntryScene("Shop");
		activity.QuitScene("Shop");
		activity.onEvent("open");
		activity.onEvent("buy", "gem", 5);
		activity.PayAgent(6, 60, 21);
		activity.PayAgent(6, "gem", 1, 6, 21);
		activity.startLevel("1");
		activity.finishLevel("1");
		activity.failLevel("2");
		// Example: PayAgent(6, 60, 21) logs cash=6.0 coin=60.0, with the counts as decimals.
		// onEvent with a value logs a one-entry map.
		assertEquals(Arrays.asList("onPageStart Shop", "onPageEnd Shop", "onEvent open", "onEvent buy {gem=5}",
				"pay cash=6.0 coin=60.0 channel=21", "pay cash=6.0 item=gem amount=1 price=6.0 channel=21",
				"startLevel 1", "finishLevel 1", "failLevel 2"), logs("Umeng"));
	}
}
