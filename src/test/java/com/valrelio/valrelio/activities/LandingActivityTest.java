package com.valrelio.valrelio.activities;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valrelio.valrelio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {

    private String signInWith(String shopId, String code) {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcherIntent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launcherIntent);
        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class, launcherIntent).setup().get();

        ((EditText) activity.findViewById(R.id.shopid)).setText(shopId);
        ((EditText) activity.findViewById(R.id.codeid)).setText(code);
        activity.findViewById(R.id.signInBtnLanding).performClick();
        // Lets the main loop run as it would after a tap (ButterKnife re-enables clicks there).
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.findViewById(R.id.initialLoader).getVisibility());
        Dialog alert = ShadowDialog.getLatestDialog();
        return ((TextView) alert.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    @Test
    public void signInWithoutShopIdAsksForTheUsername() {
        assertEquals("You must enter a username", signInWith("", ""));
    }

    @Test
    public void signInWithoutCodeAsksForThePassword() {
        assertEquals("You must enter a password", signInWith("demo-shop.example", ""));
    }
}
