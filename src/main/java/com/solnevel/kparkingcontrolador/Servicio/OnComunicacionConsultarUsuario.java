/*
 * Callback pair for a user query: one receives the ResponseUsuario, the other an int error code.
 */
package com.solnevel.kparkingcontrolador.Servicio;

import com.solnevel.kparkingcontrolador.Response.ResponseUsuario;

public interface OnComunicacionConsultarUsuario {

    void respuestaConsultarUsuario(ResponseUsuario response);

    void errorConsultaUsuario(int code);
}
