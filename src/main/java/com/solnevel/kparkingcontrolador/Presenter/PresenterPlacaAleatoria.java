/*
 * Each generarPlacaAleatoria call sends one asynchronous request with the controller id. Every
 * outcome is reported through respuestaGenerarCodigo on the listener fixed in the constructor.
 */
package com.solnevel.kparkingcontrolador.Presenter;

import com.solnevel.kparkingcontrolador.Api.ApiKparking;
import com.solnevel.kparkingcontrolador.Response.ResponseApi;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionPlacaAleatoria;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server to generate a random plate code for the controller.
 */
public class PresenterPlacaAleatoria extends Presenter {
    private OnComunicacionPlacaAleatoria onComunicacionPlacaAleatoria;

    public PresenterPlacaAleatoria(final OnComunicacionPlacaAleatoria onComunicacionPlacaAleatoria) {
        this.onComunicacionPlacaAleatoria = onComunicacionPlacaAleatoria;
    }

    /**
     * generar Placa Aleatoria
     */
    public void generarPlacaAleatoria(int idControlador) {
        // The service proxy is built from the retrofit field inherited from Presenter on every
        // call.
        ApiKparking.controlador apiKparking = retrofit.create(ApiKparking.controlador.class);
        Call<ResponseApi> responseCall = apiKparking.generarCodigo(idControlador);
        responseCall.enqueue(new Callback<ResponseApi>() {
            @Override
            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {

                // A 200 reply passes the parsed ResponseApi. Any other status passes null, and so
                // does a network failure, so the listener must treat null as no code generated.
                if (response.code() == 200) {
                    ResponseApi responseApi = response.body();
                    onComunicacionPlacaAleatoria.respuestaGenerarCodigo(responseApi);
                } else {
                    onComunicacionPlacaAleatoria.respuestaGenerarCodigo(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                onComunicacionPlacaAleatoria.respuestaGenerarCodigo(null);
            }
        });
    }
}
