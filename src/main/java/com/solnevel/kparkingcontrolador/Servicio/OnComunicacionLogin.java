/*
 * Callback pair for login: one gets the ResponseLogin, the other signals failure with no details.
 */
package com.solnevel.kparkingcontrolador.Servicio;

import com.solnevel.kparkingcontrolador.Response.ResponseLogin;

public interface OnComunicacionLogin {

    void respuestaLogin(ResponseLogin response);
    void errorLogin();
}
