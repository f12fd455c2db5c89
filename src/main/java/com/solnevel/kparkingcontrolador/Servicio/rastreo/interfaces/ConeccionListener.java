package com.solnevel.kparkingcontrolador.Servicio.rastreo.interfaces;

/**
 * Connection lifecycle callbacks; enTramaEnviada reports the stored id of an acknowledged frame.
 */
public interface ConeccionListener {
    void enConexion();

    void enErrorAlConectar();

    void enDesconexion();

    void enMensaje(Object... args);

    void enTramaEnviada(int id);
}
