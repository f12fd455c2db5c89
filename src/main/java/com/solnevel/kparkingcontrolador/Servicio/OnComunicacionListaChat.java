/*
 * Callback that receives the chat message list as a ResponseListaChat, with no error method.
 */
package com.solnevel.kparkingcontrolador.Servicio;

import com.solnevel.kparkingcontrolador.Response.ResponseListaChat;

public interface OnComunicacionListaChat {

    void respuestaMensajeChat(ResponseListaChat response);
}
