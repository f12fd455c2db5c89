package com.solnevel.kparkingcontrolador.Servicio.rastreo.interfaces;

import android.location.Location;

import com.solnevel.kparkingcontrolador.Servicio.rastreo.TramaRastreo;

/**
 * Sends one tracking frame together with its position and its type (0 periodic, 1 event).
 */
public interface EventosListener {

    void enviarTrama(TramaRastreo trama, Location location, int tipoTrama);
}
