/*
 * Callback that receives the plate history as a ResponseHistorialPlaca, with no separate error
 * method.
 */
package com.solnevel.kparkingcontrolador.Servicio;

import com.solnevel.kparkingcontrolador.Response.ResponseHistorialPlaca;

public interface OnComunicacionHistorialPlaca {

    void respuestaHistorialPlaca(ResponseHistorialPlaca response);
}
