/*
 * Each asignarReferido call sends tipo and the controller id in one asynchronous request. The
 * outcome is always reported through respuestaReferido on the listener set in the constructor.
 */
package com.solnevel.kparkingcontrolador.Presenter;

import com.solnevel.kparkingcontrolador.Api.ApiKparking;
import com.solnevel.kparkingcontrolador.Response.ResponseReferido;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionReferido;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server for the controller's referral codes of the given type.
 */
public class PresenterReferido extends Presenter {
    private OnComunicacionReferido onComunicacionReferido;

    public PresenterReferido(final OnComunicacionReferido onComunicacionReferido) {
        this.onComunicacionReferido = onComunicacionReferido;
    }

    /**
     * generar Codigo Referido
     */
    public void asignarReferido(int tipo,int idControlador) {
        // The service proxy is created from the inherited retrofit field on every call, and tipo
        // is sent as given.
        ApiKparking.controlador apiKparking = retrofit.create(ApiKparking.controlador.class);
        Call<ResponseReferido> responseCall = apiKparking.generarReferido(tipo,idControlador);
        responseCall.enqueue(new Callback<ResponseReferido>() {
            @Override
            public void onResponse(Call<ResponseReferido> call, Response<ResponseReferido> response) {
                // A 200 reply hands over the parsed ResponseReferido. Any other status, or a
                // network failure, hands over null, so null is the only error signal the listener
                // gets.
                if (response.code() == 200) {
                    ResponseReferido responseReferido = response.body();
                    onComunicacionReferido.respuestaReferido(responseReferido);
                } else {
                    onComunicacionReferido.respuestaReferido(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseReferido> call, Throwable t) {
                onComunicacionReferido.respuestaReferido(null);
            }
        });
    }
}
