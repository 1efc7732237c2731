/*
 * Drives the billing address screen against the demo store, using shared state in the managers. A
 * checkout is first created from a one-line cart, and the shipping fields are set on the shared
 * PurchaseManager before the screen opens. The test accepts the offer to reuse shipping info and
 * checks that the form is filled from it. It then submits broken forms to see each refusal.
 * Finally it marks the checkout as ordered in standIn.data, so the address is refused and only
 * back closes the screen.
 */
package com.valrelio.valrelio.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.StandInTest;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.PurchaseManager;
import com.valrelio.valrelio.managers.UserManager;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BillingAddressActivityTest extends StandInTest {

    @Test
    public void theOfferCopiesTheShippingInfoAndARefusedFormStaysOpenUntilBack() throws Exception {
        NetworkManager.sharedManager().STORE = "demo-shop.example";
        // getStoreInfo loads the store settings, including headerBackgroundColor, which the wait
        // below looks for; a bare Activity is enough as its context.
        NetworkManager.sharedManager().getStoreInfo(Robolectric.setupActivity(Activity.class));
        UserManager.sharedManager().cartItems = new JSONArray("[{\"variantID\":\"gid://shopify/ProductVariant/1021\",\"quantity\":\"1\",\"price\":\"45.00\"}]");
        PurchaseManager purchase = PurchaseManager.sharedManager();
        purchase.createFreshCheckout((status, error) -> { }, RuntimeEnvironment.getApplication());
        // The checkout and the store settings both arrive asynchronously, so the wait holds until
        // both are set before the screen is built.
        waitFor(() -> purchase.currentCheckout != null && UserManager.sharedManager().headerBackgroundColor != null);
        purchase.shippingFirstName = "Ada";
        purchase.shippingLastName = "Lovelace";
        purchase.shippingAddress = "12 St James's Square";
        purchase.shippingCity = "London";
        purchase.shippingState = "London";
        purchase.shippingZip = "SW1Y 4JH";
        purchase.shippingCountry = "United Kingdom";
        purchase.shippingEmail = "ada@example.com";

        // setup() runs create, start and resume, which is what shows the reuse-shipping dialog
        // read on the next line.
        BillingAddressActivity billing = Robolectric.buildActivity(BillingAddressActivity.class, new Intent(RuntimeEnvironment.getApplication(), BillingAddressActivity.class)).setup().get();
        assertEquals("Would you like to use your shipping info as your billing info?", ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        // Confirming copies the shipping fields into the form, and the full name is joined from
        // first and last name: "Ada" and "Lovelace" give "Ada Lovelace".
        tap(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        RecyclerView list = billing.findViewById(R.id.billingList);
        // Measuring and laying out the list at 1080 by 1920 makes it bind its rows, so the form
        // row at position 0 has a view holder to read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View form = list.findViewHolderForAdapterPosition(0).itemView;
        EditText name = form.findViewById(R.id.billingFullName);
        assertEquals("Ada Lovelace", name.getText().toString());

        // A one-word name, "Ada", gets the full-name alert; the next steps restore it so that only
        // the empty city is refused.
        name.setText("Ada");
        tap(billing.findViewById(R.id.theBtn));
        assertEquals("Enter your full name!", alertText());
        name.setText("Ada Lovelace");
        ((EditText) form.findViewById(R.id.billingCity)).setText("");
        tap(billing.findViewById(R.id.theBtn));
        assertEquals("Enter your city!", alertText());
        // A refused form leaves the screen open.
        assertFalse(billing.isFinishing());

        // A checkout paid meanwhile refuses the address; back then closes the screen.
        ((EditText) form.findViewById(R.id.billingCity)).setText("London");
        // An "order" object on the checkout stored under currentPurchaseToken makes it count as
        // completed when the address is sent.
        standIn.data.getAsJsonObject("checkouts").getAsJsonObject(purchase.currentPurchaseToken).add("order", new JsonObject());
        tap(billing.findViewById(R.id.theBtn));
        waitFor(() -> "The checkout is already completed".equals(alertText()));
        // Once the refusal alert is up, back is the way out and finishes the screen.
        billing.onBackPressed();
        assertTrue(billing.isFinishing());
    }
}
