package com.evvetia.securevpnfree.Module.Launcher;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.api.AuthMethod;
import com.anchorfree.hydrasdk.api.response.User;
import com.anchorfree.hydrasdk.callbacks.Callback;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.evvetia.securevpnfree.Module.Dashboard.LandingDashboard;
import com.evvetia.securevpnfree.R;
import com.google.android.gms.ads.MobileAds;

/**
 * Launcher screen. It fades the layout in over 2.5 s while logging in anonymously to Hydra, then
 * opens LandingDashboard.
 */
public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Initializing Admob
        MobileAds.initialize(this, getString(R.string.admob_appId));

        // declaring relative layout
        final RelativeLayout rel = findViewById(R.id.splash_rel_main);

        // creating animation and setting its duration
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(2500);
        animation.setAnimationListener(new Animation.AnimationListener() {

            // When animation starts
            @Override
            public void onAnimationStart(final Animation animation) {
                // Login runs alongside the fade, and whichever of the two finishes last opens the
                // dashboard. Login success checks hasEnded(), and onAnimationEnd checks
                // isLoggedIn(). A failed login opens it at once.
                if (!HydraSdk.isLoggedIn()) {
                    HydraSdk.login(AuthMethod.anonymous(), new Callback<User>() {
                        @Override
                        public void success(@NonNull User user) {
                            // If login succeeds before the fade ends, nothing happens here;
                            // onAnimationEnd opens the dashboard instead.
                            if (animation.hasEnded()) {
                                startActivity(new Intent(Splash.this, LandingDashboard.class));
                                finish();
                            }
                        }

                        @Override
                        public void failure(@NonNull HydraException e) {
                            // The dashboard opens anyway, so the app does not stay on the splash.
                            Log.e("Nitro VPN", "Failed to execute Auth Login");
                            startActivity(new Intent(Splash.this, LandingDashboard.class));
                            finish();
                        }
                    });
                }
            }

            // when animation ends
            @Override
            public void onAnimationEnd(Animation animation) {

                // check hydra login
                if (HydraSdk.isLoggedIn()) {
                    // This path covers a session that already existed, or a login that finished
                    // during the fade. finish() removes the splash from the back stack.
                    startActivity(new Intent(Splash.this, LandingDashboard.class));
                    finish();
                }
            }

            // When animation repeats
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Set animation to view
        rel.setAnimation(animation);
    }
}
