/*
 * Runs the VPN session through the Hydra SDK and keeps a status notification with id 100. onCreate
 * loads preferences, gets the notification manager, creates the channel on Android 8+ and posts a
 * "Connecting..." notification. onStartCommand starts the VPN for the country named in the
 * "countryName" extra; on success it sets isServiceRunning and replaces the notification with a
 * "Connected..." one carrying a chronometer and a Stop action. That action reaches
 * StopServiceBroadcast, which stops the service, and onDestroy then stops the VPN and, once that
 * completes, clears the flag and removes the notification.
 */
package com.evvetia.securevpnfree.Service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.SessionConfig;
import com.anchorfree.hydrasdk.api.data.ServerCredentials;
import com.anchorfree.hydrasdk.callbacks.Callback;
import com.anchorfree.hydrasdk.callbacks.CompletableCallback;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.evvetia.securevpnfree.Module.Dashboard.LandingDashboard;
import com.evvetia.securevpnfree.R;

public class VPNService extends Service {


    SharedPreferences preferences;
    NotificationManager notificationManager;

    /**
     * Static and process-wide, so other classes can read it; it turns true only when startVPN
     * succeeds and false only when stopVPN completes, so it stays false while connecting or after
     * a failed start.
     */
    public static boolean isServiceRunning = false;


    @Override
    public void onCreate() {
        super.onCreate();
        // Creating shared preference object
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // creating notification manager
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The channel has to exist before the notification at the end of onCreate is posted,
        // because the Android 8+ builder uses the same app-name channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null)
                createChannel(notificationManager);
        }
        // On Android 8+ this calls startForeground, so the service is in the foreground from
        // creation; below that, it posts only if the user left "showNotification" on.
        showVpnNotification("Nitro VPN Connecting", "Connecting...", false, false);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through start and stop.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stays an empty string when the extra is missing, and that value is passed to
        // withVirtualLocation unchanged.
        String countryName = "";
        if (intent.hasExtra("countryName"))
            countryName = intent.getStringExtra("countryName");

        // The reason "m_ui" is the same one given to stopVPN in onDestroy.
        HydraSdk.startVPN(new SessionConfig.Builder()
                .withVirtualLocation(countryName)
                .withReason("m_ui")
                .build(), new Callback<ServerCredentials>() {
            @Override
            public void success(@NonNull ServerCredentials serverCredentials) {
                isServiceRunning = true;
                showVpnNotification("Nitro VPN Connected", "Connected...", true, true);
            }

            @Override
            public void failure(@NonNull HydraException e) {
                // A failure is only logged; the notification keeps saying "Connecting..." and
                // isServiceRunning stays false.
                Log.e("Nitro VPN : Connection", e.getMessage());
            }
        });

        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // start intents are still pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopVPN is asynchronous, so the flag and notification are cleared only in complete(); if
        // error() is called instead, isServiceRunning keeps its previous value.
        HydraSdk.stopVPN("m_ui", new CompletableCallback() {
            @Override
            public void complete() {
                isServiceRunning = false;

                // On Android 8+ the notification is tied to startForeground, so
                // stopForeground(true) removes it; below that it was posted with notify, so
                // cancelAll removes it along with any other notifications from this app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    stopForeground(true);
                } else {
                    try {
                        notificationManager.cancelAll();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void error(HydraException e) {

            }
        });
    }

    /**
     * Shows notification 100. The title is used only as the ticker, and the content title is always
     * the app name. On Android 8+ the notification is always shown and the service goes
     * foreground. Below that it is posted only while "showNotification" is true.
     */
    private void showVpnNotification(String title, String content, boolean chronometer, boolean showAction) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // For Oreo and above
            Notification.Builder notificationO = new Notification.Builder(this, getString(R.string.app_name));
            notificationO.setAutoCancel(false);
            notificationO.setTicker(title);
            notificationO.setContentTitle(getString(R.string.app_name));
            notificationO.setContentText(content);
            notificationO.setContentIntent(getPendingIntent());
            notificationO.setWhen(System.currentTimeMillis());
            // Must equal the id given to createChannel (the app-name string), or the notification
            // has no channel to post to.
            notificationO.setChannelId(getString(R.string.app_name));
            notificationO.setSmallIcon(R.mipmap.ic_launcher_round);
            notificationO.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification));
            if (chronometer)
                notificationO.setUsesChronometer(true);
            if (showAction)
                notificationO.setActions(new Notification.Action(R.drawable.ic_action_stop, "Stop VPN", getActionPendingIntent()));
            // Reusing id 100 replaces the "Connecting..." notification with the "Connected..." one
            // instead of adding a second.
            startForeground(100, notificationO.build());
        } else if (preferences.getBoolean("showNotification", true)) {
            // Below Oreo
            NotificationCompat.Builder notificationP = new NotificationCompat.Builder(getApplicationContext());
            notificationP.setAutoCancel(false);
            notificationP.setTicker(title);
            notificationP.setContentTitle(getString(R.string.app_name));
            notificationP.setContentText(content);
            notificationP.setContentIntent(getPendingIntent());
            // Ongoing keeps the pre-Oreo notification from being swiped away while the VPN runs.
            notificationP.setOngoing(true);
            notificationP.setWhen(System.currentTimeMillis());
            notificationP.setSmallIcon(R.mipmap.ic_launcher_round);
            notificationP.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification));
            if (chronometer)
                notificationP.setUsesChronometer(true);
            if (showAction)
                notificationP.addAction(R.drawable.ic_action_stop, "Stop VPN", getActionPendingIntent());

            notificationManager.notify(100, notificationP.build());
        }

    }

    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(getApplicationContext(), LandingDashboard.class);
        // With request code 0 and FLAG_CANCEL_CURRENT, each call cancels the earlier PendingIntent
        // and builds a fresh one that opens LandingDashboard.
        return PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private PendingIntent getActionPendingIntent() {
        Intent intent = new Intent(this, StopServiceBroadcast.class);
        // The request code is the current time in milliseconds cast to int; FLAG_CANCEL_CURRENT
        // replaces any earlier PendingIntent that matches.
        return PendingIntent.getBroadcast(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(NotificationManager notificationManager) {
        // The channel id is the app-name string, the same value both notification builders use;
        // "VPN" is the name shown in the system settings.
        String id = getString(R.string.app_name);
        String name = "VPN";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setDescription("Notification Channel");

        channel.enableLights(true);
        channel.setLightColor(Color.BLUE);

        notificationManager.createNotificationChannel(channel);
    }
}
