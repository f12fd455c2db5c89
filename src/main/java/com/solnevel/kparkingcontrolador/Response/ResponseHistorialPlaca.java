/*
 * Response that adds a list of HistorialPlaca records to the fields inherited from ResponseApi,
 * with a plain getter and setter for it.
 */
package com.solnevel.kparkingcontrolador.Response;

import com.solnevel.kparkingcontrolador.Modelo.HistorialPlaca;

import java.util.List;

public class ResponseHistorialPlaca extends ResponseApi {

    /**
     * Null unless assigned, and toString then prints "lH=null".
     */
    private List<HistorialPlaca> lH;

    public List<HistorialPlaca> getlH() {
        return lH;
    }

    public void setlH(List<HistorialPlaca> lH) {
        this.lH = lH;
    }

    @Override
    public String toString() {
        return "ResponseHistorialPlaca{" +
                "lH=" + lH +
                '}';
    }
}
