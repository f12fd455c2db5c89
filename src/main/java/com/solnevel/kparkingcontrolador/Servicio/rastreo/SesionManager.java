/*
 * Wraps Android SharedPreferences for the tracking module, keeping each kind of state in its own
 * private preference file named by the constants below. Writers use apply(), so a new value is
 * visible in memory at once and reaches disk in the background. Readers supply defaults (false, 0,
 * a new object) when nothing is stored. Each call fetches its file again from the held Context, so
 * an instance caches nothing and several instances see the same data.
 */
package com.solnevel.kparkingcontrolador.Servicio.rastreo;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.google.gson.Gson;

public class SesionManager {
    /**
     * Used as a file name, which clearAll clears, and also as the key for the app preference JSON
     * and for the first-start flag inside other files. Renaming it changes all three.
     */
    protected final String preferenceConfig = "config";
    protected static final String preferenceEstadoImei = "estadoImei";
    protected static final String preferenceEstadoLogin = "estadoLogin";
    protected static final String preferenceAdministrador = "administrador";
    protected static final String preferenceApp = "preferenciapp";
    protected static final String preferenceVehiculo = "vehiculo";
    protected static final String preferenceConfigInterna = "configInterna";
    protected static final String preferenceUltimaPosicion = "lastPositionGps";
    protected static final String preferenceModoRastreo = "modoRastreo";
    private Context context;


    public SesionManager(Context context) {
        this.context = context;
    }

    /**
     * Clears eight of the nine files named above. The last GPS position file is left untouched, so
     * obtenerUltimaPosicion still returns the old fix after a full clear.
     */
    public void clearAll() {
        SharedPreferences preferences = context.getSharedPreferences(preferenceConfig, Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
        preferences = context.getSharedPreferences(preferenceEstadoImei, Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
        preferences = context.getSharedPreferences(preferenceEstadoLogin, Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
        preferences = context.getSharedPreferences(preferenceAdministrador, Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
        preferences = context.getSharedPreferences(preferenceApp, Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
        preferences = context.getSharedPreferences(preferenceVehiculo, Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
        preferences = context.getSharedPreferences(preferenceConfigInterna, Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
        preferences = context.getSharedPreferences(preferenceModoRastreo, Context.MODE_PRIVATE);
        preferences.edit().clear().apply();

    }

    public void borrarEstadoImei() {
        SharedPreferences preferences = context.getSharedPreferences(preferenceEstadoImei, Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
    }

    public void borrarEstadoLogin() {
        SharedPreferences preferences = context.getSharedPreferences(preferenceEstadoLogin, Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
    }

    public void borrarAdministrador() {
        SharedPreferences preferences = context.getSharedPreferences(preferenceAdministrador, Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
    }

    /**
     * Serializes the whole object with Gson into one string. Each save therefore replaces the
     * previous preferences instead of merging fields.
     */
    public void savePreferencia(PreferenciaApp preferencia) {
        SharedPreferences preferences = context.getSharedPreferences(preferenceApp, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(preferencia);
        editor.putString(preferenceConfig, json);
        editor.apply();
    }

    public PreferenciaApp getPreferencia() {
        SharedPreferences preferences = context.getSharedPreferences(preferenceApp, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // With nothing stored, Gson yields null and the method returns a new default instance, so
        // a missing value never reaches callers as null. Malformed stored JSON makes Gson throw
        // instead.
        String json = preferences.getString(preferenceConfig, "");
        PreferenciaApp preferencia = gson.fromJson(json, PreferenciaApp.class);
        if (preferencia != null) {
            return preferencia;
        }
        return new PreferenciaApp();
    }

    public void borrarPreferenciaApp() {
        SharedPreferences preferences = context.getSharedPreferences(preferenceApp, Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
    }

    public void borrarVehiculo() {
        SharedPreferences preferences = context.getSharedPreferences(preferenceVehiculo, Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
    }

    /**
     * obtenerPrimerInicio returns false until this runs. It returns false again after clearAll,
     * which clears the same file.
     */
    public void guardarPrimerInicio() {
        SharedPreferences preferences = context.getSharedPreferences(preferenceConfigInterna, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(preferenceConfig, true);
        editor.apply();
    }

    public boolean obtenerPrimerInicio() {
        SharedPreferences preferences = context.getSharedPreferences(preferenceConfigInterna, Context.MODE_PRIVATE);
        return preferences.getBoolean(preferenceConfig, false);
    }

    /**
     * Coordinates are cast to float, which loses precision. For a longitude between 64 and 128
     * degrees in magnitude, float steps are 2^-17, about 0.0000076 degrees or roughly 0.85 m at
     * the equator. Time, accuracy and provider are not stored, and a null location throws.
     */
    public void guardarUltimaPosicion(Location location) {
        SharedPreferences preferences = context.getSharedPreferences(preferenceUltimaPosicion, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("lat", (float) location.getLatitude());
        editor.putFloat("lon", (float) location.getLongitude());
        editor.putFloat("bearing", location.getBearing());
        editor.apply();
    }

    /**
     * When nothing was saved, all three floats default to 0. A never-saved position therefore
     * looks the same as latitude 0, longitude 0.
     */
    public Location obtenerUltimaPosicion() {
        SharedPreferences preferences = context.getSharedPreferences(preferenceUltimaPosicion, Context.MODE_PRIVATE);
        Location location = new Location("");
        location.setLatitude(preferences.getFloat("lat", 0));
        location.setLongitude(preferences.getFloat("lon", 0));
        location.setBearing(preferences.getFloat("bearing", 0));
        return location;
    }

    /**
     * Stores the int unchecked. getModoRastreo returns 0 when nothing was saved, or after
     * borrarModoRastreo or clearAll.
     */
    public void guardarModoRastreo(int modo) {
        SharedPreferences preferences = context.getSharedPreferences(preferenceModoRastreo, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("modorastreo", modo);
        editor.apply();
    }

    public int getModoRastreo() {
        SharedPreferences preferences = context.getSharedPreferences(preferenceModoRastreo, Context.MODE_PRIVATE);
        return preferences.getInt("modorastreo", 0);
    }

    public void borrarModoRastreo() {
        SharedPreferences preferences = context.getSharedPreferences(preferenceModoRastreo, Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
    }

}
