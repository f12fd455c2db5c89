/*
 * Read-only history entry with nine fields and only getters, so its values come from a
 * deserializer that writes the fields directly.
 */
package com.solnevel.kparkingcontrolador.Modelo;

/**
 * Registro del historial de una placa; registro llega como "yyyy-MM-dd HH:mm:ss".
 */
public class HistorialPlaca {

    private String hora;
    private String salida;
    private String tiempo;
    private String alias;
    private String placa;
    private String registro;
    private String usuario;
    private String numero;
    /**
     * Because this is a primitive int, it is 0 when the incoming data leaves it out, never null.
     */
    private int valido;

    public HistorialPlaca() {
    }

    public String getHora() {
        return hora;
    }

    public String getSalida() {
        return salida;
    }

    public String getTiempo() {
        return tiempo;
    }

    public String getAlias() {
        return alias;
    }

    public String getPlaca() {
        return placa;
    }

    public String getRegistro() {
        return registro;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getNumero() {
        return numero;
    }

    public int getValido() {
        return valido;
    }
}
