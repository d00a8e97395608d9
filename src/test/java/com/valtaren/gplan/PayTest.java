/*
 * Drives Pay through the activity. Each test checks the order the server receives, the SDK's pay
 * call and the Unity answer, for success, failure, cancel, no network, a payment already running
 * and a product without a name.
 */
package com.valtaren.gplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.elravik.framework.XiaoMiWrapper;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PayTest extends ActivityTestBase {
	private static final String FAILURE = "GameRoot.onBuyFailure()";

	private String onlyOrderId() {
		// Fails unless exactly one order reached the server.
		assertEquals(1, server.orders.size());
		return server.orders.keySet().iterator().next();
	}

	@Test
	public void payBeforeLoginLogsInOrdersAndPaysTheAmount() throws InterruptedException {
		MiCommplatform.getInstance().setPayAnswer(0);
		// Example: 600 with no prior login logs in first. The order's product_price is 6.0 and the
		// SDK is asked for amount=6, so the price is given in hundredths.
		activity.Pay(600, "5", "", "GameRoot");
		String success = awaitUnity(1).get(0);
		String orderId = onlyOrderId();
		assertEquals("GameRoot.onBuySuccess(" + orderId + ")", success);
		Map<String, String> order = server.orders.get(orderId);
		assertEquals(String.valueOf(MiCommplatform.ACCOUNT_UID), order.get("user_id"));
		assertEquals("5", order.get("product_id"));
		assertEquals("6.0", order.get("product_price"));
		// The name the order carries when Pay is given none.
		assertEquals("宝石", order.get("product_name"));
		assertEquals("78", order.get("order_type"));
		// The pay call is the SDK's second log line.
		assertTrue(logs("MiCommplatform").get(1).startsWith("miUniPay cpOrderId=" + orderId + " cpUserInfo=1 amount=6 "));
	}

	@Test
	public void anUnpaidPaymentAfterLoginFails() throws InterruptedException {
		activity.Login("GameRoot");
		awaitUnity(1);
		activity.Pay(600, "5", "", "GameRoot");
		// Without setPayAnswer, the SDK's pay ends in onBuyFailure.
		assertEquals(FAILURE, awaitUnity(2).get(1));
	}

	@Test
	public void theNamedPayInProductCodeModeSendsItsNameAndTheCode() throws InterruptedException {
		XiaoMiWrapper.setPayMode("code");
		MiCommplatform.getInstance().setPayAnswer(-18004);
		// This five-argument Pay names the product. In code mode the SDK gets productCode=12,
		// count=1 and amount=0 instead of a price.
		activity.Pay(600, "12", "", "月卡", "GameRoot");
		assertEquals(Arrays.asList("GameRoot.onBuyPayCancel()"), awaitUnity(1));
		String orderId = onlyOrderId();
		assertEquals("月卡", server.orders.get(orderId).get("product_name"));
		assertEquals("miUniPay cpOrderId=" + orderId + " cpUserInfo=null amount=0 productCode=12 count=1 extraInfo=null",
				logs("MiCommplatform").get(1));
	}

	@Test
	public void withoutNetworkThePaymentFails() throws InterruptedException {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		activity.Pay(600, "5", "", "GameRoot");
		assertEquals(Arrays.asList(FAILURE), awaitUnity(1));
		// No order is sent once networkReachable finds no active network.
		assertTrue(server.orders.isEmpty());
	}

	@Test
	public void aPayWhileTheLastRunsShowsTheDialogWhoseNoLetsTheNextThrough() throws InterruptedException {
		MiCommplatform.getInstance().setPayAnswer(-18006);
		activity.Pay(600, "5", "", "GameRoot");
		// -18006 leaves the first payment running, so the next Pay meets the dialog and sends no
		// second order.
		await(() -> logs("MiCommplatform").size() == 2);
		activity.Pay(600, "5", "", "GameRoot");
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("支付进行中...", shadowOf(dialog).getMessage().toString());
		assertEquals(1, server.orders.size());
		// After the positive button is clicked, the third Pay goes through and makes the second
		// order.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> !dialog.isShowing());
		MiCommplatform.getInstance().setPayAnswer(-18003);
		activity.Pay(600, "5", "", "GameRoot");
		assertEquals(Arrays.asList(FAILURE), awaitUnity(1));
		assertEquals(2, server.orders.size());
	}

	@Test
	public void aProductWithoutANameMakesNoOrderAndEndsThePayment() throws InterruptedException {
		activity.Pay(600, "5", "", null, "GameRoot");
		// Waits for the login, which still runs. No order and no Unity message follow it.
		await(XiaoMiWrapper::isLogined);
		assertTrue(server.orders.isEmpty());
		assertEquals(Collections.emptyList(), logs("Unity"));
		// The missing name ended the payment, so this Pay is not refused.
		activity.Pay(600, "5", "", "GameRoot");
		assertEquals(Arrays.asList(FAILURE), awaitUnity(1));
	}
}
