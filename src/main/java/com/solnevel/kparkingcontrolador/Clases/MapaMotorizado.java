/*
 * Map screen for one parking space. The space's zone, number, state, streets and coordinates come
 * from the launching intent's extras, and the coordinates become a marker on an osmdroid map set
 * up by MapViewConfig. A GoogleApiClient connection checks the device's location settings and may
 * ask the user to enable them; the answer arrives in onActivityResult. centrarUbicacionGps needs
 * fine-location permission: its first permitted call creates a Gps tracker, and its
 * locationListener calls the method again on each fix, which places the current-position marker
 * and asks for a route to the space. onDestroy disconnects the client and stops the tracker.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.solnevel.kparkingcontrolador.Presenter.MapboxRequest;
import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;
import com.solnevel.kparkingcontrolador.Utiles.Gps;
import com.solnevel.kparkingcontrolador.Utiles.MapViewConfig;
import com.mapbox.services.commons.models.Position;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

public class MapaMotorizado extends Funciones implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    @BindView(R.id.txt_zona)
    TextView txtZona;
    @BindView(R.id.txt_numero)
    TextView txtNumero;
    @BindView(R.id.txt_principal)
    TextView txtPrincipal;
    @BindView(R.id.txt_secundaria)
    TextView txtSecundaria;
    @BindView(R.id.txt_estado)
    TextView txtEstado;
    @BindView(R.id.openmapview)
    MapView openmapview;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Coordinates of the parking space, read once from the extras and used as the route's end
     * point on every centring call.
     */
    protected double latitud, longitud;
    Gps gps;
    /**
     * REQUEST_LOCATION is the request code for the location-settings dialog and is handled in
     * onActivityResult. requestLocation is the permission request code checked in
     * onRequestPermissionsResult.
     */
    protected static final int REQUEST_LOCATION = 199;
    private int requestLocation = 100;
    protected LocationRequest mLocationRequest;
    protected GoogleApiClient mGoogleApiClient;
    protected PendingResult<LocationSettingsResult> result;
    protected static final int MY_PERMISSIONS_REQUEST_CODE = 123;

    protected MapViewConfig mapViewConfig;
    /**
     * Markers for the device's current position and for the parking space; each add method
     * replaces its own marker.
     */
    protected Marker marcadorPosicion, marcadorPlaza;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa_motorizado);
        ButterKnife.bind(this);
        toolbar.setTitle("Mapa");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The screen relies on being started with these extras. A missing coordinate key reads as
        // 0.0 through Bundle.getDouble.
        Bundle lstData = getIntent().getExtras();
        txtZona.setText(lstData.getString("zona"));
        txtNumero.setText(lstData.getString("numPlaza"));
        txtEstado.setText(lstData.getString("estadoPlaza"));
        txtPrincipal.setText(lstData.getString("callePrincipal"));
        txtSecundaria.setText(lstData.getString("calleSecundaria"));

        latitud = lstData.getDouble("latitudPlaza");
        longitud = lstData.getDouble("longitudPlaza");
        // The space marker takes its title from txtNumero, so this call must come after the number
        // is set above.
        addMarcadorPlaza(latitud, longitud);

        mapViewConfig = new MapViewConfig();
        // The activity keeps the map view that configure returns. When the token listener reports
        // false, the map falls back to the MAPNIK tile source.
        openmapview = mapViewConfig.configure(getApplicationContext(), openmapview, new MapboxRequest.MBTokenListener() {
            @Override
            public void status(boolean status) {
                if (!status) {
                    openmapview.setTileSource(TileSourceFactory.MAPNIK);
                }
            }
        });
        // The client connection is asynchronous, so centrarUbicacionGps runs without waiting for
        // the settings check that onConnected starts.
        verificacionGPS();
        centrarUbicacionGps();

    }

    public void verificacionGPS() {
        // An earlier client is disconnected before a new one is built. This matters because the
        // permission result and the location listener can call this method again.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        mGoogleApiClient.connect();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void centrarUbicacionGps() {
        // Without the permission this only asks for it. The answer comes back in
        // onRequestPermissionsResult, which calls this method again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestLocation);
        } else {
            // The first permitted call only creates the Gps tracker and draws nothing. Markers and
            // the route appear on later calls, which come from locationListener or from the
            // settings and permission results.
            if (gps == null) {
                gps = new Gps(this.getApplicationContext(), locationListener);
            } else {
                Location lastLocation = gps.getLastLocation();
                if (lastLocation != null) {
                    addMarcadorPosicion(lastLocation.getLatitude(), lastLocation.getLongitude());
                    // Position.fromCoordinates takes longitude before latitude, with altitude 0.
                    // The route runs from the last known device location to the parking space and
                    // is requested again on every call.
                    Position start = Position.fromCoordinates(lastLocation.getLongitude(), lastLocation.getLatitude(), 0d);
                    Position end = Position.fromCoordinates(longitud, latitud, 0d);
                    mapViewConfig.getRoute(start, end, openmapview, true);
                }
            }
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // High-accuracy request with a 30 000 ms interval and a 5 000 ms fastest interval. It is
        // used only to build the settings check below.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(30 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true);   //this is the key ingredient
        result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                // SUCCESS needs nothing more. RESOLUTION_REQUIRED opens the system dialog, whose
                // outcome returns to onActivityResult under REQUEST_LOCATION. Any other code, or a
                // failure to open the dialog, leads to no action.
                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        break;
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(MapaMotorizado.this, REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                }
            }
        });
    }


    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    Gps.LocationListener locationListener = new Gps.LocationListener() {
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onLocationChange(Location location) {
            // Each fix calls centrarUbicacionGps again, which moves the position marker and asks
            // for a new route. If the tracker is missing, the Google client is rebuilt instead.
            if (gps != null) {
                centrarUbicacionGps();
            } else {
                verificacionGPS();
            }
        }

        @Override
        public void onGooglePlayServicesDisable(int result) {

        }

        @Override
        public void onGpsDisableNewApi(final Status status) {
            // The resolution is posted to the UI thread, so the system dialog starts from the main
            // thread whichever thread Gps calls from.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        status.startResolutionForResult(MapaMotorizado.this, Gps.REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onGpsDisable() {
            //Mostrar un cuadro de dialogo para que el usuario active el GPS Manualmente
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Dialog offering the system location settings screen; Ignore only cancels the
                    // dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MapaMotorizado.this);
                    builder.setTitle(getString(R.string.msg_sericios_ubicacion_deshabilitados));
                    builder.setMessage(getString(R.string.msg_activar_sericios_ubicacion));
                    builder.setPositiveButton(getString(R.string.str_ajustes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton(getString(R.string.str_ignorar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            });
        }
    };


    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        // Only a grant for requestLocation with at least one result reconnects and recentres the
        // map. A denial or an empty result leaves the screen without a device position.
        if (permsRequestCode == requestLocation && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            verificacionGPS();
            centrarUbicacionGps();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Google client and stops Gps updates, so neither keeps sending callbacks
        // into a destroyed activity.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        if (gps != null) {
            gps.stopLocationUpdates();
            gps.onstop();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both OK and CANCELED from the settings dialog run centrarUbicacionGps again, so the
        // tracker starts either way. Other request codes reach only the superclass.
        switch (requestCode) {
            case REQUEST_LOCATION:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        centrarUbicacionGps();
                        break;
                    case Activity.RESULT_CANCELED:
                        centrarUbicacionGps();
                        break;
                }
                break;
        }
    }


    public void addMarcadorPosicion(double lat, double lng) {

        // An existing position marker is taken off the overlays, the map animates to its current
        // centre and zooms to 18, and the reference is dropped. marcadorPosicion is therefore null
        // at the next check in every case, so the else branch builds a new marker at (lat, lng)
        // and adds it. Each call leaves a single position marker from this method on the map.
        if (marcadorPosicion != null) {
            openmapview.getOverlays().remove(marcadorPosicion);
            IGeoPoint geoPointEnd = openmapview.getMapCenter();
            openmapview.getController().animateTo(geoPointEnd);
            marcadorPosicion.setPosition((GeoPoint) geoPointEnd);
            marcadorPosicion = null;
            openmapview.getController().setZoom(18.0);
        }
        GeoPoint geoPointFin = new GeoPoint(lat, lng);
        if (marcadorPosicion != null) {
            openmapview.getController().animateTo(geoPointFin);
            marcadorPosicion.setPosition(geoPointFin);
        } else {
            marcadorPosicion = new Marker(openmapview);
            marcadorPosicion.setTitle("Mi posicion actual");
            marcadorPosicion.setPosition(geoPointFin);
            openmapview.getController().animateTo(geoPointFin);
            marcadorPosicion.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
            marcadorPosicion.setIcon(getResources().getDrawable(R.mipmap.pininicial));
            openmapview.getOverlays().add(marcadorPosicion);
        }
    }


    public void addMarcadorPlaza(double lat, double lng) {

        // Same replace-and-recreate steps as addMarcadorPosicion, for the space marker titled with
        // the text in txtNumero.
        if (marcadorPlaza != null) {
            openmapview.getOverlays().remove(marcadorPlaza);
            IGeoPoint geoPointEnd = openmapview.getMapCenter();
            openmapview.getController().animateTo(geoPointEnd);
            marcadorPlaza.setPosition((GeoPoint) geoPointEnd);
            marcadorPlaza = null;
            openmapview.getController().setZoom(18.0);
        }
        GeoPoint geoPointFin = new GeoPoint(lat, lng);
        if (marcadorPlaza != null) {
            openmapview.getController().animateTo(geoPointFin);
            marcadorPlaza.setPosition(geoPointFin);
        } else {
            marcadorPlaza = new Marker(openmapview);
            marcadorPlaza.setTitle(txtNumero.getText().toString().trim());
            marcadorPlaza.setPosition(geoPointFin);
            openmapview.getController().animateTo(geoPointFin);
            marcadorPlaza.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
            marcadorPlaza.setIcon(getResources().getDrawable(R.drawable.ic_marker));
            openmapview.getOverlays().add(marcadorPlaza);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The inherited wait dialog is dismissed whenever the screen stops.
        if (pDialogo != null) {
            pDialogo.dismiss();
        }
    }

}
