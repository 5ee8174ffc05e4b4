/*
 * Broadcast receiver that updates the shared connectivity component on every broadcast it gets:
 * airplane mode sets AIRPLANE_MODE, and anything else sets CONNECTED.
 */
package com.cyvotia.app354688.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.lifecycle.ConnectionState;
import com.cyvotia.app354688.lifecycle.ConnectivityComponent;
import com.cyvotia.app354688.lifecycle.LoggerComponent;
import com.cyvotia.app354688.util.ConnectivityChecker;

public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityComponent connectivity = ModuleRegistry.getInstance().getConnectivity();

        if (ConnectivityChecker.isAirplaneMode(context)) {
            LoggerComponent.getLogger().info("Airplane mode on");
            connectivity.setState(ConnectionState.AIRPLANE_MODE);
        } else {
            // Any state other than airplane mode counts as connected; the intent's contents are
            // not read.
            connectivity.setState(ConnectionState.CONNECTED);
        }
    }
}
