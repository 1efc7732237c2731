/*
 * Tests the product screen on the demo store. It covers the cells shown for a product, an external
 * link, adds that go to an open checkout, sold-out styles, a repeated add merged into one cart
 * line, stock checked on the server, unknown products, an incomplete theme and favourites. open()
 * enters the demo from the launcher, loads the store settings and starts the screen. It then
 * advances the main looper in 100 ms steps until the content loader hides or an alert shows.
 * click() advances the looper 100 ms after each click in the same way. The shared UserManager and
 * PurchaseManager hold the cart, checkout and favourites that most assertions read.
 */
package com.valrelio.valrelio.activities;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.StandInTest;
import com.valrelio.valrelio.cellHolders.ProductCartHolder;
import com.valrelio.valrelio.cellHolders.ProductDescriptionHolder;
import com.valrelio.valrelio.cellHolders.ProductInfoHolder;
import com.valrelio.valrelio.cellHolders.ProductLinkHolder;
import com.valrelio.valrelio.cellHolders.ProductPictureHolder;
import com.valrelio.valrelio.cellHolders.ProductStyleHolder;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.PurchaseManager;
import com.valrelio.valrelio.managers.UserManager;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that every cell of the product list is laid out. */
@Config(qualifiers = "h2000dp")
public class ProductDetailsActivityTest extends StandInTest {

