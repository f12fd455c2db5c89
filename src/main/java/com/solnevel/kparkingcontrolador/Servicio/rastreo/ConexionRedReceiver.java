/*
 * Turns each connectivity broadcast into one of two callbacks on the listener. It reports
 * connected only when the active network says isConnected, and lost in every other case.
 * Broadcasts that arrive before setListenerConection are dropped without querying anything.
 */
package com.solnevel.kparkingcontrolador.Servicio.rastreo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Avisa cuando el dispositivo gana o pierde la conexion de red (CONNECTIVITY_ACTION).
 */
public class ConexionRedReceiver extends BroadcastReceiver {
    private ListenerConection listenerConection;

    public interface ListenerConection {
        void conexionRedEstablecida();

        void conexionRedPerdida();
    }

    public void setListenerConection(ListenerConection listenerConection) {
        this.listenerConection = listenerConection;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listenerConection == null) return;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        // A missing ConnectivityManager or no active network falls to the else branch, so offline
        // is what gets reported by default.
        if (networkInfo != null && networkInfo.isConnected()) {
            listenerConection.conexionRedEstablecida();
        } else {
            listenerConection.conexionRedPerdida();
        }
    }
}
