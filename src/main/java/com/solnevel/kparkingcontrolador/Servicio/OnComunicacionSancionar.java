package com.solnevel.kparkingcontrolador.Servicio;

/**
 * Callback for a sanction: plaza id, state id, plate and state text.
 */
public interface OnComunicacionSancionar {

    void respuestaSancionar(int idPlaza, int idEstadoPlaza, String placa, String estado);
}
