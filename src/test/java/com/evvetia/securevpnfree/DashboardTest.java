/*
 * Robolectric tests drive LandingDashboard through its views and check the intents it records on
 * the application and activity shadows, not a running service. Because the dashboard reads the
 * static running flag of VPNService, each test resets it first, and one test sets it by hand to
 * reach the disconnect branch. Started and stopped services come from queues on the shared
 * application shadow, so each read consumes the next recorded request in order.
 */
package com.evvetia.securevpnfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.Spinner;

import com.evvetia.securevpnfree.Module.Dashboard.LandingDashboard;
import com.evvetia.securevpnfree.Module.Dashboard.SettingsActivity;
import com.evvetia.securevpnfree.Service.VPNService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dashboard: connect, disconnect, settings and auto start. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * This is the same application object the activities run in, so its shadow records their
     * service requests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The static flag would otherwise carry over between tests, making a first click stop
        // instead of start.
        VPNService.isServiceRunning = false;
    }

    @Test
    public void connectStartsChosenCountryAndDisconnectStops() {
        LandingDashboard dashboard = Robolectric.setupActivity(LandingDashboard.class);
        ((Spinner) dashboard.findViewById(R.id.country_spinner)).setSelection(2);
        Button connect = dashboard.findViewById(R.id.connect_button);

        connect.performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(VPNService.class.getName(), started.getComponent().getClassName());
        // Position 2 is the third adapter item, whose string form the test expects to be "de".
        assertEquals("de", started.getStringExtra("countryName"));
        assertEquals("Disconnect", connect.getText().toString());

        // Set by hand so the next click takes the stop branch.
        VPNService.isServiceRunning = true;
        connect.performClick();
        assertEquals(VPNService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("Connect", connect.getText().toString());
    }

    @Test
    public void settingsButtonOpensSettings() {
        LandingDashboard dashboard = Robolectric.setupActivity(LandingDashboard.class);
        dashboard.findViewById(R.id.settings_button).performClick();

        assertEquals(SettingsActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autoStartConnectsWithoutCountryOnlyWhenOn() {
        Robolectric.setupActivity(LandingDashboard.class);
        // The preference is unset here and reads as false, so creating the activity must request
        // no service.
        assertNull(shadowOf(app).getNextStartedService());

        // commit writes synchronously, so the next activity's onCreate reads true.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("autoStart", true).commit();
        Robolectric.setupActivity(LandingDashboard.class);
        // This is the auto-start request; having no country extra leaves the choice of location to
        // the service.
        assertFalse(shadowOf(app).getNextStartedService().hasExtra("countryName"));
    }
}
