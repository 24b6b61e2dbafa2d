/*
 * Receives the broadcast from the notification's "Stop VPN" action and stops VPNService, whose
 * onDestroy then disconnects the VPN.
 */
package com.evvetia.securevpnfree.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StopServiceBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.stopService(new Intent(context, VPNService.class));
    }
}
