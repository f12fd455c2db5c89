/*
 * Callback that receives the Chat object once a message has been sent.
 */
package com.solnevel.kparkingcontrolador.Servicio;

import com.solnevel.kparkingcontrolador.Modelo.Chat;

public interface OnComunicacionChat {

    void respuestaEnviarChat(Chat chat);
}
