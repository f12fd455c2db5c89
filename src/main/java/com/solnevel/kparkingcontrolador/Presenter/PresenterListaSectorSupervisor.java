/*
 * Each getListSectorSupervisor call sends one asynchronous request with the controller id. The
 * outcome goes to the listener given to the constructor: respuestaListaSectorSupervisor on
 * success, errorListaSectorSupervisor otherwise.
 */
package com.solnevel.kparkingcontrolador.Presenter;

import com.solnevel.kparkingcontrolador.Api.ApiKparking;
import com.solnevel.kparkingcontrolador.Response.ResponseSectorSupervisor;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionSectorSupervisor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the supervisor's sectors for the controller. The structure mirrors
 * PresenterListaSectorMotorizado.
 */
public class PresenterListaSectorSupervisor extends Presenter {
    private OnComunicacionSectorSupervisor onComunicacionSectorSupervisor;

    public PresenterListaSectorSupervisor(OnComunicacionSectorSupervisor onComunicacionSectorSupervisor) {
        this.onComunicacionSectorSupervisor = onComunicacionSectorSupervisor;
    }

    public void getListSectorSupervisor(int idControlador) {
        // The service proxy is rebuilt from the retrofit field inherited from Presenter on each
        // call.
        ApiKparking.controlador apiKparking = retrofit.create(ApiKparking.controlador.class);
        Call<ResponseSectorSupervisor> responseCall = apiKparking.getListSectorSupervisor(idControlador);
        responseCall.enqueue(new Callback<ResponseSectorSupervisor>() {
            @Override
            public void onResponse(Call<ResponseSectorSupervisor> call, Response<ResponseSectorSupervisor> response) {
                // Only status 200 passes the parsed ResponseSectorSupervisor on. Any other code,
                // such as 500, goes to the error method with no detail.
                if (response.code() == 200) {
                    ResponseSectorSupervisor responseSectorSupervisor = response.body();
                    onComunicacionSectorSupervisor.respuestaListaSectorSupervisor(responseSectorSupervisor);
                } else {
                    onComunicacionSectorSupervisor.errorListaSectorSupervisor();
                }
            }

            @Override
            public void onFailure(Call<ResponseSectorSupervisor> call, Throwable t) {
                // Network failures share the error method with bad statuses, so the listener
                // cannot tell them apart.
                onComunicacionSectorSupervisor.errorListaSectorSupervisor();
            }
        });
    }
}
