/*
 * Reports network state in two ways: onReceive pushes each connectivity broadcast to a single
 * static listener, and isConnected() polls the current state on demand. Both treat the network as
 * connected when there is an active network that is connected or connecting.
 */
package com.garsalia.emergency.ambulance_project.NetBroadcastChecker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garsalia.emergency.ambulance_project.SessionManagement.MyApplication;

/**
 * Receives connectivity changes (registered for ConnectivityManager.CONNECTIVITY_ACTION by
 * MyApplication.onCreate) and passes the new state to the listener set through
 * MyApplication.setConnectivityListener.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * This is one static slot shared by every receiver instance. Assigning a listener replaces the
     * previous one, and null turns notifications off.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent arg1) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives false. Connecting also counts, so a link that is still being set
        // up reports true.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected);
        }
    }

    public static boolean isConnected() {
        // This reads MyApplication's instance, so it needs that application object to have been
        // created first.
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
