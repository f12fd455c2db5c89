/*
 * Writes a first-launch flag under a fixed key in a private SharedPreferences file. apply commits
 * in memory at once and writes to disk asynchronously, so the method returns before the value
 * reaches storage.
 */
package com.solnevel.kparkingcontrolador.Utiles;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Guarda si la aplicacion se abre por primera vez (sin sesion iniciada).
 */
public class PrefManager {
    private static final String PREF_NAME = "kparkingPrimerInicio";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        pref.edit().putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime).apply();
    }
}
