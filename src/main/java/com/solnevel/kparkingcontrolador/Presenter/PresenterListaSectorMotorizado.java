/*
 * Makes one asynchronous request per getListSectorMotorizado call and reports to the listener
 * fixed in the constructor. Success goes through respuestaListaSectorMotorizado and every other
 * outcome through errorListaSectorMotorizado.
 */
package com.solnevel.kparkingcontrolador.Presenter;

import com.solnevel.kparkingcontrolador.Api.ApiKparking;
import com.solnevel.kparkingcontrolador.Response.ResponseSectorMotorizado;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionSectorMotorizado;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the motorizado's zones with their plazas for the controller.
 */
public class PresenterListaSectorMotorizado extends Presenter {
    private OnComunicacionSectorMotorizado onComunicacionSectorMotorizado;

    public PresenterListaSectorMotorizado(OnComunicacionSectorMotorizado onComunicacionSectorMotorizado) {
        this.onComunicacionSectorMotorizado = onComunicacionSectorMotorizado;
    }

    public void getListSectorMotorizado(int idControlador) {
        // The service proxy is created from the inherited retrofit field each time the list is
        // requested.
        ApiKparking.controlador apiKparking = retrofit.create(ApiKparking.controlador.class);
        Call<ResponseSectorMotorizado> responseCall = apiKparking.getListSectorMotorizado(idControlador);
        responseCall.enqueue(new Callback<ResponseSectorMotorizado>() {
            @Override
            public void onResponse(Call<ResponseSectorMotorizado> call, Response<ResponseSectorMotorizado> response) {
                // Only status 200 hands over the parsed ResponseSectorMotorizado. Any other
                // status, for example 404, takes the error path.
                if (response.code() == 200) {
                    ResponseSectorMotorizado responseSectorMotorizado = response.body();
                    onComunicacionSectorMotorizado.respuestaListaSectorMotorizado(responseSectorMotorizado);
                } else {
                    onComunicacionSectorMotorizado.errorListaSectorMotorizado();
                }
            }

            @Override
            public void onFailure(Call<ResponseSectorMotorizado> call, Throwable t) {
                // A network failure lands on the same error method as a bad status, so the
                // listener sees no cause.
                onComunicacionSectorMotorizado.errorListaSectorMotorizado();
            }
        });
    }
}
