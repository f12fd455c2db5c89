/*
 * Extends ResponseApi, so the en and m status fields come along with the six user fields. saldo is
 * a String, so the balance is kept as the text received, not as a number.
 */
package com.solnevel.kparkingcontrolador.Response;

/**
 * Datos del usuario consultado para la recarga.
 */
public class ResponseUsuario extends ResponseApi {

    private String nombres;
    private String apellidos;
    private String cedula;
    private String celular;
    private String correo;
    private String saldo;

    public String getNombres() {
        return nombres;
    }

    public String getApellidos() {
        return apellidos;
    }

    public String getCedula() {
        return cedula;
    }

    public String getCelular() {
        return celular;
    }

    public String getCorreo() {
        return correo;
    }

    public String getSaldo() {
        return saldo;
    }
}
