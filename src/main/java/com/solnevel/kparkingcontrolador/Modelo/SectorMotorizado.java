/*
 * Holds one SectorMotorizado, made up of an int id, two strings and a list of Plaza objects, with
 * getters, setters and a toString.
 */
package com.solnevel.kparkingcontrolador.Modelo;

import java.util.List;

public class SectorMotorizado {

    private int idZonaMotorizado;
    private String zonaMotorizado;
    private String descripcion;
    /**
     * getlP returns and setlP stores this same list reference, so changes made through either side
     * show up in the other. It stays null until setlP is called.
     */
    private List<Plaza> lP;

    public SectorMotorizado() {
    }

    public int getIdZonaMotorizado() {
        return idZonaMotorizado;
    }

    public void setIdZonaMotorizado(int idZonaMotorizado) {
        this.idZonaMotorizado = idZonaMotorizado;
    }

    public String getZonaMotorizado() {
        return zonaMotorizado;
    }

    public void setZonaMotorizado(String zonaMotorizado) {
        this.zonaMotorizado = zonaMotorizado;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public List<Plaza> getlP() {
        return lP;
    }

    public void setlP(List<Plaza> lP) {
        this.lP = lP;
    }

    @Override
    public String toString() {
        // Printing lP uses the list's own toString, which for standard lists prints each Plaza's
        // full toString, so the output grows with the list. A null list prints as null.
        return "SectorMotorizado{" +
                "idZonaMotorizado=" + idZonaMotorizado +
                ", zonaMotorizado='" + zonaMotorizado + '\'' +
                ", descripcion='" + descripcion + '\'' +
                ", lP=" + lP +
                '}';
    }
}
