/*
 * Shows a settings screen whose two switches mirror the default SharedPreferences keys "autoStart"
 * (default false) and "showNotification" (default true), and each toggle is written back at once.
 * The "showNotification" key is read by VPNService to decide whether to post its notification
 * below Android 8. The screen also initializes Unity Ads and shows at most one ad per activity
 * instance: straight away in onCreate if an ad is already ready, otherwise when the listener
 * reports readiness, with counter keeping the two paths from both showing.
 */
package com.evvetia.securevpnfree.Module.Dashboard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.evvetia.securevpnfree.R;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class SettingsActivity extends AppCompatActivity {

    private SharedPreferences preferences;
    SwitchCompat autoStartSwitch, showNotificationSwitch;

    /**
     * Created at field initialization so it already exists when it is passed to
     * UnityAds.initialize in onCreate.
     */
    private MyUnityAdListener adListener = new MyUnityAdListener();
    /**
     * 0 means no ad has been shown by this instance yet; both show paths set it to 1, so a second
     * ready callback does nothing.
     */
    private int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Registering the listener here lets onUnityAdsReady show the ad later when the isReady()
        // check below is false.
        UnityAds.initialize(this, getString(R.string.unity_ad), adListener);

        // Action bar customization
        getSupportActionBar().setTitle("Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.side_nav_bar));

        if (UnityAds.isReady()) {
            if (counter == 0) {
                UnityAds.show(this);
                counter = 1;
            }
        }


        // Create the shared preference object
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Get the switches by their ids
        autoStartSwitch = findViewById(R.id.sSwitch1);
        showNotificationSwitch = findViewById(R.id.sSwitch2);

        // Get the saved data and persist the state of the switch
        autoStartSwitch.setChecked(preferences.getBoolean("autoStart", false));
        showNotificationSwitch.setChecked(preferences.getBoolean("showNotification", true));


        // Listeners are attached only after setChecked, so restoring the saved state does not
        // trigger a redundant write.
        autoStartSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply() writes asynchronously; the in-memory value is updated at once, so later
                // reads in this process see it.
                preferences.edit().putBoolean("autoStart", isChecked).apply();
            }
        });

        showNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.edit().putBoolean("showNotification", isChecked).apply();
            }
        });

    }


    /*********************
     * Unity Ad Listener *
     *********************/
    private class MyUnityAdListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
            // Same guard as in onCreate; if onCreate already showed an ad, counter is 1 and this
            // callback is ignored.
            if (counter == 0) {
                UnityAds.show(SettingsActivity.this);
                counter = 1;
            }
        }

        @Override
        public void onUnityAdsStart(String placementId) {

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            counter = 1;
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate is handled as a back press, closing this screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
