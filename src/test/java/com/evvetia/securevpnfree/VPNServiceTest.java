/*
 * Robolectric tests that create and start VPNService for the "de" country. They check its static
 * isServiceRunning flag and the notification posted with id 100: its text, its stop action, and
 * the activity it opens. They also check that the notification is removed on destroy and that none
 * is posted on an older platform with showNotification off. The HydraSdk login state is set
 * through reflection, so each test starts signed in or signed out without calling login.
 */
package com.evvetia.securevpnfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import com.anchorfree.hydrasdk.HydraSdk;
import com.evvetia.securevpnfree.Module.Dashboard.LandingDashboard;
import com.evvetia.securevpnfree.Service.VPNService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

/** Connect, disconnect, stop from the notification, and the showNotification setting. */
@RunWith(RobolectricTestRunner.class)
public class VPNServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Saved so tearDown can restore SDK_INT, which one test overwrites.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @Before
    public void setUp() {
        VPNService.isServiceRunning = false;
        // Static state outlives a test, so the running flag and the SDK's login state are reset
        // before each one.
        ReflectionHelpers.setStaticField(HydraSdk.class, "loggedIn", false);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /** Splash logs in at launch; these tests start from either state. */
    private static void logIn() {
        // Writes the private static field directly, skipping login and its callback.
        ReflectionHelpers.setStaticField(HydraSdk.class, "loggedIn", true);
    }

    private ServiceController<VPNService> connect() {
        Intent intent = new Intent(app, VPNService.class).putExtra("countryName", "de");
        // Runs create and then onStartCommand, with flags 0 and start id 1, on one built service.
        // The controller is returned so a test can also destroy that same instance.
        return Robolectric.buildService(VPNService.class, intent).create().startCommand(0, 1);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void connectShowsConnectedNotificationWithStopAction() {
        logIn();
        connect();

        assertTrue(VPNService.isServiceRunning);
        Notification notification = notifications().getNotification(100);
        assertEquals("Connected...", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Stop VPN", notification.actions[0].title);
        assertEquals(LandingDashboard.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void failedStartStaysConnecting() {
        // Without logIn, the test expects the flag to stay false and the notification to keep its
        // "Connecting..." text.
        connect();

        assertFalse(VPNService.isServiceRunning);
        assertEquals("Connecting...",
                notifications().getNotification(100).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void destroyDisconnectsAndRemovesNotification() {
        logIn();
        connect().destroy();

        assertFalse(VPNService.isServiceRunning);
        assertNull(notifications().getNotification(100));
    }

    @Test
    public void stopActionStopsService() throws Exception {
        logIn();
        connect();

        // send only queues the intent. Idling the main looper delivers it before the stopped
        // service is checked.
        notifications().getNotification(100).actions[0].actionIntent.send();
        shadowOf(app.getMainLooper()).idle();

        assertEquals(VPNService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void belowOreoPostsNothingWhileShowNotificationIsOff() {
        // N_MR1 is below Oreo. The test expects that, on such a platform, turning showNotification
        // off leaves no notification at all while the service still runs.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("showNotification", false).commit();
        logIn();
        connect();

        assertTrue(VPNService.isServiceRunning);
        assertEquals(0, notifications().size());
    }
}
