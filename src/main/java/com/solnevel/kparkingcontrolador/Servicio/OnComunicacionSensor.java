package com.solnevel.kparkingcontrolador.Servicio;

/**
 * Callback for a sensor event: action, sensor number and location text.
 */
public interface OnComunicacionSensor {

     void respuestaSensor(int accion, int numSen, String ubicacion);
}
