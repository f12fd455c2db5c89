/*
 * Asks the server to remove a sector from a controller and reports to an
 * OnComunicacionDesAsignarSector listener set in the constructor. Each desAsignarSector call sends
 * one asynchronous request. The listener hears respuestaDesAsignarSector with the parsed
 * ResponseApi on status 200, or errorDesAsignarSector otherwise.
 */
package com.solnevel.kparkingcontrolador.Presenter;

import com.solnevel.kparkingcontrolador.Api.ApiKparking;
import com.solnevel.kparkingcontrolador.Response.ResponseApi;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionDesAsignarSector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterDesasignarSector extends Presenter {
    private OnComunicacionDesAsignarSector onComunicacionDesAsignarSector;
    public PresenterDesasignarSector(OnComunicacionDesAsignarSector mOnComunicacionDesAsignarSector) {
        this.onComunicacionDesAsignarSector = mOnComunicacionDesAsignarSector;
    }

    public void desAsignarSector(int idControlador ,int idSector) {
        // The service proxy is created from the inherited retrofit field on each call.
        ApiKparking.controlador controlador = retrofit.create(ApiKparking.controlador.class);
        Call<ResponseApi> responseCall = controlador.desAsignarSectores(idControlador ,idSector);
        responseCall.enqueue(new Callback<ResponseApi>() {

            @Override
            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                // Any status other than 200 and any network failure give the same
                // errorDesAsignarSector call, with no status or cause attached.
                if (response.code() == 200) {
                    ResponseApi responseApi = response.body();
                    onComunicacionDesAsignarSector.respuestaDesAsignarSector(responseApi);
                } else {
                    onComunicacionDesAsignarSector.errorDesAsignarSector();
                }
            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                onComunicacionDesAsignarSector.errorDesAsignarSector();
            }
        });
    }
}
