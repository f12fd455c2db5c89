/*
 * Holds one code string; it has no setter and starts as null.
 */
package com.solnevel.kparkingcontrolador.Modelo;

/**
 * Codigo de referido.
 */
public class ReferidoM {

    private String codigo;

    public ReferidoM() {
    }

    public String getCodigo() {
        return codigo;
    }
}
