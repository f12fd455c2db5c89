/*
 * Callback pair for chat types: one gets the ResponseTipoChat, the other signals failure.
 */
package com.solnevel.kparkingcontrolador.Servicio;

import com.solnevel.kparkingcontrolador.Response.ResponseTipoChat;

public interface OnComunicacionTipoChat {

    void respuestaTipoChat(ResponseTipoChat response);
    void errorTipoChat();
}
