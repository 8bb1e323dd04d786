/*
 * Checks whether the GPS location provider is on and, if it is off, shows a blocking dialog that
 * opens the system location settings. The settings screen is started with startActivityForResult,
 * so the caller's onActivityResult sees the given request code and can call isEnabledGPS again.
 */
package com.product.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class GpsUtils {
    private Activity context;

    public GpsUtils(Activity context) {
        this.context = context;
    }

    public boolean isEnabledGPS() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts; network-based location being on still gives false.
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        return false;
    }

    public void startSettingScreen(final int REQUEST_CODE) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("GPS")
                .setMessage("GPS is disabled in your device.\nWould you like to enable it?")
                .create();
        // With no negative button and cancel turned off, the dialog stays until the user taps the
        // single button, which also dismisses it.
        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "GPS Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Intent callGPSSettingIntent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivityForResult(callGPSSettingIntent, REQUEST_CODE);
            }
        });
        dialog.show();
    }
}
