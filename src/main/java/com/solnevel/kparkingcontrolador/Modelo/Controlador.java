/*
 * Holds the controller data received at login. The fields have no setters and the constructor
 * takes no arguments, so the values come only from a deserializer that writes the fields directly.
 */
package com.solnevel.kparkingcontrolador.Modelo;

/**
 * Datos del controlador que llegan en el login (clave "c").
 */
public class Controlador {

    private int idControlador;
    private String nombres;
    private String apellidos;
    private String celular;
    private String correo;

    public Controlador() {
    }

    public int getIdControlador() {
        return idControlador;
    }

    public String getNombres() {
        return nombres;
    }

    public String getApellidos() {
        return apellidos;
    }

    public String getCelular() {
        return celular;
    }

    public String getCorreo() {
        return correo;
    }
}
