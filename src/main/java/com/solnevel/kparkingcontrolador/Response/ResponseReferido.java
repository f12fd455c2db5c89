/*
 * Response that carries an ArrayList of ReferidoM in lC, alongside the fields inherited from
 * ResponseApi.
 */
package com.solnevel.kparkingcontrolador.Response;

import com.solnevel.kparkingcontrolador.Modelo.ReferidoM;

import java.util.ArrayList;

public class ResponseReferido extends ResponseApi {

    /**
     * Null unless assigned; the getter returns the same list object, not a copy.
     */
    private ArrayList<ReferidoM> lC;

    public ArrayList<ReferidoM> getlC() {
        return lC;
    }

    public void setlC(ArrayList<ReferidoM> lC) {
        this.lC = lC;
    }

    @Override
    public String toString() {
        return "ResponseReferido{" +
                "lC=" + lC +
                '}';
    }
}
