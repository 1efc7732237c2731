/*
 * Checks the sign-in screen: empty fields, a wrong code, a good sign-in that saves the login and
 * opens ParentActivty, the demo button, a saved login that skips the form, and a store that is no
 * longer active. tapSignIn fills the shop ID and code fields, clicks sign-in and idles the main
 * looper. signInWith then reads the alert that the local checks raise, while signIn waits for the
 * started main screen and builds it. The landing controller is kept in the shared landing field so
 * that a step can pause and resume it to see what it shows on return.
 */
package com.valrelio.valrelio.activities;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.StandInTest;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LandingActivityTest extends StandInTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private LandingActivity openLanding() {
        // The app's own launcher intent starts the screen as the home screen would, and
        // assertNotNull fails early if the package has none.
        Intent launcherIntent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launcherIntent);
        // Keeping the controller in landing lets later steps pause and resume this same instance.
        landing = Robolectric.buildActivity(LandingActivity.class, launcherIntent).setup();
        return landing.get();
    }

    private LandingActivity tapSignIn(String shopId, String code) {
        LandingActivity activity = openLanding();
        ((EditText) activity.findViewById(R.id.shopid)).setText(shopId);
        ((EditText) activity.findViewById(R.id.codeid)).setText(code);
        activity.findViewById(R.id.signInBtnLanding).performClick();
        // Lets the main loop run as it would after a tap (ButterKnife re-enables clicks there).
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String signInWith(String shopId, String code) {
        LandingActivity activity = tapSignIn(shopId, code);
        // Empty fields are refused before any request is made, so the loader is already hidden
        // when the alert is read.
        assertEquals(View.GONE, activity.findViewById(R.id.initialLoader).getVisibility());
        return alertText();
    }

    /** Signs in and starts the main screen that the sign-in opened. */
    private ParentActivty signIn(String shopId, String code) throws Exception {
        LandingActivity activity = tapSignIn(shopId, code);
        // Sign-in answers asynchronously; the wait ends once an activity start has been recorded,
        // and peek leaves that intent in place.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the recorded intent, and the main screen built from it runs
        // its own store loading in setup.
        return Robolectric.buildActivity(ParentActivty.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void signInWithoutShopIdAsksForTheUsername() {
        assertEquals("You must enter a username", signInWith("", ""));
    }

    @Test
    public void signInWithoutCodeAsksForThePassword() {
        assertEquals("You must enter a password", signInWith("demo-shop.example", ""));
    }

    @Test
    public void signInSavesTheLoginAndOpensTheStoreWithItsTabs() throws Exception {
        ParentActivty parent = signIn("demo-shop.example", "demo");
        // A good sign-in saves "true" under loggedinpreview and the shop ID under loggedinstore.
        assertEquals("true", Utils.readFromFileSystem(app, "loggedinpreview"));
        assertEquals("demo-shop.example", Utils.readFromFileSystem(app, "loggedinstore"));
        // The tab labels are filled from the store's menu once it loads, so the fifth label having
        // text marks the end of the load.
        waitFor(() -> parent.tabText5.getText().length() > 0);
        assertEquals("Home Search Cart Account Contact", parent.tabText1.getText() + " " + parent.tabText2.getText() + " "
                + parent.tabText3.getText() + " " + parent.tabText4.getText() + " " + parent.tabText5.getText());
        // With the tab bar in use, the side-menu button is hidden.
        assertEquals(View.GONE, parent.mOpenCloseMenuBtn.getVisibility());
    }

    @Test
    public void aWrongCodeShowsTheBackendsMessage() throws Exception {
        LandingActivity activity = tapSignIn("demo-shop.example", "nope");
        // The backend's message for a wrong code arrives asynchronously, and only then is the
        // loader expected hidden and no screen started.
        waitFor(() -> alertText() != null);
        assertEquals("The shop ID or code is not right", alertText());
        assertEquals(View.GONE, activity.findViewById(R.id.initialLoader).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // readFromFileSystem gives no String when nothing was saved under the name, so this checks
        // that no login was written.
        assertFalse(Utils.readFromFileSystem(app, "loggedinpreview") instanceof String);
    }

    @Test
    public void theDemoOpensWithoutSavingALogin() {
        LandingActivity activity = openLanding();
        // The demo button sets STORE to the demo shop and opens the main screen, without writing
        // the login files.
        tap(activity.findViewById(R.id.viewDemo));
        assertEquals(ParentActivty.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("demo-shop.example", NetworkManager.sharedManager().STORE);
        assertFalse(Utils.readFromFileSystem(app, "loggedinpreview") instanceof String);
    }

    @Test
    public void aSavedLoginOpensItsStoreAtOnce() {
        // With both login files present, the landing screen starts the saved store at once and
        // marks it as logged in, without the form.
        Utils.saveToFileSystem(app, "true", "loggedinpreview");
        Utils.saveToFileSystem(app, "side-shop.example", "loggedinstore");
        LandingActivity activity = openLanding();
        assertEquals(ParentActivty.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("side-shop.example", NetworkManager.sharedManager().STORE);
        assertTrue(UserManager.sharedManager().storeIsLoggedIn);
    }

    @Test
    public void aStoreNoLongerActiveClosesAndSaysSo() throws Exception {
        // closed-shop.example is served as no longer active, so the main screen finishes itself
        // after loading.
        ParentActivty parent = signIn("closed-shop.example", "closed");
        waitFor(parent::isFinishing);
        // Pausing and resuming landing replays the return to it; the message shows then, and no
        // new screen is started.
        landing.pause().resume();
        assertEquals("This store is no longer active. Contact owner", alertText());
        assertNull(shadowOf(landing.get()).getNextStartedActivity());
    }
}
