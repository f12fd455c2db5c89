package com.solnevel.kparkingcontrolador.Response;

import com.solnevel.kparkingcontrolador.Modelo.Chat;

import java.util.ArrayList;

/**
 * Response that carries the chat messages as an ArrayList of Chat on top of ResponseApi's fields.
 */
public class ResponseListaChat extends ResponseApi {

    private ArrayList<Chat> lC;

    public ArrayList<Chat> getlC() {
        return lC;
    }

    public void setlC(ArrayList<Chat> lC) {
        this.lC = lC;
    }

    @Override
    public String toString() {
        // Prints only lC, not the fields inherited from ResponseApi.
        return "ResponseListaChat{" +
                "lC=" + lC +
                '}';
    }
}
