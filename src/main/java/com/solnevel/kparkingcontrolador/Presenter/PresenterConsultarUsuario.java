/*
 * Sends the controller id and the filter text in one asynchronous request per call. The reply goes
 * to the listener passed to the constructor.
 */
package com.solnevel.kparkingcontrolador.Presenter;

import com.solnevel.kparkingcontrolador.Api.ApiKparking;
import com.solnevel.kparkingcontrolador.Response.ResponseUsuario;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionConsultarUsuario;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches users by a filter string for the controller and reports the result to
 * OnComunicacionConsultarUsuario.
 */
public class PresenterConsultarUsuario extends Presenter {
    private OnComunicacionConsultarUsuario onComunicacionConsultarUsuario;

    public PresenterConsultarUsuario(OnComunicacionConsultarUsuario onComunicacionConsultarUsuario) {
        this.onComunicacionConsultarUsuario = onComunicacionConsultarUsuario;
    }

    public void consultarUsuarios(int idControlador,String filtro) {
        // The service proxy is built from the retrofit field inherited from Presenter on every
        // call, and the filter is sent as given, with no local check.
        ApiKparking.controlador apiKparking = retrofit.create(ApiKparking.controlador.class);
        Call<ResponseUsuario> responseCall = apiKparking.consultarUsuario(idControlador,filtro);
        responseCall.enqueue(new Callback<ResponseUsuario>() {
            @Override
            public void onResponse(Call<ResponseUsuario> call, Response<ResponseUsuario> response) {
                // The two failure routes differ. A non-200 reply goes to errorConsultaUsuario with
                // its status, for example 404. A network failure goes to respuestaConsultarUsuario
                // with null, so that method must accept null.
                if (response.code() == 200) {
                    ResponseUsuario responseUsuario = response.body();
                    onComunicacionConsultarUsuario.respuestaConsultarUsuario(responseUsuario);
                } else {
                    onComunicacionConsultarUsuario.errorConsultaUsuario(response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseUsuario> call, Throwable t) {
                onComunicacionConsultarUsuario.respuestaConsultarUsuario(null);
            }
        });
    }
}
