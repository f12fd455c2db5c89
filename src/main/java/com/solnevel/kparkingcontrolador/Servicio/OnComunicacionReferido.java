/*
 * Callback that receives the referral data as a ResponseReferido, with no error method.
 */
package com.solnevel.kparkingcontrolador.Servicio;

import com.solnevel.kparkingcontrolador.Response.ResponseReferido;

public interface OnComunicacionReferido {

    void respuestaReferido(ResponseReferido response);
}
