/*
 * Tests the billing plugin through what reaches its Unity listeners. setUp gives it a fresh
 * activity, the object name and the listener names. Entry points are called reflectively through
 * Unity.call, and Unity.sentTo reads back the messages each listener received. Whether a purchase
 * flow is paid is set by the static BillingClient.setNextFlowPaid, and prices come from the
 * catalog BillingClient reads.
 */
package com.lanmevia.googleiapplugin;

import static com.unity3d.player.Unity.OBJECT;
import static com.unity3d.player.Unity.call;
import static com.unity3d.player.Unity.sentTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GoogleIAPPluginTest {
    /**
     * One inapp product that the catalog lists, so a purchase of gem_100 reaches the billing flow.
     */
    private static final String GEM_100 = "{\"products\":[{\"product_id\":\"gem_100\",\"product_type\":\"inapp\"}]}";

    private final GoogleIAPPlugin plugin = GoogleIAPPlugin.instance();

    @Before
    public void setUp() {
        plugin.setContext(Robolectric.buildActivity(Activity.class).setup().get());
        plugin.setObjectName(OBJECT);
        plugin.setProductDetailsResponseListenerName("OnProductDetails");
        plugin.setPurchaseProductListenerName("OnPurchase");
        // The flag is static and is cleared only by a paid flow, so a test that sets it but never
        // completes a flow would leak it into the next test; setUp resets it.
        BillingClient.setNextFlowPaid(false);
    }

    @Test
    public void initializeSendsTheCatalogProductsAskedFor() throws Exception {
        // no_such_product has no catalog entry, so getProperty gives "" and its split has one
        // element, failing entry.length == 3; it is dropped and the other two keep their request
        // order.
        call(plugin, "Initialize", "{\"products\":[{\"product_id\":\"gem_100\",\"product_type\":\"inapp\"},"
                + "{\"product_id\":\"no_such_product\",\"product_type\":\"inapp\"},"
                + "{\"product_id\":\"gold_1200\",\"product_type\":\"inapp\"}]}");

        // KRW has zero default fraction digits and USD has two, which is why one price has no
        // decimals and the other has cents.
        assertEquals(Collections.singletonList("{\"ret\":0,\"products\":["
                + "{\"product_id\":\"gem_100\",\"product_type\":\"inapp\",\"localized_isocurrencycode\":\"USD\",\"localized_price\":\"$0.99\"},"
                + "{\"product_id\":\"gold_1200\",\"product_type\":\"inapp\",\"localized_isocurrencycode\":\"KRW\",\"localized_price\":\"₩1,200\"}]}"),
                sentTo("OnProductDetails"));
    }

    @Test
    public void initializeWithMalformedJsonSendsRet2() throws Exception {
        // The product lacks product_type, and the plugin is expected to answer {"ret":2} on the
        // purchase listener, sending nothing to OnProductDetails.
        call(plugin, "Initialize", "{\"products\":[{\"product_id\":\"gem_100\"}]}");

        assertEquals(Collections.singletonList("{\"ret\":2}"), sentTo("OnPurchase"));
        assertTrue(sentTo("OnProductDetails").isEmpty());
    }

    @Test
    public void paidPurchaseIsConsumedAndSent() throws Exception {
        call(plugin, "Initialize", GEM_100);
        // Set after Initialize so that the purchase flow consumes it; launchBillingFlow clears it
        // after one paid flow.
        BillingClient.setNextFlowPaid(true);
        call(plugin, "PurchaseProduct", "gem_100");

        assertEquals(1, sentTo("OnPurchase").size());
        JSONObject sent = new JSONObject(sentTo("OnPurchase").get(0));
        assertEquals(0, sent.getInt("ret"));
        assertEquals("gem_100", sent.getString("product_id"));
        // json is the purchase's original JSON, whose productId BillingClient fills from the first
        // product of the flow.
        assertEquals("gem_100", new JSONObject(sent.getString("json")).getString("productId"));
        assertFalse(sent.getString("signature").isEmpty());
    }

    @Test
    public void unpaidPurchaseSendsRet1() throws Exception {
        call(plugin, "Initialize", GEM_100);
        call(plugin, "PurchaseProduct", "gem_100");

        assertEquals(Collections.singletonList("{\"ret\":1}"), sentTo("OnPurchase"));
    }

    @Test
    public void purchaseOfAProductNotQueriedSendsRet4() throws Exception {
        call(plugin, "Initialize", GEM_100);
        // gold_1200 is in the catalog but was not in this Initialize list, and the plugin is
        // expected to refuse it with {"ret":4}.
        call(plugin, "PurchaseProduct", "gold_1200");

        assertEquals(Collections.singletonList("{\"ret\":4}"), sentTo("OnPurchase"));
    }
}
