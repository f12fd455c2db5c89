/*
 * Callback pair for assigning a sector: one gets the ResponseApi, the other reports failure
 * without detail.
 */
package com.solnevel.kparkingcontrolador.Servicio;

import com.solnevel.kparkingcontrolador.Response.ResponseApi;

public interface OnComunicacionAsignarSector {

    void respuestaAsignarSector(ResponseApi response);
    void errorAsignarSector();
}
