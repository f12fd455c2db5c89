/*
 * Callback that receives the image upload result as a raw string.
 */
package com.solnevel.kparkingcontrolador.Servicio;

public interface OnComunicacionSubirImagen {

    void respuestaSubirImagen(String response);
}
