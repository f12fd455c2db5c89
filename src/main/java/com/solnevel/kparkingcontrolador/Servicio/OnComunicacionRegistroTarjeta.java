package com.solnevel.kparkingcontrolador.Servicio;

/**
 * Callback for a registered card: list position, plaza number, plate, registration type and
 * the plaza, card and plaza-fraction ids the server gave.
 */
public interface OnComunicacionRegistroTarjeta {

    void respuestaRegistroTarjeta(int posicion, String numeroPlaza, String placa, int tipoRegistro,
                                  int idPlaza, int idTarjeta, int idPlazaFraccion);
}
