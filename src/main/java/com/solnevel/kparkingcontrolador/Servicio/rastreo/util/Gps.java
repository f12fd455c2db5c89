/*
 * Supplies device positions from the Google Play services fused provider, at one-second intervals
 * with high accuracy. A constructor checks location permission, seeds the last fix from the GPS
 * provider, then builds the API client, the request and a settings request and connects. Once
 * connected, onConnected starts updates; each fix lands in onLocationChanged, which stores it and
 * forwards it to the optional listener. When the GPS provider is off, a settings check runs and
 * its outcome arrives in onResult. Callers stop with stopLocationUpdates and then onstop, and
 * start reconnects.
 */
package com.solnevel.kparkingcontrolador.Servicio.rastreo.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class Gps implements com.google.android.gms.location.LocationListener, SensorEventListener,
        ResultCallback<LocationSettingsResult>,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public static final int REQUEST_CHECK_SETTINGS = 100;
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 1000;
    private GoogleApiClient mGoogleApiClient;
    private LocationManager locationManager;
    private LocationRequest mLocationRequest;
    /**
     * Null when the one-argument constructor is used, which is why onLocationChanged and onResult
     * check it before calling.
     */
    LocationListener locationListener;
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Seeded from the GPS provider's last known location, then replaced by every fused update. It
     * stays null without permission or without any fix.
     */
    private Location lastLocation;
    private Context context;


    public Location getLastLocation() {
        return lastLocation;
    }

    public Gps(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without fine or coarse permission the constructor returns early and leaves the client
        // null. start, stopLocationUpdates and onstop then do nothing, and getLastLocation returns
        // null.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location != null) {
            lastLocation = location;
        }
        int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (errorCode == ConnectionResult.SUCCESS) {
            buildGoogleApiClient();
            // The request must exist before buildLocationSettingsRequest runs, because that method
            // adds it to the settings builder.
            createLocationRequest();
            buildLocationSettingsRequest();
            // connect() is asynchronous, and updates begin only when onConnected fires.
            start();
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // On older API levels this constructor neither checks settings nor reports the
                // disabled GPS, but updates still start after connection.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    checkLocationSettings();
                }
            }
        }
    }

    /**
     * Same setup as the other constructor, but problems are reported to the listener. The listener
     * must not be null, because the Play services branch and the pre-Lollipop branch call it
     * without a check.
     */
    public Gps(Context context, LocationListener locationListener) {
        this.locationListener = locationListener;
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location != null) {
            lastLocation = location;
        }
        int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (errorCode != ConnectionResult.SUCCESS) {
            locationListener.onGooglePlayServicesDisable(errorCode);
        } else {
            buildGoogleApiClient();
            createLocationRequest();
            buildLocationSettingsRequest();
            start();
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    checkLocationSettings();
                } else {
                    // Pre-Lollipop branch: the listener hears that GPS is off, but the client
                    // still connects and requests updates.
                    locationListener.onGpsDisable();
                }
            }
        }
    }

    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest).setAlwaysShow(true);
        mLocationSettingsRequest = builder.build();
    }

    private synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * The result arrives asynchronously in onResult, because this object is registered as the
     * callback.
     */
    private void checkLocationSettings() {
        if (mGoogleApiClient != null) {
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, mLocationSettingsRequest);
            result.setResultCallback(this);
        }
    }

    public void start() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * The fix is stored before it is forwarded, so a listener that calls getLastLocation sees the
     * same location.
     */
    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        if (locationListener != null) {
            locationListener.onLocationChange(location);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * SUCCESS requests updates, which may repeat the request already made in onConnected.
     * RESOLUTION_REQUIRED passes the status to the listener, if there is one.
     * SETTINGS_CHANGE_UNAVAILABLE is ignored.
     */
    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        Log.e("status", "" + status.getStatusCode());
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                if (locationListener != null) {
                    locationListener.onGpsDisableNewApi(status);
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                break;
        }
    }

    /**
     * Permission is checked again because this runs from later callbacks. Fixes are delivered to
     * onLocationChanged, since this object is the registered listener.
     */
    private void startLocationUpdates() {
        if (mGoogleApiClient != null) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            LocationServices.FusedLocationApi
                    .requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    /**
     * Acts only on a connected client, so it must run before onstop; after onstop it does nothing.
     */
    public void stopLocationUpdates() {
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
        }
    }

    /**
     * After this disconnect, start reconnects the client and onConnected requests updates again.
     */
    public void onstop() {
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
        }
    }

    /**
     * onLocationChange receives each fix. onGpsDisableNewApi receives the settings status when a
     * resolution is required, onGpsDisable covers pre-Lollipop devices with GPS off, and
     * onGooglePlayServicesDisable receives the availability error code.
     */
    public interface LocationListener {

        void onLocationChange(Location location);

        void onGpsDisableNewApi(Status status);

        void onGpsDisable();

        void onGooglePlayServicesDisable(int errorCode);
    }
}
