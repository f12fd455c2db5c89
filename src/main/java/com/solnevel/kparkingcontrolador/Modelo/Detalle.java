/*
 * Mutable holder for one plaza's detail values, all kept as text exactly as they are set. Nothing
 * here parses or checks the times, so a wrong format or a null passes through unchanged to whoever
 * reads it.
 */
package com.solnevel.kparkingcontrolador.Modelo;

/**
 * Detalle de una plaza, llenado desde la respuesta del socket.
 */
public class Detalle {

    /**
     * All ten fields start null and stay null until their setter runs; each getter returns the
     * field exactly as stored.
     */
    private String hora;
    private String tiempo;
    private String placa;
    private String color;
    private String numero;
    private String principal;
    private String secundaria;
    private String horaSalida;
    private String tiempoRestante;
    private String observacion;

    /**
     * The no-argument constructor lets the object be created empty and then filled one field at a
     * time through the setters.
     */
    public Detalle() {
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getTiempo() {
        return tiempo;
    }

    public void setTiempo(String tiempo) {
        this.tiempo = tiempo;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getSecundaria() {
        return secundaria;
    }

    public void setSecundaria(String secundaria) {
        this.secundaria = secundaria;
    }

    public String getHoraSalida() {
        return horaSalida;
    }

    public void setHoraSalida(String horaSalida) {
        this.horaSalida = horaSalida;
    }

    public String getTiempoRestante() {
        return tiempoRestante;
    }

    public void setTiempoRestante(String tiempoRestante) {
        this.tiempoRestante = tiempoRestante;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }
}
