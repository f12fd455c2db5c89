/*
 * Login result that extends ResponseApi with a Controlador, a user name, an int iE, a list of
 * RolControlador and an audio flag. Each field has a plain getter and setter with no checks, and
 * toString prints all five but none of the inherited fields.
 */
package com.solnevel.kparkingcontrolador.Response;

import com.solnevel.kparkingcontrolador.Modelo.Controlador;
import com.solnevel.kparkingcontrolador.Modelo.RolControlador;

import java.util.List;

public class ResponseLogin extends ResponseApi{

    private Controlador c;
    private String usuario;
    /**
     * An int, so it reads 0 when never set.
     */
    private int iE;
    /**
     * Null unless assigned, so callers must handle a missing role list.
     */
    private List<RolControlador> lR;
    /**
     * Starts true, so audio counts as on unless a setter or deserializer writes false.
     */
    private boolean estadoAudio = true;
    public Controlador getC() {
        return c;
    }

    public void setC(Controlador c) {
        this.c = c;
    }

    public int getiE() {
        return iE;
    }

    public void setiE(int iE) {
        this.iE = iE;
    }

    public List<RolControlador> getlR() {
        return lR;
    }

    public void setlR(List<RolControlador> lR) {
        this.lR = lR;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public boolean isEstadoAudio() {
        return estadoAudio;
    }

    public void setEstadoAudio(boolean estadoAudio) {
        this.estadoAudio = estadoAudio;
    }

    @Override
    public String toString() {
        return "ResponseLogin{" +
                "c=" + c +
                ", usuario='" + usuario + '\'' +
                ", iE=" + iE +
                ", lR=" + lR +
                ", estadoAudio=" + estadoAudio +
                '}';
    }
}
