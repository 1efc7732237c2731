package com.valrelio.valrelio;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valrelio.standin.StandInServer;
import com.valrelio.valrelio.activities.LandingActivity;
import com.valrelio.valrelio.activities.ParentActivty;

import butterknife.internal.DebouncingOnClickListener;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.PurchaseManager;
import com.valrelio.valrelio.managers.RewardsCenter;
import com.valrelio.valrelio.managers.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app against the stand-in server: a fresh server and fresh
 * managers for each test, with every address pointed at the server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected StandInServer standIn;

    @Before
    public void startStandIn() throws Exception {
        for (Class<?> manager : new Class<?>[]{NetworkManager.class, PurchaseManager.class, UserManager.class, RewardsCenter.class}) {
            Field instance = manager.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // ButterKnife blocks clicks until the main looper runs once after a click; a test that
        // ended before that must not block the next one.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        standIn = StandInServer.start(0);
        NetworkManager.sharedManager().API = standIn.base() + "api/";
        NetworkManager.sharedManager().STOREFRONT = standIn.base() + "graphql";
        RewardsCenter.shared().REWARDSAPI = standIn.base() + "rewards/API/";
        RewardsCenter.shared().REWARDSFOLDER = standIn.base() + "rewards/";
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Taps the view and lets the main loop run once, as it does after a tap. */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the app from its launcher intent with the extras and returns the main screen it
     * opens: the saved login's store, or else the demo.
     */
    public static ParentActivty launch(String... extras) throws Exception {
        return launchController(extras).get();
    }

    /** The launcher screen that the last launch started. */
    public static ActivityController<LandingActivity> landing;

    public static ActivityController<ParentActivty> launchController(String... extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int i = 0; i < extras.length; i += 2) {
            launcher.putExtra(extras[i], extras[i + 1]);
        }
        landing = Robolectric.buildActivity(LandingActivity.class, launcher).setup();
        if (shadowOf(landing.get()).peekNextStartedActivity() == null) {
            tap(landing.get().findViewById(R.id.viewDemo));
        }
        return startedFrom(landing.get());
    }

    /** Starts the main screen that the landing screen opened, once its theme is applied. */
    public static ActivityController<ParentActivty> startedFrom(LandingActivity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ParentActivty.class.getName(), next.getComponent().getClassName());
        ActivityController<ParentActivty> controller = Robolectric.buildActivity(ParentActivty.class, next).setup();
        waitFor(() -> controller.get().mLinkers.size() > 0);
        return controller;
    }

    /** Opens the demo store from the launcher and taps the tab at the menu position. */
    public static ActivityController<ParentActivty> openDemoTab(int tab) throws Exception {
        ActivityController<ParentActivty> controller = launchController();
        waitFor(() -> UserManager.sharedManager().accountStyles != null);
        tap(controller.get().findViewById(new int[]{R.id.tabAction1, R.id.tabAction2, R.id.tabAction3, R.id.tabAction4, R.id.tabAction5}[tab]));
        return controller;
    }

    /** The message of the alert that shows last, or null. */
    public static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView text = dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text);
        return text == null ? null : text.getText().toString();
    }
}
