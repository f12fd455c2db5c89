package com.solnevel.kparkingcontrolador.Modelo;

/**
 * Sector que se puede asignar; mio == 1 si esta asignado al controlador.
 */
public class Sector {

    private int idSector;
    private String sector;
    private int mio;

    public Sector() {
    }

    public int getIdSector() {
        return idSector;
    }

    public String getSector() {
        return sector;
    }

    public int getMio() {
        return mio;
    }

    public void setMio(int mio) {
        this.mio = mio;
    }
}
