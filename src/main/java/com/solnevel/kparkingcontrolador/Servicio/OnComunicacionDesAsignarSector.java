/*
 * Callback pair for unassigning a sector: one gets the ResponseApi, the other reports failure with
 * no arguments.
 */
package com.solnevel.kparkingcontrolador.Servicio;

import com.solnevel.kparkingcontrolador.Response.ResponseApi;

public interface OnComunicacionDesAsignarSector {

    void respuestaDesAsignarSector(ResponseApi response);
    void errorDesAsignarSector();
}
