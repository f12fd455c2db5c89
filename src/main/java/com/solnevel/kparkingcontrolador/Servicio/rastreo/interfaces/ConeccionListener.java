package com.solnevel.kparkingcontrolador.Servicio.rastreo.interfaces;

/**
 * Connection lifecycle callbacks; enTramaEnviada reports the type of frame that was sent.
 */
public interface ConeccionListener {
    void enConexion();

    void enErrorAlConectar();

    void enDesconexion();

    void enMensaje(Object... args);

    void enTramaEnviada(int TIPO_TRAMA);
}
