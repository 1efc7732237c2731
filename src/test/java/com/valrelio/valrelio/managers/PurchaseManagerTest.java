package com.valrelio.valrelio.managers;

import android.content.Context;
import android.os.Looper;

import com.shopify.buy3.Storefront;
import com.valrelio.standin.StandInServer;
import com.valrelio.standin.StorefrontApi;
import com.valrelio.valrelio.helpers.Utils;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {
    private StandInServer standIn;
    private final Context context = RuntimeEnvironment.getApplication();
    private String status;

    @Before
    public void startStandIn() throws Exception {
        standIn = StandInServer.start(0);
        NetworkManager.sharedManager().STOREFRONT = standIn.base() + "graphql";
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    /** Runs the main looper until the callback has set status (at most 5 s), and takes it. */
    private String answer() throws InterruptedException {
        for (int i = 0; i < 500 && status == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String answer = status;
        status = null;
        return answer;
    }

    private Storefront.CheckoutLineItem line(int index) {
        return PurchaseManager.sharedManager().currentCheckout.getLineItems().getEdges().get(index).getNode();
    }

    @Test
    public void theCheckoutFollowsTheCartAndIsPlacedOnlyOncePaid() throws Exception {
        PurchaseManager purchase = PurchaseManager.sharedManager();
        UserManager.sharedManager().cartItems = new JSONArray("[{\"variantID\":\"gid://shopify/ProductVariant/1011\",\"quantity\":\"2\",\"price\":\"24.00\"},"
                + "{\"variantID\":\"gid://shopify/ProductVariant/1021\",\"quantity\":\"1\",\"price\":\"45.00\"}]");
        purchase.createFreshCheckout((status, error) -> this.status = status, context);
        assertEquals("Success", answer());
        assertEquals("93.00", purchase.currentCheckout.getSubtotalPrice().toString());
        assertEquals("gid://shopify/ProductVariant/1011", line(0).getVariant().getId().toString());
        assertEquals(purchase.currentPurchaseToken, Utils.readFromFileSystem(context, "currentPurchaseToken"));

        UserManager.sharedManager().cartItems.getJSONObject(0).put("quantity", "3");
        purchase.updateLineItems((status, error) -> this.status = status, context);
        assertEquals("Success", answer());
        assertEquals(3, (int) line(0).getQuantity());
        assertEquals("117.00", purchase.currentCheckout.getPaymentDue().toString());

        purchase.removeItemFromCheckout(Collections.singletonList(line(1).getId()), (status, error) -> this.status = status, context);
        assertEquals("Success", answer());
        assertEquals(1, purchase.currentCheckout.getLineItems().getEdges().size());

        purchase.checkForCurrentOrder(context, (status, error) -> this.status = status);
        assertNotEquals("Success", answer());
        StorefrontApi.markPaid(standIn, purchase.currentPurchaseToken);
        purchase.checkForCurrentOrder(context, (status, error) -> this.status = status);
        assertEquals("Success", answer());
        assertEquals("72.00", purchase.finalPaymentDue);

        purchase.clearAndResetCart(context);
        assertEquals("", purchase.currentPurchaseToken);
        assertEquals("[]", Utils.readFromFileSystem(context, "cart"));
    }

    @Test
    public void aShippingLineAddsItsPriceAndTheTax() throws Exception {
        PurchaseManager purchase = PurchaseManager.sharedManager();
        UserManager.sharedManager().cartItems = new JSONArray("[{\"variantID\":\"gid://shopify/ProductVariant/1021\",\"quantity\":\"2\",\"price\":\"45.00\"}]");
        purchase.createFreshCheckout((status, error) -> this.status = status, context);
        assertEquals("Success", answer());
        purchase.refreshCheckout((status, error) -> this.status = status, context);
        assertEquals("Success", answer());
        Storefront.ShippingRate express = purchase.currentCheckout.getAvailableShippingRates().getShippingRates().get(1);
        purchase.updateShippingLine(express.getHandle(), (status, error) -> this.status = status, context);
        assertEquals("Success", answer());
        assertEquals("7.20", purchase.currentCheckout.getTotalTax().toString());
        assertEquals("112.20", purchase.currentCheckout.getPaymentDue().toString());

        purchase.updateShippingLine("by-owl", (status, error) -> this.status = status, context);
        assertEquals("The checkout has no shipping rate with this handle", answer());
    }
}
