/*
 * Callback that receives the ResponseApi produced for the code-generation request.
 */
package com.solnevel.kparkingcontrolador.Servicio;

import com.solnevel.kparkingcontrolador.Response.ResponseApi;

public interface OnComunicacionPlacaAleatoria {

    void respuestaGenerarCodigo(ResponseApi response);
}
