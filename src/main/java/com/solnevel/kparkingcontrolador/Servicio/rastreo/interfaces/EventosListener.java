package com.solnevel.kparkingcontrolador.Servicio.rastreo.interfaces;

import android.location.Location;

import com.solnevel.kparkingcontrolador.Servicio.rastreo.TramaRastreo;

/**
 * Sends one tracking frame together with its position and a base status value.
 */
public interface EventosListener {

    void enviarTrama(TramaRastreo trama, Location location, int baseStatus);
}
