/*
 * Restarts the given ConnectionRefresher whenever a connectivity broadcast reports a connected
 * Wi-Fi network; getFilter supplies the CONNECTIVITY_ACTION filter to register this receiver with.
 */
package com.draratro.promobile.wsm.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.draratro.promobile.wsm.ConnectionRefresher;

public class WifiReconnectReceiver extends BroadcastReceiver {

    private final ConnectionRefresher connectionRefresher;

    public WifiReconnectReceiver(ConnectionRefresher connectionRefresher) {
        super();
        this.connectionRefresher = connectionRefresher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        // The network info extra may be missing, and disconnects are ignored.
        if (networkInfo != null && networkInfo.isConnected()) {
            // Wi-Fi is matched by type constant or by type name. Calling stopIfRunning before
            // start restarts a refresher that is already running instead of starting a second one
            // alongside it.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getTypeName().equals("WIFI")) {
                connectionRefresher.stopIfRunning();
                connectionRefresher.start();
            }
        }
    }

    public IntentFilter getFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }
}
