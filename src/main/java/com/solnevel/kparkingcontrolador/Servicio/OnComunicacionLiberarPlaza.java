package com.solnevel.kparkingcontrolador.Servicio;

/**
 * Callback for releasing a space: user, user id and sector id.
 */
public interface OnComunicacionLiberarPlaza {

    void respuestaLiberarPlaza(int user, String idUsuario, int idSector);

}
