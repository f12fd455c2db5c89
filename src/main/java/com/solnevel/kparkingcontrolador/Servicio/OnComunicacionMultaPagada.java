package com.solnevel.kparkingcontrolador.Servicio;

/**
 * Callback for a paid fine: plaza id, state id, plate and state text.
 */
public interface OnComunicacionMultaPagada {

    void respuestaMultaPagada(int idPlaza, int idEstadoPlaza, String placa, String estado );
}
