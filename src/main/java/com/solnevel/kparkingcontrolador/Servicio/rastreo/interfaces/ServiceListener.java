/*
 * Adds the tracking service's own events to the device callbacks: new positions, data-sending
 * state, and requests to show Play services or GPS dialogs.
 */
package com.solnevel.kparkingcontrolador.Servicio.rastreo.interfaces;

import android.location.Location;

import com.google.android.gms.common.api.Status;

public interface ServiceListener extends DeviceListener {

    void nuevaPosicion(Location location);

    void enEnviandoDatos(boolean isSendingData);

    void mostrarDialogoGooglePlayServices(int errorCode);

    void mostrarDialogoGps();

    void mostrarDialogoActivarGps(Status status);
}
