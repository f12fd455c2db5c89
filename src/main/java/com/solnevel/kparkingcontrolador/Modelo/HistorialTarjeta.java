/*
 * Holds the values of one HistorialTarjeta entry as plain fields, with getters, setters and a
 * toString that prints them all. The time-related values tiempo, hora and horaFinalizo are kept as
 * strings, so nothing here parses, compares or checks them. The id fields are ints that read 0
 * until set.
 */
package com.solnevel.kparkingcontrolador.Modelo;

public class HistorialTarjeta {

    private String numero;
    private String color;
    private String tiempo;
    private String hora;
    private int idNotificacion;
    private int idSector;
    private int idPlaza;
    private int idPlazaFraccion;
    /**
     * The cuadra text and the idCuadra number are set independently, and nothing here keeps them
     * consistent with each other.
     */
    private String cuadra;
    private int idCuadra;
    private String horaFinalizo;


    public HistorialTarjeta() {
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTiempo() {
        return tiempo;
    }

    public void setTiempo(String tiempo) {
        this.tiempo = tiempo;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public int getIdNotificacion() {
        return idNotificacion;
    }

    public void setIdNotificacion(int idNotificacion) {
        this.idNotificacion = idNotificacion;
    }

    public int getIdSector() {
        return idSector;
    }

    public void setIdSector(int idSector) {
        this.idSector = idSector;
    }

    public int getIdPlaza() {
        return idPlaza;
    }

    public void setIdPlaza(int idPlaza) {
        this.idPlaza = idPlaza;
    }

    public int getIdPlazaFraccion() {
        return idPlazaFraccion;
    }

    public void setIdPlazaFraccion(int idPlazaFraccion) {
        this.idPlazaFraccion = idPlazaFraccion;
    }

    public int getIdCuadra() {
        return idCuadra;
    }

    public void setIdCuadra(int idCuadra) {
        this.idCuadra = idCuadra;
    }

    public String getCuadra() {
        return cuadra;
    }

    public void setCuadra(String cuadra) {
        this.cuadra = cuadra;
    }

    public String getHoraFinalizo() {
        return horaFinalizo;
    }

    public void setHoraFinalizo(String horaFinalizo) {
        this.horaFinalizo = horaFinalizo;
    }

    @Override
    public String toString() {
        // Unlike the other strings, horaFinalizo prints without surrounding quotes. A null value
        // prints as null, and an empty value prints as horaFinalizo= directly followed by the
        // closing brace.
        return "HistorialTarjeta{" +
                "numero='" + numero + '\'' +
                ", color='" + color + '\'' +
                ", tiempo='" + tiempo + '\'' +
                ", hora='" + hora + '\'' +
                ", idNotificacion=" + idNotificacion +
                ", idSector=" + idSector +
                ", idPlaza=" + idPlaza +
                ", idPlazaFraccion=" + idPlazaFraccion +
                ", cuadra='" + cuadra + '\'' +
                ", idCuadra=" + idCuadra +
                ", horaFinalizo=" + horaFinalizo +
                '}';
    }
}
