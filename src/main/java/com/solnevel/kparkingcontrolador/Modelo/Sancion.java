/*
 * Catalog entry that pairs an id and a description with a selection flag.
 */
package com.solnevel.kparkingcontrolador.Modelo;

/**
 * Sancion del catalogo; selecionado es estado local de la lista.
 */
public class Sancion {

    private int idSancion;
    private String descripcion;
    /**
     * Defaults to false, so every sanction starts unselected until setSelecionado(true) is called.
     */
    private boolean selecionado;

    public Sancion() {
    }

    public int getIdSancion() {
        return idSancion;
    }

    public void setIdSancion(int idSancion) {
        this.idSancion = idSancion;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public boolean isSelecionado() {
        return selecionado;
    }

    public void setSelecionado(boolean selecionado) {
        this.selecionado = selecionado;
    }
}
