/*
 * Sends the controller id and the day string in one asynchronous request per call. The reply is
 * passed to the listener set in the constructor.
 */
package com.solnevel.kparkingcontrolador.Presenter;

import com.solnevel.kparkingcontrolador.Api.ApiKparking;
import com.solnevel.kparkingcontrolador.Response.ResponseListaChat;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionListaChat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the controller's chat messages of a day, given as "yyyy-MM-dd".
 */
public class PresenterListaChat extends Presenter {
    private OnComunicacionListaChat onComunicacionListaChat;

    public PresenterListaChat(OnComunicacionListaChat onComunicacionListaChat) {
        this.onComunicacionListaChat = onComunicacionListaChat;
    }

    public void listaChat(int idControlador, String fecha) {
        // The service proxy is built from the retrofit field inherited from Presenter on every
        // call rather than kept.
        ApiKparking.controlador controlador = retrofit.create(ApiKparking.controlador.class);
        // fecha goes to the server exactly as given; no format check happens here.
        Call<ResponseListaChat> responseCall = controlador.listar_chat(idControlador, fecha);
        responseCall.enqueue(new Callback<ResponseListaChat>() {
            @Override
            public void onResponse(Call<ResponseListaChat> call, Response<ResponseListaChat> response) {
                // Only status 200 reaches the listener with the list; any other reply, or a
                // network failure, reaches it with null.
                if (response.code() == 200) {
                    ResponseListaChat responseListaChat = response.body();
                    onComunicacionListaChat.respuestaMensajeChat(responseListaChat);
                } else {
                    onComunicacionListaChat.respuestaMensajeChat(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseListaChat> call, Throwable t) {
                // Because failure and a bad status both yield null, the listener cannot tell which
                // one occurred.
                onComunicacionListaChat.respuestaMensajeChat(null);
            }
        });
    }
}
