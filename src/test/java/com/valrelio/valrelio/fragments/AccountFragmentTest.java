/*
 * Tests the account tab of the demo store through its sign-in, sign-up, password-reset, favorites
 * and sign-out flows against the standIn. openAccount opens tab 3 and stores the ParentActivty in
 * parent, which fill, signIn, createAccount and resetPassword all read, so it must run first.
 * signIn and createAccount type into the forms, tap the button, wait for the loading view to go
 * and return the alert text. The tests check the visible panels, the token and flags saved on the
 * file system, and the customers and token state in the standIn data.
 */
package com.valrelio.valrelio.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.valrelio.standin.StorefrontApi;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.StandInTest;
import com.valrelio.valrelio.activities.ParentActivty;
import com.valrelio.valrelio.activities.ProductDetailsActivity;
import com.valrelio.valrelio.activities.SettingsActivity;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountFragmentTest extends StandInTest {

    /**
     * Set by openAccount, or directly in the sign-out test; every helper that finds views goes
     * through it.
     */
    private ParentActivty parent;

    private AccountFragment openAccount() throws Exception {
        parent = openDemoTab(3).get();
        return parent.mAccountFragment;
    }

    private void fill(int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    /**
     * Taps goToLogin before filling in the login fields, so it expects the create form to be the
     * one showing at first.
     */
    private String signIn(String email, String password) throws Exception {
        tap(parent.findViewById(R.id.goToLogin));
        fill(R.id.emailFieldLogin, email);
        fill(R.id.passwordFieldLogin, password);
        tap(parent.findViewById(R.id.signInBtn));
        waitFor(() -> parent.loadingView.getVisibility() == View.GONE);
        return alertText();
    }

    /**
     * Fills the sign-up fields without switching panels, so it must run while that form is
     * reachable.
     */
    private String createAccount(String name, String email, String password) throws Exception {
        fill(R.id.fullnameField, name);
        fill(R.id.emailField, email);
        fill(R.id.passwordField, password);
        tap(parent.findViewById(R.id.signUpBtn));
        waitFor(() -> parent.loadingView.getVisibility() == View.GONE);
        return alertText();
    }

    @Test
    public void theDemoCustomerSignsInAndSeesItsOrder() throws Exception {
        AccountFragment account = openAccount();
        // Both the sign-up and the login password fields must mask their input.
        for (int id : new int[]{R.id.passwordField, R.id.passwordFieldLogin}) {
            assertTrue(((EditText) parent.findViewById(id)).getTransformationMethod() instanceof PasswordTransformationMethod);
        }
        signIn("demo@demo-shop.example", "demo1234");
        waitFor(() -> account.accountView.getVisibility() == View.VISIBLE);
        RecyclerView orders = account.mOrderHistoryFragment.getView().findViewById(R.id.orderList);
        waitFor(() -> orders.getChildCount() == 1);
        assertEquals("Order #1000", ((TextView) orders.getChildAt(0).findViewById(R.id.orderNumber)).getText().toString());
        // After signing in, the access token is saved under "loginToken" and the flag "loggedin"
        // is "1".
        assertEquals(NetworkManager.sharedManager().USERACCESSTOKEN, Utils.readFromFileSystem(parent, "loginToken"));
        assertEquals("1", Utils.readFromFileSystem(parent, "loggedin"));
    }

    @Test
    public void aStaleSavedTokenIsRenewedWhenTheAppComesBack() throws Exception {
        openAccount();
        signIn("demo@demo-shop.example", "demo1234");
        String stale = NetworkManager.sharedManager().USERACCESSTOKEN;
        // Expires the saved token on the standIn, so the next start of the app has to get a new
        // one.
        StorefrontApi.expireToken(standIn, stale);

        ParentActivty again = Robolectric.buildActivity(ParentActivty.class, new Intent(parent, ParentActivty.class)).setup().get();
        // The new parent must have its linkers before the tab tap does anything; then the wait
        // holds until the token differs from the stale one.
        waitFor(() -> again.mLinkers.size() > 0);
        tap(again.findViewById(R.id.tabAction4));
        waitFor(() -> !stale.equals(NetworkManager.sharedManager().USERACCESSTOKEN));
        RecyclerView orders = again.mAccountFragment.mOrderHistoryFragment.getView().findViewById(R.id.orderList);
        waitFor(() -> orders.getChildCount() == 1);
        // The renewed token replaces the stale one on the file system as well as in
        // NetworkManager.
        assertEquals(NetworkManager.sharedManager().USERACCESSTOKEN, Utils.readFromFileSystem(parent, "loginToken"));
    }

    @Test
    public void aWrongPasswordShowsTheShopsMessage() throws Exception {
        AccountFragment account = openAccount();
        assertEquals("The e-mail or password is not right", signIn("demo@demo-shop.example", "wrong"));
        // A failed sign-in leaves the account view INVISIBLE.
        assertEquals(View.INVISIBLE, account.accountView.getVisibility());
    }

    @Test
    public void aNewAccountSignsInAndATakenEmailIsRefused() throws Exception {
        AccountFragment account = openAccount();
        // The demo customer's e-mail is taken, so this first attempt is refused and adds no
        // customer.
        assertEquals("This e-mail is already taken", createAccount("Dana Again", "demo@demo-shop.example", "secret1"));
        createAccount("Nora New", "nora@demo-shop.example", "secret1");
        waitFor(() -> account.accountView.getVisibility() == View.VISIBLE);
        boolean stored = false;
        for (JsonElement customer : standIn.data.getAsJsonArray("customers")) {
            // The full name "Nora New" must be stored with firstName "Nora", so the first word
            // becomes the first name.
            stored |= customer.getAsJsonObject().get("email").getAsString().equals("nora@demo-shop.example")
                    && customer.getAsJsonObject().get("firstName").getAsString().equals("Nora");
        }
        assertTrue(stored);
    }

    @Test
    public void theCreateFormRefusesEmptyFieldsABadEmailAndAOneWordName() throws Exception {
        openAccount();
        // The three refusals are an empty e-mail, an e-mail with nothing after '@', and a one-word
        // name. The customers array staying at 1 shows that none of them was sent.
        assertEquals("Please fill out all the fields", createAccount("Nora New", "", "secret1"));
        assertEquals("Invalid email format", createAccount("Nora New", "nora@", "secret1"));
        assertEquals("Please enter full name", createAccount("Nora", "nora@demo-shop.example", "secret1"));
        assertEquals(1, standIn.data.getAsJsonArray("customers").size());
    }

    /**
     * The trouble-logging link opens an AlertDialog whose view is the e-mail field. The wait ends
     * once a newer dialog has replaced it, and that dialog's text is the standIn's answer.
     */
    private String resetPassword(String email) throws Exception {
        tap(parent.findViewById(R.id.troubleLoggingView));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(email);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        return alertText();
    }

    @Test
    public void thePasswordResetAnswersBothWays() throws Exception {
        openAccount();
        // The reset link is tapped from the login panel, so that panel is opened once before both
        // resets.
        tap(parent.findViewById(R.id.goToLogin));
        assertEquals("No customer has this e-mail", resetPassword("nobody@demo-shop.example"));
        assertEquals("Instructions sent!", resetPassword("demo@demo-shop.example"));
    }

    @Test
    public void aFavoriteOpensItsProductAndRemovingItEmptiesTheList() throws Exception {
        // Favorites are saved before the account tab opens, so the fragment starts with one stored
        // product.
        Utils.saveToFileSystem(RuntimeEnvironment.getApplication(), "[{\"product_id\":\"101\",\"title\":\"Canvas Tote Bag\",\"price\":\"24.00\",\"main_image_extracted\":\"\"}]", "favorites");
        FavoritesFragment favorites = openAccount().mFavoritesFragment;
        signIn("demo@demo-shop.example", "demo1234");
        // Tab 1 of the account tabs holds the favorites list.
        parent.mAccountFragment.accountTabs.getTabAt(1).select();
        RecyclerView list = favorites.getView().findViewById(R.id.favoriteList);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(View.GONE, favorites.noItemsView.getVisibility());

        tap(list.getChildAt(0));
        Intent product = shadowOf(parent).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        // The product screen receives the favorite's product_id as the "id" extra.
        assertEquals("101", product.getStringExtra("id"));

        // Removing works from the row's options and needs the confirmation. Afterwards the
        // favorites are empty both in memory and as "[]" on the file system.
        tap(list.getChildAt(0).findViewById(R.id.favoritesOption));
        tap(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        assertEquals(0, UserManager.sharedManager().favorites.length());
        assertEquals("[]", Utils.readFromFileSystem(parent, "favorites"));
        assertEquals(View.VISIBLE, favorites.noItemsView.getVisibility());
    }

    @Test
    public void signingOutInSettingsForgetsTheCustomerAndShowsTheLoginPanel() throws Exception {
        // The controller is kept so the parent can be paused while settings is in front and
        // resumed afterwards, as Android does.
        ActivityController<ParentActivty> controller = openDemoTab(3);
        parent = controller.get();
        AccountFragment account = parent.mAccountFragment;
        signIn("demo@demo-shop.example", "demo1234");
        waitFor(() -> account.accountView.getVisibility() == View.VISIBLE);

        tap(parent.settingsBtn);
        controller.pause();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(parent).getNextStartedActivity()).setup().get();
        tap(settings.findViewById(R.id.logoutHolder));
        tap(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        assertEquals("You have logged out of your account", alertText());
        // Resuming the parent is what makes the account tab show the signed-out state checked
        // below.
        controller.resume();

        assertEquals(View.INVISIBLE, account.accountView.getVisibility());
        assertEquals(View.VISIBLE, parent.findViewById(R.id.loginAccountHolder).getVisibility());
        assertEquals("", NetworkManager.sharedManager().USERACCESSTOKEN);
        assertEquals("", NetworkManager.sharedManager().customerID);
        // After sign-out the saved token and customer id no longer read back as strings.
        assertFalse(Utils.readFromFileSystem(parent, "loginToken") instanceof String);
        assertFalse(Utils.readFromFileSystem(parent, "customerID") instanceof String);
    }
}
