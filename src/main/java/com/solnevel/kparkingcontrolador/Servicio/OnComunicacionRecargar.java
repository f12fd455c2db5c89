package com.solnevel.kparkingcontrolador.Servicio;

/**
 * Callback for a time recharge: sector, number, plate and time as text.
 */
public interface OnComunicacionRecargar {

    void respuestaRecargaTiempo(int idSector, int numero, String placa, String tiempo);
}
