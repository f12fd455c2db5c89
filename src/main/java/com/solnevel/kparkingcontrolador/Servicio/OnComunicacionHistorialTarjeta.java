/*
 * Callback that receives the card history as a bare list of HistorialTarjeta, not wrapped in a
 * response object.
 */
package com.solnevel.kparkingcontrolador.Servicio;

import com.solnevel.kparkingcontrolador.Modelo.HistorialTarjeta;

import java.util.List;

public interface OnComunicacionHistorialTarjeta {
    void respuestaHistorialTarjeta(List<HistorialTarjeta> response);
}
