package com.solnevel.kparkingcontrolador.Servicio;

/**
 * Callback for a time recharge: plaza id, state id, plate and state text.
 */
public interface OnComunicacionRecargar {

    void respuestaRecargaTiempo(int idPlaza, int idEstadoPlaza, String placa, String estado);
}
