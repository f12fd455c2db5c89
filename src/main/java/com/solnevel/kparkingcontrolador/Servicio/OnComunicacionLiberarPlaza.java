package com.solnevel.kparkingcontrolador.Servicio;

/**
 * Callback for releasing a space: list position, plaza number and plaza id.
 */
public interface OnComunicacionLiberarPlaza {

    void respuestaLiberarPlaza(int posicion, String numeroPlaza, int idPlaza);

}
