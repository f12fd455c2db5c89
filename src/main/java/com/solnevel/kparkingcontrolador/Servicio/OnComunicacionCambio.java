package com.solnevel.kparkingcontrolador.Servicio;

/**
 * Callback carrying a change of a plaza: plaza id, state id, plate and state text.
 */
public interface OnComunicacionCambio {

    void respuestaCambio(int idPlaza, int idEstadoPlaza, String placa, String estado);

}
