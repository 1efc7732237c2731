package com.valrelio.valrelio;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.valrelio.standin.StandInServer;

import butterknife.internal.DebouncingOnClickListener;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.PurchaseManager;
import com.valrelio.valrelio.managers.RewardsCenter;
import com.valrelio.valrelio.managers.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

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
