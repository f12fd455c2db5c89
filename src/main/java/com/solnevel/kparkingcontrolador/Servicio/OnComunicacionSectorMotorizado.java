/*
 * Callback pair for the SectorMotorizado list: one gets the ResponseSectorMotorizado, the other
 * signals failure with no details.
 */
package com.solnevel.kparkingcontrolador.Servicio;

import com.solnevel.kparkingcontrolador.Response.ResponseSectorMotorizado;

public interface OnComunicacionSectorMotorizado {

    void respuestaListaSectorMotorizado(ResponseSectorMotorizado response);

    void errorListaSectorMotorizado();
}
