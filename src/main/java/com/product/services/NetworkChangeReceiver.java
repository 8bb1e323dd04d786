/*
 * Starts the upload service when a connectivity broadcast finds the device online and stops it
 * when offline. The isRunning check avoids queueing a second run while one is active.
 */
package com.product.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.product.utilities.MyUtilities;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {

        if (MyUtilities.isOnline(context)) {
            if (!UCService.isRunning)
                UCService.startSendDataToServer(context);
        } else {
            UCService.stopSendDataToServer(context);
        }
    }
}
