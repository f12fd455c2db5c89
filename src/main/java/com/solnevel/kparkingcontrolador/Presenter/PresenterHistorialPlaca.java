/*
 * Sends one asynchronous history query per call and hands the result to the listener fixed in the
 * constructor. All outcomes go through a single listener method.
 */
package com.solnevel.kparkingcontrolador.Presenter;

import com.solnevel.kparkingcontrolador.Api.ApiKparking;
import com.solnevel.kparkingcontrolador.Response.ResponseHistorialPlaca;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionHistorialPlaca;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the history of a plate, alias or card number (tipo 1, 2 or 3) for the controller.
 */
public class PresenterHistorialPlaca extends Presenter {
    private OnComunicacionHistorialPlaca onComunicacionHistorialPlaca;

    public PresenterHistorialPlaca(OnComunicacionHistorialPlaca onComunicacionHistorialPlaca) {
        this.onComunicacionHistorialPlaca = onComunicacionHistorialPlaca;
    }

    /**
     * Metodo para consultar el historial de una placa
     */
    public void consultarHistorialPlaca(int idControlador, String placa, int tipo) {
        // The service proxy is built from the inherited retrofit field on each call. placa and
        // tipo are sent exactly as given, with no local check of their values.
        ApiKparking.controlador apiKparking = retrofit.create(ApiKparking.controlador.class);
        Call<ResponseHistorialPlaca> responseCall = apiKparking.historialPlaca(idControlador,placa, tipo);
        responseCall.enqueue(new Callback<ResponseHistorialPlaca>() {
            @Override
            public void onResponse(Call<ResponseHistorialPlaca> call, Response<ResponseHistorialPlaca> response) {

                // Every outcome reaches respuestaHistorialPlaca. A 200 reply passes the parsed
                // body, while any other status or a network failure passes null, so the listener
                // must treat null as the error case.
                if (response.code() == 200) {
                    ResponseHistorialPlaca responseHistorialPlaca = response.body();
                    onComunicacionHistorialPlaca.respuestaHistorialPlaca(responseHistorialPlaca);
                } else {
                    onComunicacionHistorialPlaca.respuestaHistorialPlaca(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseHistorialPlaca> call, Throwable t) {
                onComunicacionHistorialPlaca.respuestaHistorialPlaca(null);
            }
        });
    }
}
