package com.solnevel.kparkingcontrolador.Servicio;

/**
 * Callback reporting a space change: previous plaza id, new plaza id and change type.
 */
public interface OnComunicacionCambioPlaza {

    void respuestaCambioPlaza(int idPlazaAnterior, int idPlazaNuevo, int tipo);
}
