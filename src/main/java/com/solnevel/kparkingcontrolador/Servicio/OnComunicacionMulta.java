package com.solnevel.kparkingcontrolador.Servicio;

/**
 * Callback for a fine with sector, card id and person name.
 */
public interface OnComunicacionMulta {

    void respuestaMulta(int idSector, int idTarjeta,String nombre, String apellido);

}
