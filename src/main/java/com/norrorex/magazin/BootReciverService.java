/*
 * Opens the splash screen in a new task on every broadcast this receiver gets; failures are
 * printed, not thrown.
 */
package com.norrorex.magazin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Purpose : Called after the device
 *  finished booting and will start the splash activity.
 */

public class BootReciverService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            Intent pushIntent = new Intent(context, SplashActivity.class);
            pushIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A receiver's context is not an activity, so starting one needs the new-task flag;
            // addFlags keeps the clear-top flag set on the line above.
            pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(pushIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
