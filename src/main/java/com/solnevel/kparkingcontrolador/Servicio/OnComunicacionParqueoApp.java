package com.solnevel.kparkingcontrolador.Servicio;

/**
 * Callback for parking through the app: state, sector, plate and name.
 */
public interface OnComunicacionParqueoApp {

    void respuestaParqueoApp(int estado, int idSector, String placa, String nombre);
}
