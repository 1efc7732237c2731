/*
 * Tests ParentActivty, the main screen that shows its pages behind a tab bar or a side menu,
 * against stores held in standIn.data. It covers tab taps and their colours, custom menu entries,
 * the loader, a failed theme load, side-menu rows, the logout options, start-up stats and launch
 * extras. launchSignedIn writes the two login files before launch(), so the named store opens
 * signed in. Several tests edit standIn.data before launching, because the screen reads menus and
 * nav overrides as it loads. sent() flattens the recorded stats into names so that a wait can look
 * for a whole set of them.
 */
package com.valrelio.valrelio.activities;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.StandInTest;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ParentActivtyTest extends StandInTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ParentActivty launchSignedIn(String store) throws Exception {
        Utils.saveToFileSystem(app, "true", "loggedinpreview");
        Utils.saveToFileSystem(app, store, "loggedinstore");
        return launch();
    }

    @Test
    public void aTabTapShowsItsPageAndColoursTheTabs() throws Exception {
        // A navOverrides entry for account sets the header background that shows while the Account
        // page is active.
        standIn.data.getAsJsonObject("defaults").getAsJsonObject("settings").getAsJsonObject("navOverrides")
                .getAsJsonObject("account").addProperty("navBackgroundColor", "#8E24AA");
        ParentActivty parent = launchSignedIn("demo-shop.example");
        // The fourth tab shows page index 3, titled Account.
        tap(parent.findViewById(R.id.tabAction4));

        assertEquals(3, parent.mTabScroller.getCurrentItem());
        assertEquals("Account", parent.mHeaderTitle.getText().toString());
        // The active tab's text turns #09BFD0 while the other tabs show #90A4AE.
        assertEquals(Color.parseColor("#09BFD0"), parent.tabText4.getCurrentTextColor());
        assertEquals(Color.parseColor("#90A4AE"), parent.tabText1.getCurrentTextColor());
        assertEquals(View.VISIBLE, parent.settingsBtn.getVisibility());
        assertEquals(Color.parseColor("#8E24AA"), ((ColorDrawable) parent.valrelioHeader.getBackground()).getColor());
    }

    @Test
    public void behindACustomTabTheTabsShowTheirOwnPagesAndAnUnusedSlotDoesNothing() throws Exception {
        // The demo menu's second entry is replaced by the side shop's blog entry (its index 6),
        // and the fifth is removed. This leaves Home, the custom entry, Cart and Account, with the
        // fifth slot unused.
        JsonArray menu = standIn.data.getAsJsonObject("stores").getAsJsonObject("demo-shop.example").getAsJsonArray("menu");
        JsonObject blog = standIn.data.getAsJsonObject("stores").getAsJsonObject("side-shop.example").getAsJsonArray("menu").get(6).getAsJsonObject();
        menu.set(1, blog);
        menu.remove(4);
        ParentActivty parent = launchSignedIn("demo-shop.example");
        // The third tab shows Cart at page index 1, so pages are counted without the custom entry.
        tap(parent.findViewById(R.id.tabAction3));
        assertEquals(1, parent.mTabScroller.getCurrentItem());
        assertEquals("Cart", parent.mHeaderTitle.getText().toString());

        // The fifth slot has no entry after the removal, and tapping it leaves both the page and
        // the title as they were.
        tap(parent.findViewById(R.id.tabAction5));
        assertEquals(1, parent.mTabScroller.getCurrentItem());
        assertEquals("Cart", parent.mHeaderTitle.getText().toString());
    }

    @Test
    public void theLoaderHidesWithoutAHomeNavIconAndAFailedThemeSaysSo() throws Exception {
        // An empty home override gives no home nav icon, and the loader must still hide.
        standIn.data.getAsJsonObject("defaults").getAsJsonObject("settings").getAsJsonObject("navOverrides").add("home", new JsonObject());
        ParentActivty parent = launch();
        waitFor(() -> parent.initialLoader.getVisibility() == View.GONE);

        // With the menu removed, the store's design cannot load, so a second screen shows the
        // error alert and hides its loader.
        standIn.data.getAsJsonObject("stores").getAsJsonObject("demo-shop.example").remove("menu");
        ParentActivty failed = Robolectric.buildActivity(ParentActivty.class, new Intent(app, ParentActivty.class)).setup().get();
        waitFor(() -> "There was an error loading the store's design".equals(alertText()));
        assertEquals(View.GONE, failed.initialLoader.getVisibility());
    }

    @Test
    public void theSideMenuListsItsRowsAndARowTapShowsItsPage() throws Exception {
        // side-shop.example uses a side menu of seven rows, and its tab bar is hidden.
        ParentActivty parent = launchSignedIn("side-shop.example");
        RecyclerView menu = parent.mMenuList;
        waitFor(() -> menu.getChildCount() == 7);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            rows.add(((TextView) menu.getChildAt(i).findViewById(R.id.menuTitle)).getText().toString());
        }
        assertEquals("[Home, Search, Account, Cart, Contact, Shop, Our Blog]", rows.toString());
        assertEquals(View.GONE, parent.tabView.getVisibility());

        tap(parent.mOpenCloseMenuBtn);
        // Opening the menu shows mListBlocker over the page; a row tap picks that row's page and
        // hides the blocker again.
        assertEquals(View.VISIBLE, parent.mListBlocker.getVisibility());
        // Row 3 is Cart and opens page 3, so side-menu pages follow the row order.
        tap(menu.getChildAt(3));
        assertEquals(3, parent.mTabScroller.getCurrentItem());
        assertEquals("Cart", parent.mHeaderTitle.getText().toString());
        assertEquals(View.GONE, parent.mListBlocker.getVisibility());

        // A tap or a left swipe on the blocker closes an open menu; a parent-child row opens its
        // section in the row.
        tap(parent.mOpenCloseMenuBtn);
        tap(parent.mListBlocker);
        assertEquals(View.GONE, parent.mListBlocker.getVisibility());
        tap(parent.mOpenCloseMenuBtn);
        // A down at x=300 and an up at x=50 on the same y is a left swipe of 250 px, which closes
        // the open menu.
        parent.mListBlocker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
        parent.mListBlocker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 100, 0));
        assertEquals(View.GONE, parent.mListBlocker.getVisibility());
        // Row 5, Shop, is a parent-child row: tapping it shows its children inside the row and
        // leaves the page at 3.
        ViewGroup children = menu.getChildAt(5).findViewById(R.id.menuChildren);
        tap(menu.getChildAt(5));
        assertEquals(View.VISIBLE, children.getVisibility());
        assertEquals("Hats & Scarves", ((TextView) children.getChildAt(1)).getText().toString());
        assertEquals(3, parent.mTabScroller.getCurrentItem());
    }

    @Test
    public void aCustomRowOpensItsAddress() throws Exception {
        ParentActivty parent = launchSignedIn("side-shop.example");
        waitFor(() -> parent.mMenuList.getChildCount() == 7);
        // The package manager is given a browser for the blog address, so that the row's view
        // intent can start.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://blog.valrelio.example/"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);

        // Row 6, Our Blog, starts an ACTION_VIEW intent whose data is its address.
        tap(parent.mMenuList.getChildAt(6));
        assertEquals(view.getData(), shadowOf(parent).getNextStartedActivity().getData());
    }

    @Test
    public void previewChangesReopensTheStoreAndLogoutForgetsIt() throws Exception {
        ParentActivty parent = launchSignedIn("demo-shop.example");
        tap(parent.logoutOptions);
        // Item 0 of the logout options, previewing changes, finishes the main screen, and resuming
        // landing starts the store again.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(parent.isFinishing());
        landing.pause().resume();
        // The main screen that landing started is built, so the second half runs on a fresh
        // instance.
        parent = startedFrom(landing.get()).get();

        tap(parent.logoutOptions);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Logout from preview", shadowOf(options).getItems()[1].toString());
        // Item 1 logs out: both login files are gone, and resuming landing starts nothing.
        shadowOf(options).clickOnItem(1);
        assertTrue(parent.isFinishing());
        assertFalse(Utils.readFromFileSystem(app, "loggedinpreview") instanceof String);
        assertFalse(Utils.readFromFileSystem(app, "loggedinstore") instanceof String);
        landing.pause().resume();
        assertNull(shadowOf(landing.get()).getNextStartedActivity());
    }

    /** The stats, events and tokens the stand-in got, by name. */
    private List<String> sent() {
        List<String> sent = new ArrayList<>();
        for (JsonElement element : standIn.data.getAsJsonArray("stats")) {
            JsonObject stat = element.getAsJsonObject();
            // Each entry is named by its token, else its stat, else its event field; a token entry
            // becomes "token " followed by the token.
            sent.add(stat.has("token") ? "token " + stat.get("token").getAsString() : stat.has("stat") ? stat.get("stat").getAsString() : stat.get("event").getAsString());
        }
        return sent;
    }

    @Test
    public void startUpFillsTheSettingsAndSendsStatsAndToken() throws Exception {
        ParentActivty parent = launch();
        // Stats and the device token are sent in the background, and the wait holds until all four
        // names are recorded.
        waitFor(() -> sent().containsAll(Arrays.asList("appviews", "dailysignup", "MA_ViewLanding", "token " + UserManager.sharedManager().deviceToken)));
        // The device token has 36 characters.
        assertEquals(36, UserManager.sharedManager().deviceToken.length());

        NetworkManager network = NetworkManager.sharedManager();
        // Settings from the backend fill NetworkManager and UserManager, with the image and
        // privacy addresses built on standIn.base().
        assertEquals(standIn.base() + "images/", network.IMAGES);
        assertEquals(standIn.base() + "pages/privacy", network.PRIVACY_URL);
        assertEquals("260", network.quadCellRowHeight);
        assertEquals(3, network.articles.length());
        assertEquals("Fonts/Quicksand-Regular.ttf", UserManager.sharedManager().fontPath);
        assertEquals("#263238", UserManager.sharedManager().searchNavOverride.getString("navBackgroundColor"));
        assertEquals("Demo Shop", parent.mHeaderTitle.getText().toString());
    }

    @Test
    public void launchExtrasOfACollectionOpenIt() throws Exception {
        // Launch extras with id 502 and type "C" make the main screen start CollectionProducts for
        // that collection.
        ParentActivty parent = launch("id", "502", "type", "C");
        Intent opened = shadowOf(parent).getNextStartedActivity();
        assertEquals(CollectionProducts.class.getName(), opened.getComponent().getClassName());
        assertEquals("502", opened.getStringExtra("id"));
    }
}
