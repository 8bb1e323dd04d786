/*
 * Runs one upload pass in the background when started, provided the device is online. It also
 * exposes a static isRunning flag that callers check to avoid starting it twice.
 */
package com.product.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.product.utilities.MyUtilities;

public class UCService extends IntentService {
    /**
     * Set at the start of each handled intent and cleared only in onDestroy. Because it is static,
     * NetworkChangeReceiver and startSendDataToServer read the same value.
     */
    public static boolean isRunning = false;
    private Context context;

    public UCService() {
        super("UCService");
    }

    public static void startSendDataToServer(Context context) {
        if (!isRunning) {
            Intent intent = new Intent(context, UCService.class);
            context.startService(intent);
        }
    }

    public static void stopSendDataToServer(Context context) {
        Intent intent = new Intent(context, UCService.class);
        context.stopService(intent);
    }

    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            isRunning = true;
            context = getApplicationContext();
            Thread.sleep(100);
            // When offline the pass is skipped, and the service stops once this returns, which
            // clears isRunning in onDestroy.
            if (MyUtilities.isOnline(context)) {
                new ServiceMethodes().allMethodsDoinBackgroud(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
