/*
 * Asks the server to assign a sector to a controller and tells an OnComunicacionAsignarSector
 * listener, fixed in the constructor, how it went. Each asignarSector call sends one asynchronous
 * request. Its callback reports either respuestaAsignarSector with the parsed ResponseApi or
 * errorAsignarSector.
 */
package com.solnevel.kparkingcontrolador.Presenter;

import com.solnevel.kparkingcontrolador.Api.ApiKparking;
import com.solnevel.kparkingcontrolador.Response.ResponseApi;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionAsignarSector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterAsignarSector extends Presenter {
    private OnComunicacionAsignarSector onComunicacionAsignarSector;
    public PresenterAsignarSector(OnComunicacionAsignarSector mOnComunicacionAsignarSector) {
        this.onComunicacionAsignarSector = mOnComunicacionAsignarSector;
    }

    public void asignarSector(int idControlador ,int idSector) {
        // The service proxy comes from the retrofit field inherited from Presenter and is rebuilt
        // on each call.
        ApiKparking.controlador controlador = retrofit.create(ApiKparking.controlador.class);
        Call<ResponseApi> responseCall = controlador.asignarSectores(idControlador ,idSector);
        responseCall.enqueue(new Callback<ResponseApi>() {

            @Override
            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                // Only status 200 passes the parsed body on; any other status, such as 500, and
                // any network failure both end in errorAsignarSector, which carries no detail.
                if (response.code() == 200) {
                    ResponseApi responseApi = response.body();
                    onComunicacionAsignarSector.respuestaAsignarSector(responseApi);
                } else {
                    onComunicacionAsignarSector.errorAsignarSector();
                }
            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                onComunicacionAsignarSector.errorAsignarSector();
            }
        });
    }
}
