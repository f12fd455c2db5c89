package com.solnevel.kparkingcontrolador.Servicio;

/**
 * Callback for releasing a space used through the app, carrying user, sector and plate.
 */
public interface OnComunicacionLiberarApp {

    void respuestaLiberarApp(int user, int idSector, String idUsuario, String placa);

}
