/*
 * Stand-in for DmgLocationUtils (com.dmgdesignuk.locationutils), which no registry here serves.
 * Only the members this app calls, over Android's LocationManager: the enabled providers' updates
 * are handed to the callback until stopLocationUpdates.
 */
package com.dmgdesignuk.locationutils.easylocationutility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

public class EasyLocationUtility {
    private final Activity activity;
    private final LocationManager locationManager;
    private LocationListener listener;

    public EasyLocationUtility(Activity activity) {
        this.activity = activity;
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean permissionIsGranted() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks the user to switch location on when no provider is enabled. */
    public void checkDeviceSettings(int requestCode) {
        if (!anyProviderEnabled()) {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
        }
    }

    public void getCurrentLocationUpdates(LocationRequestCallback callback) {
        if (!anyProviderEnabled()) {
            callback.onFailedRequest("Location services are switched off");
            return;
        }
        stopLocationUpdates();
        listener = callback::onLocationResult;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, 1000L, 0f, listener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            callback.onFailedRequest(e.getMessage());
        }
    }

    public void stopLocationUpdates() {
        if (listener != null) {
            locationManager.removeUpdates(listener);
            listener = null;
        }
    }

    private boolean anyProviderEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
