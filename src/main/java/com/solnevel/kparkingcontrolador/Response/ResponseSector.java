/*
 * Response that adds a list of Sector objects, lS, to ResponseApi's fields.
 */
package com.solnevel.kparkingcontrolador.Response;

import com.solnevel.kparkingcontrolador.Modelo.Sector;

import java.util.List;

public class ResponseSector extends ResponseApi {

    private List<Sector> lS;

    public List<Sector> getlS() {
        return lS;
    }

    public void setlS(List<Sector> lS) {
        this.lS = lS;
    }

    @Override
    public String toString() {
        // Prints only lS, so the inherited fields do not show in logs.
        return "ResponseSector{" +
                "lS=" + lS +
                '}';
    }
}
