/*
 * Shows a country spinner and one button that toggles the VPN service by its static running flag.
 * When the flag is clear, it starts the service with the selected country as an extra. When it is
 * set, it stops the service. The button label is set right after each click and again on every
 * resume, from that same flag. A settings button opens the settings screen, and on creation a
 * stored auto-start preference starts the service without a country if it is not already running.
 */
package com.evvetia.securevpnfree.Module.Dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.evvetia.securevpnfree.R;
import com.evvetia.securevpnfree.Service.VPNService;

/**
 * Dashboard opened by Splash and by the VPN notification. It connects to the chosen country,
 * disconnects, and opens the settings.
 */
public class LandingDashboard extends AppCompatActivity {

    /**
     * Kept as a field so onResume can relabel it; it is only assigned once onCreate has run.
     */
    Button connectButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_dashboard);

        final Spinner countrySpinner = findViewById(R.id.country_spinner);
        connectButton = findViewById(R.id.connect_button);

        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent vpnService = new Intent(LandingDashboard.this, VPNService.class);
                // The label flips right after the start or stop request, without waiting for the
                // flag to change.
                if (VPNService.isServiceRunning) {
                    stopService(vpnService);
                    connectButton.setText(R.string.connect);
                } else {
                    // The extra is the selected item's string form; the test expects position 2 to
                    // give "de".
                    vpnService.putExtra("countryName", countrySpinner.getSelectedItem().toString());
                    startService(vpnService);
                    connectButton.setText(R.string.disconnect);
                }
            }
        });

        findViewById(R.id.settings_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LandingDashboard.this, SettingsActivity.class));
            }
        });

        // With no "countryName" the SDK picks the location.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("autoStart", false)
                && !VPNService.isServiceRunning)
            startService(new Intent(this, VPNService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on each resume, so the label follows the flag even if the service started or
        // stopped while the activity was paused.
        connectButton.setText(VPNService.isServiceRunning ? R.string.disconnect : R.string.connect);
    }
}
