/*
 * Response that adds a list of SectorMotorizado objects, lS, to the fields inherited from
 * ResponseApi.
 */
package com.solnevel.kparkingcontrolador.Response;

import com.solnevel.kparkingcontrolador.Modelo.SectorMotorizado;

import java.util.List;

public class ResponseSectorMotorizado extends ResponseApi {
    /**
     * Null unless assigned; the getter returns the stored reference itself.
     */
    private List<SectorMotorizado> lS;

    public List<SectorMotorizado> getlS() {
        return lS;
    }

    public void setlS(List<SectorMotorizado> lS) {
        this.lS = lS;
    }

    @Override
    public String toString() {
        return "ResponseSectorMotorizado{" +
                "lS=" + lS +
                '}';
    }
}