    /** Enters the demo store from the launcher and loads its settings as the main screen does. */
    static void enterDemo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The landing screen is built from the launcher intent, so that its demo button sets the
        // demo store as it does in the app.
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        landing.findViewById(R.id.viewDemo).performClick();
        NetworkManager.sharedManager().getStoreInfo(landing);
        // IMAGES turning non-empty marks that the store settings have arrived.
        waitFor(() -> !NetworkManager.sharedManager().IMAGES.isEmpty());
    }

    /** Opens the product as a home tile does and waits until the loaders are gone (or an alert shows). */
    static ProductDetailsActivity open(String id, String title) throws Exception {
        enterDemo();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ProductDetailsActivity.class).putExtra("id", id).putExtra("title", title);
        ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        // Each round of the wait advances the looper 100 ms, so the 500 ms delay passes after
        // about five rounds.
        waitFor(() -> {
            // The loaders hide 500 ms after the stock check answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // An alert also ends the wait, so the tests for unknown products and theme errors can
            // read it.
            return activity.contentLoader.getVisibility() == View.GONE || alertText() != null;
        });
        return activity;
    }

    /** Clicks, then lets the main loop run on (through the next frames). */
    static void click(View view) {
        view.performClick();
        // The 100 ms advance runs the posted work and frames that follow the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void addToCart(ProductDetailsActivity activity, String expectedTitle) throws Exception {
        click(activity.findViewById(R.id.productCartButton));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(expectedTitle, shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void aProductOpensWithItsTitlePriceAndCells() throws Exception {
        // moneyFormat "€" makes the price show as €24.00 and the compare price as €30.00.
        standIn.data.getAsJsonObject("defaults").getAsJsonObject("settings").addProperty("moneyFormat", "\u20ac");
        ProductDetailsActivity activity = open("101", "Canvas Tote Bag");

        assertEquals("Canvas Tote Bag", activity.mHeaderTitle.getText().toString());
        RecyclerView list = activity.findViewById(R.id.productDetailList);
        // Six cells in this order: picture, info, style, cart, description and link; the tall
        // screen qualifier lets all of them be laid out.
        Class<?>[] cells = {ProductPictureHolder.class, ProductInfoHolder.class, ProductStyleHolder.class,
                ProductCartHolder.class, ProductDescriptionHolder.class, ProductLinkHolder.class};
        assertEquals(cells.length, list.getChildCount());
        for (int i = 0; i < cells.length; i++) {
            assertEquals(cells[i], list.findViewHolderForAdapterPosition(i).getClass());
        }
        assertEquals("Canvas Tote Bag", text(list, R.id.productTitle));
        assertEquals("\u20ac24.00", text(list, R.id.productPrice));
        TextView compare = list.findViewById(R.id.comparePrice);
        assertEquals("\u20ac30.00", compare.getText().toString());
        // The compare price is drawn struck through.
        assertTrue((compare.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("Natural", text(list, R.id.styleValue));
        assertEquals("Add to cart", text(list, R.id.productCartButton));
        assertEquals("A sturdy tote in heavy canvas.", text(list, R.id.productDescription).trim());
        assertEquals("Shipping", text(list, R.id.link2));
        // Product 101 has two pictures in its picture list.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.pictureScroll)).getAdapter().getItemCount());
        // The view is counted on the backend.
        assertTrue(standIn.data.get("stats").toString().contains("\"stat\":\"numviews\",\"productid\":\"101\""));
    }

    @Test
    public void anExternalLinkOpensItsAddressAsWritten() throws Exception {
        String address = "https://valrelio.example/pages/Shipping-Rates?zone=EU";
        // The second externalLinks entry's externalLinkURL_2 sets the address behind link2, and
        // its query string must reach the started intent unchanged.
        standIn.data.getAsJsonObject("defaults").getAsJsonObject("productTheme").getAsJsonArray("externalLinks").get(1).getAsJsonObject().addProperty("externalLinkURL_2", address);
        ProductDetailsActivity activity = open("101", "Canvas Tote Bag");
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // A browser with an https VIEW filter lets the link's intent resolve, so that the started
        // intent can be read.
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);

        click(activity.findViewById(R.id.link2Btn));
        assertEquals(address, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void withACheckoutOpenTheLineGoesToTheCheckoutFirst() throws Exception {
        ProductDetailsActivity activity = open("101", "Canvas Tote Bag");
        // A one-line cart of variant 1021 is turned into a checkout first, so the adds go to its
        // line items.
        UserManager.sharedManager().cartItems = new JSONArray("[{\"variantID\":\"gid://shopify/ProductVariant/1021\",\"quantity\":\"1\"}]");
        PurchaseManager.sharedManager().createFreshCheckout((status, error) -> { }, activity);
        waitFor(() -> PurchaseManager.sharedManager().currentCheckout != null);

        click(activity.findViewById(R.id.productCartButton));
        // The first add makes a second checkout line; the second add raises it to 2, giving a
        // subtotal of 93.00 (45.00 + 2 × 24.00).
        waitFor(() -> PurchaseManager.sharedManager().currentCheckout.getLineItems().getEdges().size() == 2);
        click(activity.findViewById(R.id.productCartButton));
        waitFor(() -> PurchaseManager.sharedManager().currentCheckout.getSubtotalPrice().toString().equals("93.00"));
        waitFor(() -> UserManager.sharedManager().cartItems.getJSONObject(0).getString("quantity").equals("2"));

        // A checkout paid meanwhile refuses the next add, and the line keeps its quantity.
        standIn.data.getAsJsonObject("checkouts").getAsJsonObject(PurchaseManager.sharedManager().currentPurchaseToken).add("order", new JsonObject());
        click(activity.findViewById(R.id.productCartButton));
        waitFor(() -> "The checkout is already completed".equals(alertText()));
        assertEquals(2, UserManager.sharedManager().cartItems.length());
        assertEquals("2", UserManager.sharedManager().cartItems.getJSONObject(0).getString("quantity"));
    }

    @Test
    public void aSoldOutStyleIsRefusedAndTheOtherIsTaken() throws Exception {
        ProductDetailsActivity activity = open("101", "Canvas Tote Bag");
        // option1 opens the values sheet, where each value shows its price or SOLD OUT.
        click(activity.findViewById(R.id.option1));
        RecyclerView values = activity.valuesList;
        assertEquals(View.VISIBLE, activity.optionsHolder.getVisibility());
        assertEquals("$24.00", text(values.getChildAt(0), R.id.valuePrice));
        assertEquals("SOLD OUT", text(values.getChildAt(1), R.id.valuePrice));

        // Tapping the sold-out value is refused with an alert.
        click(values.getChildAt(1));
        assertEquals("The selected style is sold out. Try another", alertText());
        // The sheet's own button refuses it too, and closes the sheet.
        click(activity.addToCartBtn);
        assertEquals(View.GONE, activity.optionsHolder.getVisibility());
        assertEquals(0, UserManager.sharedManager().cartItems.length());

        click(activity.findViewById(R.id.option1));
        // Picking the first value stores "Natural" as selectedOption1, and adding then puts
        // variant 1011 in the cart.
        click(activity.valuesList.getChildAt(0));
        assertEquals("Natural", UserManager.sharedManager().selectedOption1);
        click(activity.addToCartBtn);
        assertEquals("gid://shopify/ProductVariant/1011", UserManager.sharedManager().cartItems.getJSONObject(0).getString("variantID"));
    }

    @Test
    public void addingTwiceGivesOneLineWithQuantityTwoAndViewCartLeavesForTheCart() throws Exception {
        ProductDetailsActivity activity = open("101", "Canvas Tote Bag");
        // The first add titles the dialog "Added to cart!", while a second add of the same variant
        // gives "Updated cart!".
        addToCart(activity, "Added to cart!");
        assertFalse(activity.isFinishing());
        addToCart(activity, "Updated cart!");

        // The cart is saved as a JSON string under "cart"; one line with quantity "2" shows that
        // the two adds were merged.
        JSONArray saved = new JSONArray((String) Utils.readFromFileSystem(activity, "cart"));
        assertEquals(1, saved.length());
        assertEquals("2", saved.getJSONObject(0).getString("quantity"));
        assertEquals("Natural", saved.getJSONObject(0).getString("option"));
        assertEquals("gid://shopify/ProductVariant/1011", saved.getJSONObject(0).getString("variantID"));

        // Item 1 of the dialog, view cart, sets clickedViewCart and finishes the screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(UserManager.sharedManager().clickedViewCart);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStockChangeOnTheServerMakesTheDefaultStyleSoldOut() throws Exception {
        // Variant 1031 of the beanie is listed with 20 in stock, but the server's stock is 0.
        ProductDetailsActivity activity = open("103", "Wool Beanie");
        // The add checks stock with the server first, so the listed 20 do not count and the style
        // is refused.
        click(activity.findViewById(R.id.productCartButton));
        assertEquals("The selected style is sold out. Try another", alertText());
        assertEquals(0, UserManager.sharedManager().cartItems.length());
    }

    @Test
    public void aProductTheBackendDoesNotKnowShowsItsMessageAndAnIncompleteThemeAnError() throws Exception {
        // Product 999 is unknown to the backend, and its message is shown as the alert.
        open("999", "Gone");
        assertEquals("This product is no longer available", alertText());

        // Without productOptionCellBackgroundColor in the product theme, loading fails with the
        // generic error.
        standIn.data.getAsJsonObject("defaults").getAsJsonObject("productTheme").remove("productOptionCellBackgroundColor");
        ShadowAlertDialog.getLatestDialog().dismiss();
        open("101", "Canvas Tote Bag");
        assertEquals("There was an error loading this product", alertText());
    }

    @Test
    public void theHeartIsRefusedSignedOutAndAddsTheProductOnceSignedIn() throws Exception {
        ProductDetailsActivity activity = open("101", "Canvas Tote Bag");
        View heart = activity.findViewById(R.id.favImage);
        assertEquals(View.VISIBLE, heart.getVisibility());
        // While signed out, the heart is refused with an alert, and favorites stays empty.
        click(heart);
        assertEquals("You must be logged in to favorite products!", alertText());
        assertEquals(0, UserManager.sharedManager().favorites.length());

        // Signed in as the account page does it.
        UserManager.sharedManager().isLoggedin = "1";
        // Two more taps leave one entry in the saved favorites, product 101.
        click(heart);
        click(heart);
        JSONArray saved = new JSONArray((String) Utils.readFromFileSystem(activity, "favorites"));
        assertEquals(1, saved.length());
        assertEquals("101", saved.getJSONObject(0).getString("product_id"));
    }
}
