package com.solnevel.kparkingcontrolador.Servicio;

/**
 * Callback for a sanction carrying sector, card id, plate and name.
 */
public interface OnComunicacionSancionar {

    void respuestaSancionar(int idSector, int idTarjeta, String placa, String nombre);
}
