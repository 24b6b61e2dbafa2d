/*
 * Robolectric tests for SettingsActivity. Preferences are seeded before the activity is built, so
 * its two switches must show those values; clicking each switch must then flip the saved value. A
 * second test sends the home menu item and expects the activity to finish.
 */
package com.evvetia.securevpnfree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;

import com.evvetia.securevpnfree.Module.Dashboard.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings: shows and saves both switches; the up arrow goes back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void switchesShowAndSaveSettings() {
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // These values are the opposite of the defaults passed to getBoolean below, so the asserts
        // pass only if the clicks stored new values.
        preferences.edit().putBoolean("autoStart", true).putBoolean("showNotification", false).commit();
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // sSwitch1 is paired with autoStart and sSwitch2 with showNotification, as the asserts
        // below rely on.
        SwitchCompat autoStart = settings.findViewById(R.id.sSwitch1);
        SwitchCompat showNotification = settings.findViewById(R.id.sSwitch2);

        assertTrue(autoStart.isChecked());
        assertFalse(showNotification.isChecked());

        autoStart.performClick();
        showNotification.performClick();
        assertFalse(preferences.getBoolean("autoStart", true));
        assertTrue(preferences.getBoolean("showNotification", false));
    }

    @Test
    public void upArrowGoesBack() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // android.R.id.home is the item id the action bar's up arrow sends.
        shadowOf(settings).clickMenuItem(android.R.id.home);

        assertTrue(settings.isFinishing());
    }
}
