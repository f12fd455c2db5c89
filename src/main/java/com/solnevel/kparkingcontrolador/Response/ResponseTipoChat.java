/*
 * Response that carries the chat types as an ArrayList of TipoChat, lT, on top of ResponseApi's
 * fields.
 */
package com.solnevel.kparkingcontrolador.Response;

import com.solnevel.kparkingcontrolador.Modelo.TipoChat;

import java.util.ArrayList;

public class ResponseTipoChat extends ResponseApi {

    private ArrayList<TipoChat> lT;

    public ArrayList<TipoChat> getlT() {
        return lT;
    }

    public void setlT(ArrayList<TipoChat> lT) {
        this.lT = lT;
    }

    @Override
    public String toString() {
        // Prints only lT, not the inherited fields.
        return "ResponseTipoChat{" +
                "lT=" + lT +
                '}';
    }
}
