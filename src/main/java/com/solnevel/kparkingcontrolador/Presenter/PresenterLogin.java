/*
 * Sends a user name and password to the server and reports the login result to an
 * OnComunicacionLogin listener set in the constructor. loginUsuario returns at once.
 * respuestaLogin receives the parsed ResponseLogin on status 200, and errorLogin handles any other
 * status or a network failure.
 */
package com.solnevel.kparkingcontrolador.Presenter;

import com.solnevel.kparkingcontrolador.Api.ApiKparking;
import com.solnevel.kparkingcontrolador.Response.ResponseLogin;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionLogin;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterLogin extends Presenter{
    private OnComunicacionLogin onComunicacionLogin;
    public PresenterLogin(OnComunicacionLogin onComunicacionLogin) {
        this.onComunicacionLogin = onComunicacionLogin;
    }

    public void loginUsuario(String usuario,String clave) {
        // The service proxy comes from the inherited retrofit field and is created on each login
        // attempt.
        ApiKparking.controlador controlador = retrofit.create(ApiKparking.controlador.class);
        Call<ResponseLogin> responseCall = controlador.getLogin(usuario, clave);
        responseCall.enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                // errorLogin carries no detail, so a non-200 status and a lost connection look the
                // same to the listener.
                if (response.code() == 200) {
                    ResponseLogin responseLogin = response.body();
                    onComunicacionLogin.respuestaLogin(responseLogin);
                } else {
                    onComunicacionLogin.errorLogin();
                }
            }
            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                onComunicacionLogin.errorLogin();
            }
        });
    }
}
