/*
 * Keeps the subclass fields latitude and longt updated from the GPS provider while the screen is
 * in the foreground. onCreate opens the GPS settings when the provider is off and asks for fine
 * location permission when it is not granted. onResume applies the last known fix, then registers
 * for updates, and onPause unregisters, so fixes arrive only between those two calls.
 */
package com.norrorex.magazin;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.product.utilities.GpsUtils;

/**
 * AppCompat base of the forms that save a position. latitude and longt hold the last GPS fix
 * (0.0 until one arrives); when GPS is off the user is asked, once per screen, to turn it on.
 */
public class GpsActivity extends AppCompatActivity implements LocationListener {

    /**
     * The same request code is used for both the settings screen and the permission request.
     */
    private static final int GPS_REQUEST = 1001;
    protected double latitude, longt;
    private LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        GpsUtils gpsUtils = new GpsUtils(this);
        if (!gpsUtils.isEnabledGPS()) {
            gpsUtils.startSettingScreen(GPS_REQUEST);
        }
        if (!hasLocationPermission()) {
            // onResume runs again once the permission dialog closes.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, GPS_REQUEST);
        }
    }

    private boolean hasLocationPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without permission nothing is registered and the fields keep their earlier values, 0.0
        // at first.
        if (!hasLocationPermission()) {
            return;
        }
        try {
            // The last fix is applied first, so a form saved right away has a position, which may
            // be an old one.
            Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                onLocationChanged(last);
            }
            // An update is delivered at most every 10000 ms and only after a move of at least 10
            // m.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, this);
        } catch (Exception e) {
            // Any failure here, such as the device having no GPS provider, is only logged and the
            // fields keep their values.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops updates while the screen is hidden; onResume registers again.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longt = location.getLongitude();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
