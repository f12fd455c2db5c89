/*
 * Each tipoChat call sends one asynchronous request with the controller id. The listener set in
 * the constructor hears respuestaTipoChat with the parsed ResponseTipoChat on status 200, and
 * errorTipoChat otherwise.
 */
package com.solnevel.kparkingcontrolador.Presenter;

import com.solnevel.kparkingcontrolador.Api.ApiKparking;
import com.solnevel.kparkingcontrolador.Response.ResponseTipoChat;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionTipoChat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the chat types available to the controller.
 */
public class PresenterTipoChat extends Presenter {
    private OnComunicacionTipoChat onComunicacionTipoChat;

    public PresenterTipoChat(OnComunicacionTipoChat onComunicacionTipoChat) {
        this.onComunicacionTipoChat = onComunicacionTipoChat;
    }

    public void tipoChat(int idControlador) {
        // The service proxy comes from the inherited retrofit field and is created on every call.
        ApiKparking.controlador controlador = retrofit.create(ApiKparking.controlador.class);
        Call<ResponseTipoChat> responseCall = controlador.listar_tipos(idControlador);
        responseCall.enqueue(new Callback<ResponseTipoChat>() {
            @Override
            public void onResponse(Call<ResponseTipoChat> call, Response<ResponseTipoChat> response) {
                // Any non-200 status and any network failure give the same errorTipoChat call, so
                // the listener gets no status or cause.
                if (response.code() == 200) {
                    ResponseTipoChat responseTipoChat = response.body();
                    onComunicacionTipoChat.respuestaTipoChat(responseTipoChat);
                } else {
                    onComunicacionTipoChat.errorTipoChat();
                }
            }

            @Override
            public void onFailure(Call<ResponseTipoChat> call, Throwable t) {
                onComunicacionTipoChat.errorTipoChat();
            }
        });
    }
}
