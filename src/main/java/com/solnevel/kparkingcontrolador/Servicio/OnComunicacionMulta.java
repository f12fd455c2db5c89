package com.solnevel.kparkingcontrolador.Servicio;

/**
 * Callback for a fine: plaza id, state id, plate and state text.
 */
public interface OnComunicacionMulta {

    void respuestaMulta(int idPlaza, int idEstadoPlaza,String placa, String estado);

}
