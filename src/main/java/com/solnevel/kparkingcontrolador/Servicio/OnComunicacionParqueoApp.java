package com.solnevel.kparkingcontrolador.Servicio;

/**
 * Callback for parking through the app: plaza id, state id, plate and state text.
 */
public interface OnComunicacionParqueoApp {

    void respuestaParqueoApp(int idPlaza, int idEstadoPlaza, String placa, String estado);
}
