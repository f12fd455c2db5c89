/*
 * Callback pair for the sector list: one gets the ResponseSector, the other signals failure.
 */
package com.solnevel.kparkingcontrolador.Servicio;

import com.solnevel.kparkingcontrolador.Response.ResponseSector;

public interface OnComunicacionSectores {

    void respuestaSectore(ResponseSector response);
    void errorSector();
}
