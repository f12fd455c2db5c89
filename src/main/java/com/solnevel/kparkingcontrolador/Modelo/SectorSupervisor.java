/*
 * Pairs a sector name with its list of Plaza; lP stays null if never filled.
 */
package com.solnevel.kparkingcontrolador.Modelo;

import java.util.List;

/**
 * Sector del supervisor con sus plazas.
 */
public class SectorSupervisor {

    private String sector;
    private List<Plaza> lP;

    public SectorSupervisor() {
    }

    public String getSector() {
        return sector;
    }

    public List<Plaza> getlP() {
        return lP;
    }
}
