/*
 * Robolectric tests that launch Splash with the frame clock paused and step the main looper one
 * frame delay at a time. They check that LandingDashboard opens only once the fade ends, both when
 * login succeeds and when it fails. A shadow of HydraSdk.login makes the failing case report an
 * error at once.
 */
package com.evvetia.securevpnfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.api.AuthMethod;
import com.anchorfree.hydrasdk.api.response.User;
import com.anchorfree.hydrasdk.callbacks.Callback;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.evvetia.securevpnfree.Module.Dashboard.LandingDashboard;
import com.evvetia.securevpnfree.Module.Launcher.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;

/** Launch: starts the app's launcher screen as a user does. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void opensDashboardOnceTheFadeEnds() {
        // One frame each time the clock moves on by a frame, so the 2.5 s fade takes 2.5 s.
        ShadowChoreographer.setPaused(true);
        Splash splash = Robolectric.setupActivity(Splash.class);

        // 2000 ms is short of the 2.5 s fade, so no activity has been started yet.
        runFrames(2000);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // 600 ms more brings the clock to 2600 ms, which is past the end of the fade.
        runFrames(600);
        assertEquals(LandingDashboard.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * instrumentedPackages makes Robolectric instrument the SDK package, which a shadow needs
     * before it can replace HydraSdk.login.
     */
    @Test
    @Config(shadows = SplashTest.ShadowOfflineHydraSdk.class,
            instrumentedPackages = "com.anchorfree.hydrasdk")
    public void opensDashboardWhenLoginFails() {
        ShadowChoreographer.setPaused(true);
        Splash splash = Robolectric.setupActivity(Splash.class);

        runFrames(2600);
        assertEquals(LandingDashboard.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Login as it goes with no network. */
    @Implements(HydraSdk.class)
    public static class ShadowOfflineHydraSdk {
        @Implementation
        public static void login(AuthMethod authMethod, Callback<User> callback) {
            // Calls failure synchronously inside login, so Splash gets the error before the first
            // frame is run.
            callback.failure(new HydraException("No network"));
        }
    }

    private static void runFrames(long millis) {
        // Runs ceil(millis / delay) steps of one frame delay each, so the clock moves on by at
        // least millis. For example, with a 10 ms delay, runFrames(2000) takes 200 steps.
        for (long t = 0; t < millis; t += ShadowChoreographer.getFrameDelay().toMillis()) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        }
    }
}
