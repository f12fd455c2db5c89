package com.solnevel.kparkingcontrolador.Servicio;

/**
 * Callback for a sensor event: plaza id, its new state id and the state text.
 */
public interface OnComunicacionSensor {

     void respuestaSensor(int idPlaza, int idEstadoPlaza, String estado);
}
