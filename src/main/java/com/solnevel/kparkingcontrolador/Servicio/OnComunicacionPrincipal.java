/*
 * Callback with one argument-free method, conexionServidor, which implementors run when signalled.
 */
package com.solnevel.kparkingcontrolador.Servicio;

public interface OnComunicacionPrincipal {

    void conexionServidor();

}
