package com.solnevel.kparkingcontrolador.Servicio;

/**
 * Callback for a paid fine carrying code, sector and person name.
 */
public interface OnComunicacionMultaPagada {

    void respuestaMultaPagada(int codigo, int idSector, String nombre, String apellido );
}
