package com.solnevel.kparkingcontrolador.Servicio;

/**
 * Callback for releasing a space used through the app: plaza id, state id, plate and state text.
 */
public interface OnComunicacionLiberarApp {

    void respuestaLiberarApp(int idPlaza, int idEstadoPlaza, String placa, String estado);

}
