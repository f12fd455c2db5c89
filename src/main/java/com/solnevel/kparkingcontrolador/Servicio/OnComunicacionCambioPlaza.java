package com.solnevel.kparkingcontrolador.Servicio;

/**
 * Callback reporting a space change with sector code, sector id and value.
 */
public interface OnComunicacionCambioPlaza {

    void respuestaCambioPlaza(int codSe, int idSector, int valor);
}
