/*
 * Exercises the Google Play billing path through native requests. The tests fill IabHelper's
 * static CATALOG of sku details and its OWNED purchases keyed by sku, send price, payment and
 * delivery requests, and read what reaches Lua, Tapjoy and TalkingData. pay starts the purchase
 * screen and answers it as the store would, and GameTestBase clears both maps before each test.
 */
package com.zensatra.dnd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.googlepay.IabHelper;
import com.android.googlepay.IabResult;
import com.android.googlepay.Purchase;
import com.android.googlepay.SkuDetails;
import com.zensatra.dnd.GameTestBase;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

public class BillingTest extends GameTestBase {
	/**
	 * Fields are split on |; the sku is the second, and the TalkingData lines in the paid test
	 * show Diamonds, 4.5, USD and 60 taken from the later fields.
	 */
	private static final String PAY = "1|skuA|2|Diamonds|4|5|6|7|4.5|USD|60";

	private static String json(String orderId, String sku) {
		return "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + sku + "\",\"purchaseToken\":\"t-" + orderId + "\"}";
	}

	private static void own(String orderId, String sku) throws Exception {
		// Owned purchases are keyed by sku, so owning the same sku twice keeps only the later
		// purchase.
		IabHelper.OWNED.put(sku, new Purchase(IabHelper.ITEM_TYPE_INAPP, json(orderId, sku), "sig-" + orderId));
	}

	/** Starts the purchase screen through 1003 and answers it with the given result. */
	private ShadowActivity.IntentForResult pay(int resultCode, Intent data) {
		call(1003, PAY);
		ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
		shadowOf(game).receiveResult(screen.intent, resultCode, data);
		idle();
		return screen;
	}

	private static Intent paid(String orderId, String sku) {
		return new Intent().putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA, json(orderId, sku))
				.putExtra(IabHelper.RESPONSE_INAPP_SIGNATURE, "sig-" + orderId);
	}

	@Test
	public void pricesListTheSkusWithDetailsThenTheOwnedPurchases() throws Exception {
		IabHelper.CATALOG.put("skuB", new SkuDetails("{\"productId\":\"skuB\",\"price\":\"$1.99\"}"));
		IabHelper.CATALOG.put("skuA", new SkuDetails("{\"productId\":\"skuA\",\"price\":\"$0.99\"}"));
		own("order1", "skuC");
		call(1002, "skuA|skuX|skuB");
		// skuX has no details and is left out; prices follow the requested order rather than the
		// catalog's, and each owned purchase follows as its own lOnBuySuccess line.
		assertEquals(Arrays.asList("lOnFindPriceSuccess|skuA|$0.99|skuB|$1.99",
				"lOnBuySuccess|skuC|order1|sig-order1|" + json("order1", "skuC")), lua());
	}

	@Test
	public void paymentStartsThePurchaseScreenAndAPaidResultIsDeliveredAndTracked() throws Exception {
		IabHelper.CATALOG.put("skuA", new SkuDetails("{\"productId\":\"skuA\",\"price\":\"$4.50\"}"));
		call(1002, "skuA");
		// Logs from the price fetch are cleared so that only the payment's effects are counted.
		clearLogs();
		ShadowActivity.IntentForResult screen = pay(Activity.RESULT_OK, paid("order9", "skuA"));
		assertEquals(11011, screen.requestCode);
		assertEquals("skuA", screen.intent.getStringExtra(IabHelper.EXTRA_SKU));
		assertEquals(Arrays.asList("lOnBuySuccess|skuA|order9|sig-order9|" + json("order9", "skuA")), lua());
		assertEquals(1, logs("Tapjoy").size());
		assertTrue(logs("Tapjoy").get(0).startsWith("trackPurchase {\"productId\":\"skuA\""));
		// The charge is reported only because prices were fetched first; in the next test a
		// payment without a fetch reaches Lua but not TalkingData.
		assertEquals(Arrays.asList("onChargeRequest order9 Diamonds 4.5 USD 60.0 GooglePlay", "onChargeSuccess order9"),
				logs("TalkingData"));
		assertTrue(IabHelper.OWNED.containsKey("skuA"));
	}

	@Test
	public void paymentWithoutFetchedPricesIsDeliveredButNotTracked() {
		clearLogs();
		pay(Activity.RESULT_OK, paid("order9", "skuA"));
		assertEquals(1, lua().size());
		assertEquals(Collections.emptyList(), logs("TalkingData"));
	}

	@Test
	public void canceledPaymentTellsLuaNothing() {
		pay(Activity.RESULT_CANCELED, null);
		// A RESULT_OK carrying no purchase data is treated like a cancel.
		pay(Activity.RESULT_OK, new Intent());
		assertEquals(Collections.emptyList(), lua());
		assertTrue(IabHelper.OWNED.isEmpty());
	}

	@Test
	public void resultForAnotherRequestLeavesThePurchaseWaiting() {
		call(1003, PAY);
		ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
		// A result with another request code is ignored, so the real answer for the open screen
		// still delivers afterwards.
		Cocos2dxHelper.getSdk().activityOnResult(12345, Activity.RESULT_OK, paid("order9", "skuA"));
		assertEquals(Collections.emptyList(), lua());
		shadowOf(game).receiveResult(screen.intent, Activity.RESULT_OK, paid("order9", "skuA"));
		assertEquals(1, lua().size());
	}

	@Test
	public void deliveryConsumesTheOwnedPurchaseWithThatOrderIdOnly() throws Exception {
		own("order1", "skuA");
		own("order2", "skuB");
		// An order id that no owned purchase has consumes nothing.
		call(1004, "order3");
		assertEquals(2, IabHelper.OWNED.size());
		call(1004, "order1");
		assertEquals(Collections.singleton("skuB"), IabHelper.OWNED.keySet());
		call(1002, "skuA");
		// skuA is no longer in the catalog, so its price message is empty, and order2 is the only
		// purchase still owned.
		assertEquals(Arrays.asList("lOnFindPriceSuccess|", "lOnBuySuccess|skuB|order2|sig-order2|" + json("order2", "skuB")), lua());
	}

	@Test
	public void resultMessageCarriesTheResponseDescription() {
		// A blank message is replaced by the code and its description; otherwise the description
		// is added after the message.
		assertEquals("1:User Canceled", new IabResult(1, " ").getMessage());
		assertEquals("timeout (response: 42:Unknown)", new IabResult(42, "timeout").getMessage());
		assertTrue(new IabResult(7, null).isFailure());
	}

	@Test
	public void destroyDisposesBillingSoPricesAndPaymentDoNothing() throws Exception {
		own("order1", "skuA");
		// After destroy neither request reaches Lua or starts a screen, even though a purchase is
		// owned.
		controller.pause().stop().destroy();
		call(1002, "skuA");
		call(1003, PAY);
		assertEquals(Collections.emptyList(), lua());
		assertNull(shadowOf(game).getNextStartedActivityForResult());
	}
}
