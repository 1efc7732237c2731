/*
 * Tests the cart tab of the demo store with saved items, its checkout on the standIn, the web
 * checkout and the native card, review and billing flow. openCart must run first: it passes the
 * launcher's demo button, saves the given items as the cart and fills controller, parent and cart
 * for every other helper. openCheckout, markPaid and linesOnTheStandIn work on the
 * PurchaseManager's current checkout and its entry in the standIn data. checkoutOnTheWeb and
 * backToTheCart pause and resume the parent around a PayActivity, as Android does.
 */
package com.valrelio.valrelio.fragments;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.StandInTest;
import com.valrelio.valrelio.activities.BillingAddressActivity;
import com.valrelio.valrelio.activities.LandingActivity;
import com.valrelio.valrelio.activities.ParentActivty;
import com.valrelio.valrelio.activities.PayActivity;
import com.valrelio.valrelio.activities.TestActivity;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.PurchaseManager;
import com.valrelio.valrelio.managers.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import xyz.belvi.luhn.Luhn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartFragmentTest extends StandInTest {
    /**
     * Two totes at 24.00 and one wallet at 45.00 make a subtotal of 48 + 45 = 93.
     */
    static final String TOTE = "{\"id\":\"101\",\"title\":\"Canvas Tote Bag\",\"price\":\"24.00\",\"option\":\"Natural\",\"src\":\"\",\"admin_graphql_api_id\":\"gid://shopify/ProductVariant/1011\",\"variantID\":\"gid://shopify/ProductVariant/1011\",\"quantity\":\"2\"}";
    static final String WALLET = "{\"id\":\"102\",\"title\":\"Leather Wallet\",\"price\":\"45.00\",\"option\":\"Brown\",\"src\":\"\",\"admin_graphql_api_id\":\"gid://shopify/ProductVariant/1021\",\"variantID\":\"gid://shopify/ProductVariant/1021\",\"quantity\":\"1\"}";

    /**
     * controller, parent and cart are set by openCart and read by every helper after it.
     */
    ActivityController<ParentActivty> controller;
    ParentActivty parent;
    CartFragment cart;

    /** The demo store from the launcher, with the saved cart, on its cart tab. */
    void openCart(String... items) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent goes through LandingActivity, whose demo button starts the
        // ParentActivty used below.
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        landing.findViewById(R.id.viewDemo).performClick();
        // The items are joined into a JSON array and saved before ParentActivty is built, so the
        // cart reads them at start; with no items, "[]" is saved.
        Utils.saveToFileSystem(app, "[" + String.join(",", items) + "]", "cart");
        controller = Robolectric.buildActivity(ParentActivty.class, shadowOf(landing).getNextStartedActivity()).setup();
        parent = controller.get();
        cart = parent.mCartFragment;
        // Waits until the adapter exists and the initial loader has gone, and only then selects
        // tab 2 and runs the main looper.
        waitFor(() -> cart.cartAdapter != null && cart.initialLoader.getVisibility() == View.GONE);
        parent.setTabViewPage(2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A checkout opened from the cart's lines, as the web checkout opens it. */
    void openCheckout() throws Exception {
        PurchaseManager.sharedManager().createFreshCheckout((status, error) -> { }, parent);
        // The checkout counts as open once PurchaseManager holds a non-empty purchase token.
        waitFor(() -> !PurchaseManager.sharedManager().currentPurchaseToken.isEmpty());
    }

    int linesOnTheStandIn() {
        // Counts the lines of the standIn checkout stored under the current checkout's id.
        return standIn.data.getAsJsonObject("checkouts").getAsJsonObject(PurchaseManager.sharedManager().currentCheckout.getId().toString()).getAsJsonArray("lines").size();
    }

    View row(int position) {
        return row(cart.cartList, position);
    }

    /** The list's row at the position, once the list is laid out. */
    static View row(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 1080 by 1920 makes the list create holders, without
        // which findViewHolderForAdapterPosition gives null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    void confirm() {
        tap(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
    }

    /** The cart's web checkout button: the PayActivity that it starts, as Android starts it. */
    PayActivity checkoutOnTheWeb() throws Exception {
        tap(cart.checkoutWeb);
        // The one-slot array lets the lambda keep the intent it took; each getNextStartedActivity
        // call removes the intent it returns, so it must be kept.
        Intent[] pay = new Intent[1];
        waitFor(() -> (pay[0] = shadowOf(parent).getNextStartedActivity()) != null);
        // Pausing the parent before the pay screen starts matches Android's order, so the later
        // resume can trigger the order check.
        controller.pause();
        return Robolectric.buildActivity(PayActivity.class, pay[0]).setup().get();
    }

    /** Back from the pay screen to the cart, once it has checked for the order. */
    void backToTheCart(PayActivity pay) throws Exception {
        pay.onBackPressed();
        controller.resume();
        // After resume the cart checks for the order; the test waits for the loader to go.
        waitFor(() -> cart.initialLoader.getVisibility() == View.GONE);
    }

    /** Pays the open checkout on the stand-in, as only a test may: its order is placed. */
    private void markPaid() {
        // Places an order on the open standIn checkout, with its total set to the checkout's
        // payment due.
        JsonObject order = new JsonObject();
        order.addProperty("id", "gid://shopify/Order/2001");
        order.addProperty("orderNumber", 2001);
        order.addProperty("processedAt", "2026-12-17T10:00:00Z");
        order.addProperty("totalPrice", PurchaseManager.sharedManager().currentCheckout.getPaymentDue().toString());
        standIn.data.getAsJsonObject("checkouts").getAsJsonObject(PurchaseManager.sharedManager().currentPurchaseToken).add("order", order);
    }

    @Test
    public void listsTheCartWithItsSubtotal() throws Exception {
        // The money format is changed on the defaults before the cart opens, so prices and the
        // subtotal use it: 2 x 24.00 + 45.00 shows as 93.0.
        standIn.data.getAsJsonObject("defaults").getAsJsonObject("settings").addProperty("moneyFormat", "\u20ac");
        openCart(TOTE, WALLET);
        assertEquals("Canvas Tote Bag", text(0, R.id.productTitle));
        assertEquals("\u20ac45.00", text(1, R.id.productPrice));
        // Row 2 is the footer after the two product lines.
        assertEquals("Subtotal \u20ac93.0", text(2, R.id.totalText));
        assertEquals(View.GONE, cart.noItemsView.getVisibility());
        tap(row(1).findViewById(R.id.topCart));
        assertEquals("102", shadowOf(parent).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void plusRaisesTheQuantityOnTheOpenCheckoutAndTheTotalFollows() throws Exception {
        openCart(TOTE, WALLET);
        openCheckout();
        // Plus raises the tote from 2 to 3: 3 x 24 + 45 = 117, both in the footer and in the
        // checkout's first line item.
        tap(row(0).findViewById(R.id.addQuantityBtn));
        waitFor(() -> cart.initialLoader.getVisibility() == View.GONE);
        assertEquals("3", text(0, R.id.quantityText));
        assertEquals("Subtotal $117.0", text(2, R.id.totalText));
        assertEquals("Total $117.00", text(2, R.id.subTotalText));
        assertEquals(3, PurchaseManager.sharedManager().currentCheckout.getLineItems().getEdges().get(0).getNode().getQuantity().intValue());
    }

    @Test
    public void aChangeTheCheckoutRefusesTakesTheQuantityBack() throws Exception {
        openCart(TOTE);
        openCheckout();
        // Paying first makes the checkout refuse the change, so the quantity shown goes back to
        // "2".
        markPaid();
        tap(row(0).findViewById(R.id.minusQuantityBtn));
        waitFor(() -> cart.initialLoader.getVisibility() == View.GONE);
        assertEquals("The checkout is already completed", alertText());
        assertEquals("2", text(0, R.id.quantityText));
    }

    @Test
    public void removingTheLastLineShowsTheEmptyView() throws Exception {
        openCart(TOTE, WALLET);
        openCheckout();
        // Removing the wallet at row 1 leaves one line on the standIn; removing the tote after it
        // empties the cart, which shows the empty view and saves "[]".
        tap(row(1).findViewById(R.id.remove_item));
        confirm();
        waitFor(() -> cart.initialLoader.getVisibility() == View.GONE);
        assertEquals(1, linesOnTheStandIn());
        assertEquals("Canvas Tote Bag", text(0, R.id.productTitle));
        tap(row(0).findViewById(R.id.remove_item));
        confirm();
        waitFor(() -> cart.initialLoader.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, cart.noItemsView.getVisibility());
        assertEquals("[]", Utils.readFromFileSystem(parent, "cart"));
    }

    @Test
    public void removingALineFromACheckoutThatLostItsLinesEmptiesTheCartAndLiftsTheLoader() throws Exception {
        openCart(TOTE);
        openCheckout();
        // Empties the lines on the standIn and refreshes, so the local checkout has no lines while
        // the cart row still exists.
        standIn.data.getAsJsonObject("checkouts").getAsJsonObject(PurchaseManager.sharedManager().currentPurchaseToken).add("lines", new JsonArray());
        PurchaseManager.sharedManager().refreshCheckout((status, error) -> { }, parent);
        waitFor(() -> PurchaseManager.sharedManager().currentCheckout.getLineItems().getEdges().isEmpty());
        tap(row(0).findViewById(R.id.remove_item));
        confirm();
        assertEquals(0, UserManager.sharedManager().cartItems.length());
        // There is no wait here: the loader must already be GONE right after the confirmation.
        assertEquals(View.GONE, cart.initialLoader.getVisibility());
    }

    @Test
    public void clearCartEmptiesItAfterTheConfirmation() throws Exception {
        openCart(TOTE, WALLET);
        // With cart items present, the header button clears the cart once confirmed.
        tap(parent.findViewById(R.id.settingsBtn));
        confirm();
        assertEquals(0, UserManager.sharedManager().cartItems.length());
        assertEquals(View.VISIBLE, cart.noItemsView.getVisibility());
        View root = parent.getWindow().getDecorView();
        // Laying out the whole window shows that the empty view takes up height and is not just
        // marked visible.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertTrue(cart.noItemsView.getHeight() > 0);
        tap(parent.findViewById(R.id.settingsBtn));
        // A second tap on an empty cart refuses with a message instead of asking again.
        assertEquals("You have no cart items to remove.", alertText());
    }

    @Test
    public void theWebCheckoutClearsTheCartOnlyOnceTheOrderIsPaid() throws Exception {
        openCart(TOTE, WALLET);
        PayActivity pay = checkoutOnTheWeb();
        // Opening the web checkout sends both cart lines to the standIn, and the web view loads
        // the checkout's web URL.
        assertEquals(2, linesOnTheStandIn());
        assertEquals(PurchaseManager.sharedManager().currentCheckout.getWebUrl(), shadowOf((WebView) pay.findViewById(R.id.payWeb)).getLastLoadedUrl());

        backToTheCart(pay);
        assertEquals(2, UserManager.sharedManager().cartItems.length());
        // Coming back without payment keeps both items and shows no alert.
        assertNull(alertText());

        pay = checkoutOnTheWeb();
        // The second round places the order before the return, so the cart shows the success
        // message and empties.
        markPaid();
        backToTheCart(pay);
        assertEquals("Your recent order was successfully placed. Thank you for your purchase!", alertText());
        assertEquals(View.VISIBLE, cart.noItemsView.getVisibility());
    }

    @Test
    public void theEmailPromptRefusesAnInvalidAddressAndTheCheckoutGetsAValidOne() throws Exception {
        openCart(TOTE);
        cart.showEmail();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(prompt).getView()).setText("ada.example.com");
        tap(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("Invalid email", alertText());
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(prompt).getView()).setText("ada@example.com");
        tap(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        // Once a valid e-mail is given an activity is started, and the standIn checkout holds that
        // e-mail.
        waitFor(() -> shadowOf(parent).getNextStartedActivity() != null);
        assertEquals("ada@example.com", standIn.data.getAsJsonObject("checkouts").getAsJsonObject(PurchaseManager.sharedManager().currentPurchaseToken).get("email").getAsString());
    }

    @Test
    public void aVerifiedCardGoesOnToTheReviewWhosePayInfoOpensTheBillingAddress() throws Exception {
        JsonObject settings = new JsonObject();
        // The native-checkout flag on the store settings and an express rate at 14.99 are set
        // before the cart opens, so both take effect.
        settings.addProperty("HASNATIVECHECKOUT", "true");
        standIn.data.getAsJsonObject("stores").getAsJsonObject("demo-shop.example").add("settings", settings);
        standIn.data.getAsJsonObject("stores").getAsJsonObject("demo-shop.example").getAsJsonArray("shippingRates").get(1).getAsJsonObject().addProperty("price", "14.99");
        openCart(TOTE, WALLET);
        // The native checkout button's holder has a non-zero height, so the button shows.
        assertNotEquals(0, cart.addToCartBtnHolder.getLayoutParams().height);
        tap(cart.checkoutBtn);
        Luhn form = Robolectric.buildActivity(Luhn.class, shadowOf(parent).getNextStartedActivity()).setup().get();
        // The card form's fields are reached by position in the first child of the content view:
        // number, expiry and code at 0 to 2, the view at 4 and the submit button at 5.
        ViewGroup fields = (ViewGroup) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
        EditText number = (EditText) fields.getChildAt(0);
        // This number fails the Luhn checksum; the form marks it, keeps child 4 GONE and stays
        // open.
        number.setText("4242424242424241");
        ((EditText) fields.getChildAt(1)).setText("12/40");
        ((EditText) fields.getChildAt(2)).setText("123");
        tap(fields.getChildAt(5));
        assertEquals("Invalid card number", number.getError().toString());
        assertEquals(View.GONE, fields.getChildAt(4).getVisibility());

        // With the last digit changed to 2 the number passes the checksum and the form finishes.
        number.setText("4242424242424242");
        tap(fields.getChildAt(5));
        assertTrue(form.isFinishing());

        // The cart opens its checkout, then the review of it.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(parent).getNextStartedActivity()) != null);
        assertEquals(2, linesOnTheStandIn());
        TestActivity review = Robolectric.buildActivity(TestActivity.class, next[0]).setup().get();
        TextView total = review.findViewById(R.id.total);
        waitFor(() -> total.getText().length() > 0);
        assertEquals("1 x $45.00", ((TextView) row(review.findViewById(R.id.reviewList), 1).findViewById(R.id.productPrice)).getText().toString());
        assertEquals("$5.00", ((TextView) review.findViewById(R.id.shipping)).getText().toString());
        // 93.00 + 5.00 shipping + 7.44 taxes = 105.44.
        assertEquals("$7.44", ((TextView) review.findViewById(R.id.taxes)).getText().toString());
        assertEquals("$105.44", total.getText().toString());
        tap(review.findViewById(R.id.shippingHandle));
        AlertDialog rates = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Express (1 day) $14.99", rates.getListView().getAdapter().getItem(1));
        // Choosing the express rate changes only shipping: 93.00 + 14.99 + 7.44 = 115.43.
        shadowOf(rates).clickOnItem(1);
        assertEquals("$115.43", total.getText().toString());

        // The pay info opens the billing address, whose complete form goes to the checkout.
        tap(review.findViewById(R.id.payInfo));
        BillingAddressActivity billing = Robolectric.buildActivity(BillingAddressActivity.class, shadowOf(review).getNextStartedActivity()).setup().get();
        // The billing screen opens with a dialog that must be cancelled before the form can be
        // filled.
        tap(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button));
        View address = row(billing.findViewById(R.id.billingList), 0);
        // values and ids are parallel arrays, so the order of one must match the other.
        String[] values = {"Ada Lovelace", "12 St James's Square", "Flat 2", "London", "London", "SW1Y 4JH", "United Kingdom", "0207 123", "ada@example.com"};
        int[] ids = {R.id.billingFullName, R.id.billingAddress, R.id.billingUnit, R.id.billingCity, R.id.billingState, R.id.billingZip, R.id.billingCountry, R.id.billingPhone, R.id.billingEmail};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) address.findViewById(ids[i])).setText(values[i]);
        }
        tap(billing.findViewById(R.id.theBtn));
        waitFor(billing::isFinishing);
        JsonObject checkout = standIn.data.getAsJsonObject("checkouts").getAsJsonObject(PurchaseManager.sharedManager().currentPurchaseToken);
        assertEquals("ada@example.com", checkout.get("email").getAsString());
        // The full name is split at the space into first and last name. The e-mail goes on the
        // checkout rather than into the billing address.
        assertEquals("{\"address1\":\"12 St James's Square\",\"address2\":\"Flat 2\",\"city\":\"London\",\"province\":\"London\",\"country\":\"United Kingdom\","
                + "\"zip\":\"SW1Y 4JH\",\"firstName\":\"Ada\",\"lastName\":\"Lovelace\",\"phone\":\"0207 123\"}", checkout.get("billingAddress").toString());
    }
}
