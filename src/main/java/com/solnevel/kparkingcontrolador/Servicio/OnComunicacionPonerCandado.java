package com.solnevel.kparkingcontrolador.Servicio;

/**
 * Callback for a lock action: plaza id, state id and state text.
 */
public interface OnComunicacionPonerCandado {

    void respuestaPonerCandado(int idPlaza, int idEstadoPlaza, String estado);

}
