package com.solnevel.kparkingcontrolador.Servicio;

/**
 * Callback carrying a change result: state, sector code, item and id.
 */
public interface OnComunicacionCambio {

    void respuestaCambio(int estado, int codSector, String item, String id);

}
