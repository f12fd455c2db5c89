package com.solnevel.kparkingcontrolador.Servicio;

import android.graphics.Bitmap;

/**
 * Callback for image loading: a plain load signal, a loaded Bitmap, or an error.
 */
public interface OnComunicacionImagen {

    void respuestaCarga();

    void respuestaCargaBit(Bitmap bitmap);

    void respuestaError();
}
