/*
 * Wraps a single int, idControladorRol, with a getter, a setter and a toString. The value reads 0
 * until set, and nothing limits its range.
 */
package com.solnevel.kparkingcontrolador.Modelo;

public class RolControlador {

    private int idControladorRol;

    public RolControlador() {
    }

    public int getIdControladorRol() {
        return idControladorRol;
    }

    public void setIdControladorRol(int idControladorRol) {
        this.idControladorRol = idControladorRol;
    }

    @Override
    public String toString() {
        return "RolControlador{" +
                "idControladorRol=" + idControladorRol +
                '}';
    }
}
