package com.solnevel.kparkingcontrolador.Servicio;

/**
 * Callback for a lock action carrying a code, sector id and user id.
 */
public interface OnComunicacionPonerCandado {

    void respuestaPonerCandado(int codigo, int idSector, String idUsuario);

}
