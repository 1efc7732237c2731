/*
 * Tests the settings screen opened from the account tab header of the demo store. openSettings
 * opens tab 3, taps the header's settings button and builds SettingsActivity from the intent that
 * the tap started. One test checks the styled cell colour and that switching push off is saved
 * locally as "0" and reaches the standIn stats with the device token. The other registers a
 * browser for http links and checks that privacy opens the store's privacy page.
 */
package com.valrelio.valrelio.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.google.gson.JsonElement;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.StandInTest;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsActivityTest extends StandInTest {

    /** Opens settings from the header's settings button on the demo store's account page. */
    private SettingsActivity openSettings() throws Exception {
        ParentActivty parent = openDemoTab(3).get();
        tap(parent.settingsBtn);
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(parent).getNextStartedActivity()).setup().get();
    }

    @Test
    public void turningPushOffSavesItAndTellsTheBackend() throws Exception {
        SettingsActivity settings = openSettings();
        // The cell background must equal the colour parsed from the settings_CellBackgroundcolor
        // key of the loaded account styles.
        assertEquals(Color.parseColor(UserManager.sharedManager().accountStyles.getString("settings_CellBackgroundcolor")),
                ((ColorDrawable) settings.findViewById(R.id.settingsCell).getBackground()).getColor());

        tap(settings.findViewById(R.id.pushSwitch));
        // The push switch is saved to the file system as the string "0" under "pushon".
        assertEquals("0", Utils.readFromFileSystem(settings, "pushon"));
        String token = UserManager.sharedManager().deviceToken;
        assertTrue(!token.isEmpty());
        // Only the first stats entry with pushon "0" decides: the wait ends when its token equals
        // the device token, and keeps polling while no such entry exists.
        waitFor(() -> {
            for (JsonElement stat : standIn.data.getAsJsonArray("stats")) {
                if (stat.getAsJsonObject().has("pushon") && stat.getAsJsonObject().get("pushon").getAsString().equals("0")) {
                    return stat.getAsJsonObject().get("token").getAsString().equals(token);
                }
            }
            return false;
        });
    }

    @Test
    public void privacyOpensTheStorePage() throws Exception {
        SettingsActivity settings = openSettings();
        // Registers an activity with an http VIEW filter in the shadow package manager, so an
        // intent for a web page resolves to something in the test.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
        ShadowPackageManager packages = shadowOf(settings.getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        packages.addIntentFilterForActivity(browser, web);

        tap(settings.findViewById(R.id.privacy));
        // The started intent's data must be the standIn base URL followed by "pages/privacy".
        assertEquals(standIn.base() + "pages/privacy", shadowOf(settings).getNextStartedActivity().getDataString());
    }
}
