/*
 * Response that adds a list of SectorSupervisor objects to ResponseApi's fields and defines no
 * toString of its own.
 */
package com.solnevel.kparkingcontrolador.Response;

import com.solnevel.kparkingcontrolador.Modelo.SectorSupervisor;

import java.util.List;

public class ResponseSectorSupervisor extends ResponseApi {

    /**
     * Null unless assigned by setlS or a deserializer.
     */
    private List<SectorSupervisor> lS;

    public List<SectorSupervisor> getlS() {
        return lS;
    }

    public void setlS(List<SectorSupervisor> lS) {
        this.lS = lS;
    }
}
