package com.solnevel.kparkingcontrolador.Response;

import com.solnevel.kparkingcontrolador.Modelo.HistorialTarjeta;

import java.util.List;

/**
 * Response that adds a list of HistorialTarjeta records to the fields inherited from ResponseApi,
 * with one getter and setter pair.
 */
public class ResponseHistorialTarjeta extends ResponseApi {
    /**
     * Null unless assigned; toString prints it through the list's own toString.
     */
    private List<HistorialTarjeta> h;

    public List<HistorialTarjeta> getH() {
        return h;
    }

    public void setH(List<HistorialTarjeta> h) {
        this.h = h;
    }

    @Override
    public String toString() {
        return "ResponseHistorialTarjeta{" +
                "h=" + h +
                '}';
    }
}
