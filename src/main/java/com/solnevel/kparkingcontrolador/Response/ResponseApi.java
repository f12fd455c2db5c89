package com.solnevel.kparkingcontrolador.Response;

/**
 * Respuesta base del servidor: en == 1 es exito y m es el mensaje para el usuario. placa solo la
 * envia la generacion de placa aleatoria.
 */
public class ResponseApi {

    private int en;
    private String m;
    private String placa;

    public ResponseApi() {
    }

    public int getEn() {
        return en;
    }

    public String getM() {
        return m;
    }

    public String getPlaca() {
        return placa;
    }
}
