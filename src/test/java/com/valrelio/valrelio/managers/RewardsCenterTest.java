/*
 * Tests the shared RewardsCenter as ParentActivty shows it: its button, blur overlay and web view.
 * The first test signs in to a second shop through LandingActivity and follows links from the
 * loaded rewards page by handing them to the web view's client. The second copies that shop's
 * rewards data into the demo shop with a new position. The third checks a shop with no rewards
 * data.
 */
package com.valrelio.valrelio.managers;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.StandInTest;
import com.valrelio.valrelio.activities.LandingActivity;
import com.valrelio.valrelio.activities.ParentActivty;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RewardsCenterTest extends StandInTest {
    private RewardsCenter rewards;

    @Before
    public void takeTheRewardsCenter() {
        // The same shared instance outlives each activity, so blurView and the other fields are
        // checked on it.
        rewards = RewardsCenter.shared();
    }

    /** Follows the page's link whose address ends with the ending, as a tap on it would. */
    private boolean follow(String ending) throws Exception {
        String url = shadowOf(rewards.rewardsWebView).getLastLoadedUrl();
        // Downloads the page last loaded; the \\A delimiter makes next() return the whole stream.
        String page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        // The ending is put into the pattern unescaped, and only single-quoted href values match.
        Matcher link = Pattern.compile("href='([^']*" + ending + ")'").matcher(page);
        assertTrue(link.find());
        // The result tells whether the client took the link over instead of letting the web view
        // load it; idling then runs the work it posted.
        boolean kept = shadowOf(rewards.rewardsWebView).getWebViewClient().shouldOverrideUrlLoading(rewards.rewardsWebView, link.group(1));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return kept;
    }

    @Test
    public void theButtonOpensTheRewardsPageWhoseLinksReachTheAccountPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Launched with the launcher intent, as from the home screen.
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        ((EditText) landing.findViewById(R.id.shopid)).setText("side-shop.example");
        ((EditText) landing.findViewById(R.id.codeid)).setText("side");
        tap(landing.findViewById(R.id.signInBtnLanding));
        // Sign-in ends by starting an activity; that intent is then built into the ParentActivty
        // under test.
        waitFor(() -> shadowOf(landing).peekNextStartedActivity() != null);
        ParentActivty parent = Robolectric.buildActivity(ParentActivty.class, shadowOf(landing).getNextStartedActivity()).setup().get();
        waitFor(() -> rewards.blurView != null && rewards.blurView.getParent() != null);
        assertEquals(View.VISIBLE, parent.findViewById(R.id.rewardsContainer).getVisibility());
        // With no customer signed in, cid is undefined; origin carries the shop entered above.
        assertEquals(standIn.base() + "rewards/loyalty?token=rw-7f3a9c&cid=undefined&origin=https://side-shop.example",
                shadowOf(rewards.rewardsWebView).getLastLoadedUrl());

        tap(rewards.rewardsButtonHolder);
        assertEquals(View.VISIBLE, rewards.blurView.getVisibility());
        // Back closes the open overlay.
        parent.onBackPressed();
        waitFor(() -> rewards.blurView.getVisibility() == View.GONE);

        tap(rewards.rewardsButtonHolder);
        // The app takes the register link over: the overlay closes, the create-account view shows
        // and the settings button hides.
        assertTrue(follow("/account/register"));
        waitFor(() -> rewards.blurView.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, parent.findViewById(R.id.createAccountHolder).getVisibility());
        assertEquals(View.GONE, parent.settingsBtn.getVisibility());

        // Signing in from there loads the customer into the rewards page, whose logout link signs out.
        parent.mAccountFragment.viewLogin();
        ((EditText) parent.findViewById(R.id.emailFieldLogin)).setText("demo@demo-shop.example");
        ((EditText) parent.findViewById(R.id.passwordFieldLogin)).setText("demo1234");
        tap(parent.findViewById(R.id.signInBtn));
        waitFor(() -> "Welcome to our rewards center!".equals(alertText()));
        // After sign-in the page is reloaded with the customer's id as cid.
        assertTrue(shadowOf(rewards.rewardsWebView).getLastLoadedUrl().contains("&cid=501&"));
        assertTrue(follow("/account/logout"));
        // Logging out through the page clears the access token and login flag, then reloads with
        // cid undefined.
        assertEquals("", NetworkManager.sharedManager().USERACCESSTOKEN);
        assertEquals("0", UserManager.sharedManager().isLoggedin);
        assertTrue(shadowOf(rewards.rewardsWebView).getLastLoadedUrl().contains("&cid=undefined&"));
    }

    @Test
    public void inATabStoreTheButtonSitsWhereTheServerSaysAndBackOnHomeLeavesItClosed() throws Exception {
        JsonObject stores = standIn.data.getAsJsonObject("stores");
        JsonObject rewardsData = stores.getAsJsonObject("side-shop.example").getAsJsonObject("rewards").deepCopy();
        // Only the position differs from the copied rewards data; hasRewards is set in the demo
        // shop's settings as well.
        rewardsData.addProperty("position", "Bottom Left");
        stores.getAsJsonObject("demo-shop.example").add("rewards", rewardsData);
        JsonObject settings = new JsonObject();
        settings.addProperty("hasRewards", "yes");
        stores.getAsJsonObject("demo-shop.example").add("settings", settings);
        ParentActivty parent = launch();
        // The wait includes a measured width, since getLeft means nothing before layout.
        waitFor(() -> rewards.blurView != null && rewards.blurView.getParent() != null && rewards.rewardsButtonHolder.getWidth() > 0);
        // Bottom Left must put the button's left edge in the left half of the container.
        assertTrue(rewards.rewardsButtonHolder.getLeft() < parent.findViewById(R.id.rewardsContainer).getWidth() / 2);

        tap(parent.findViewById(R.id.tabAction1));
        assertEquals(View.GONE, parent.settingsBtn.getVisibility());
        parent.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Going back to home from another tab must not open the overlay or show the settings
        // button.
        assertEquals(View.GONE, rewards.blurView.getVisibility());
        assertEquals(View.GONE, parent.settingsBtn.getVisibility());
    }

    @Test
    public void aStoreWithoutRewardsShowsNoButton() throws Exception {
        ParentActivty parent = openDemoTab(0).get();
        assertEquals(View.GONE, parent.findViewById(R.id.rewardsContainer).getVisibility());
        // Without rewards data the button holder stays null.
        assertNull(rewards.rewardsButtonHolder);
    }
}
