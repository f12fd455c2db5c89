/*
 * Wraps fused location updates from Google Play services and relays fixes and GPS-off conditions
 * to a LocationListener supplied by the caller. The constructor does all setup: it stops early
 * without location permission, seeds lastLocation, checks Play services, builds the client, the
 * request and the settings request, then connects. Updates start from onConnected, and also from
 * onResult when a settings check passes; each fix goes to lastLocation and then to the listener.
 * Callers stop updates with stopLocationUpdates and drop the connection with onstop; start
 * reconnects.
 */
package com.solnevel.kparkingcontrolador.Utiles;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class Gps implements com.google.android.gms.location.LocationListener, SensorEventListener, ResultCallback<LocationSettingsResult>, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Both intervals are 4 s, so updates are requested and accepted no more often than every four
     * seconds.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 4 * 1000;

    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 4 * 1000;
    public static final int REQUEST_CHECK_SETTINGS = 1;
    private GoogleApiClient mGoogleApiClient;

    private LocationRequest mLocationRequest;

    private LocationSettingsRequest mLocationSettingsRequest;
    LocationListener locationListener;
    /**
     * Newest known fix; it stays null until the first update when the platform GPS cache is empty
     * or fine permission is missing.
     */
    private Location lastLocation;
    private Context context;
    private LocationManager locationManager;

    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * Callbacks the owner implements; onGooglePlayServicesDisable also carries connection failure
     * codes.
     */
    public interface LocationListener {
        void onLocationChange(Location location);

        void onGpsDisableNewApi(Status status); //Si el celular es Api 21 o mayor

        void onGpsDisable(); //Si el celular es Api 20 o menor

        void onGooglePlayServicesDisable(int statusServices); //Si no tiene los servicios de Google play instalados
    }

    /**
     * Without either location permission the constructor returns before building the client, so
     * start and the stop methods do nothing and no callbacks fire.
     */
    public Gps(final Context context, LocationListener locationListener) {
        this.locationListener = locationListener;
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Seeds lastLocation from the platform GPS cache so getLastLocation can answer before the
        // first fused fix arrives; that cache needs the fine permission.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            this.lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        int statusServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.context);
        // When Play services is not usable, the status code goes to the listener and no client is
        // built.
        if (statusServices != ConnectionResult.SUCCESS) {
            locationListener.onGooglePlayServicesDisable(statusServices);
        } else {
            buildGoogleApiClient();
            createLocationRequest();
            buildLocationSettingsRequest();
            start();
            // When GPS is off, API 21 and later run the settings check asynchronously and answer
            // in onResult, while older devices are told directly through onGpsDisable. Either way,
            // onConnected still starts updates once the client connects.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    checkLocationSettings();
                } else {
                    locationListener.onGpsDisable();
                }
            }
        }
    }

    /**
     * Sensor callbacks are empty; no sensor is registered here.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    /**
     * Marks location as required by this client for the settings check, based on the single
     * high-accuracy request.
     */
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
     * The answer arrives later on this object's onResult.
     */
    private void checkLocationSettings() {
        if (mGoogleApiClient != null) {
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, mLocationSettingsRequest);
            result.setResultCallback(this);
        }
    }

    /**
     * Connection failures reuse onGooglePlayServicesDisable and pass the ConnectionResult error
     * code.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        locationListener.onGooglePlayServicesDisable(connectionResult.getErrorCode());
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }


    /**
     * Connecting leads to onConnected, which begins updates; callers can call it again to
     * reconnect after onstop.
     */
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
    public void onLocationChanged(final Location location) {
        // Stores the fix before notifying, so getLastLocation already returns it inside the
        // listener callback.
        lastLocation = location;
        if (locationListener != null)
            locationListener.onLocationChange(location);
    }

    @Override
    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        // Every settings result logs its status code at error level.
        Log.e("status", "" + status.getStatusCode());
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // The Status, which carries the resolution, goes to the listener; the case then
                // falls through to break, so no updates start here. SETTINGS_CHANGE_UNAVAILABLE
                // and any other code do nothing.
                if (locationListener != null)
                    locationListener.onGpsDisableNewApi(status);
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                break;
        }
    }

    /**
     * Checks permission again at request time; without either permission it returns without
     * requesting.
     */
    private void startLocationUpdates() {
        if (mGoogleApiClient != null) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        startLocationUpdates();
    }

    /**
     * Removes updates but keeps the client connected, and acts only while connected.
     */
    public void stopLocationUpdates() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    /**
     * Disconnects the client; start reconnects, and onConnected then resumes updates.
     */
    public void onstop() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }
}
