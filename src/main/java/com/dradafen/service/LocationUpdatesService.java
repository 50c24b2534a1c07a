/*
 * A bound service: onBind returns a LocalBinder whose getService gives the caller this instance,
 * and the caller then calls startUpdates. Updates come from the GPS provider on the main looper.
 * The listener overwrites lastLocation with each fix, so it stays null until the first one
 * arrives.
 */
package com.dradafen.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import utils.LocationHelper;

/**
 * Bound by the login screen: starts location updates and keeps the last location.
 */
public class LocationUpdatesService extends Service {
    public final IBinder binder = new LocalBinder();
    public Location lastLocation;
    public final LocationListener listener = location -> lastLocation = location;

    public class LocalBinder extends Binder {
        public LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Needs the location permission, which the login screen asks for. */
    @SuppressLint("MissingPermission")
    public void startUpdates() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Asks for updates every 10000 ms with a 0 m minimum distance, then records through
        // LocationHelper that updates were requested.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000L, 0f, listener, Looper.getMainLooper());
        LocationHelper.setRequestingLocationUpdates(this, true);
    }
}
