/*
 * Callback pair for a chat image: one gets a response string, the other signals failure.
 */
package com.solnevel.kparkingcontrolador.Servicio;

public interface OnComunicacionImagenChat {

    void respuestaImagenChat(String response);

    void errorImagenChat();
}
