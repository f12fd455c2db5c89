/*
 * Holds three values of one Registro: gracia and idRegistroTipo as ints that read 0 until set, and
 * tipo as a String that reads null until set. It has getters, setters and a toString that prints
 * all three.
 */
package com.solnevel.kparkingcontrolador.Modelo;

public class Registro {
    private int gracia;
    private int idRegistroTipo;
    private String tipo;

    public Registro() {
    }

    public int getGracia() {
        return gracia;
    }

    public void setGracia(int gracia) {
        this.gracia = gracia;
    }

    public int getIdRegistroTipo() {
        return idRegistroTipo;
    }

    public void setIdRegistroTipo(int idRegistroTipo) {
        this.idRegistroTipo = idRegistroTipo;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    @Override
    public String toString() {
        return "Registro{" +
                "gracia=" + gracia +
                ", idRegistroTipo=" + idRegistroTipo +
                ", tipo='" + tipo + '\'' +
                '}';
    }
}
