/*
 * Callback pair for the SectorSupervisor list: one gets the ResponseSectorSupervisor, the other
 * signals failure with no details.
 */
package com.solnevel.kparkingcontrolador.Servicio;

import com.solnevel.kparkingcontrolador.Response.ResponseSectorSupervisor;

public interface OnComunicacionSectorSupervisor {

    void respuestaListaSectorSupervisor(ResponseSectorSupervisor response);

    void errorListaSectorSupervisor();
}
