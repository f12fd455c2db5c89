package com.solnevel.kparkingcontrolador.Servicio;

/**
 * Callback for card registration; the placa parameter is an int here, not text.
 */
public interface OnComunicacionRegistroTarjeta {

    void respuestaRegistroTarjeta(int codigo, String mensaje, String tarjeta, int minuto,
                                  int intervalo, int placa, int sonido);
}
