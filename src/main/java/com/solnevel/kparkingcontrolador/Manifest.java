/*
 * Holds the app's C2D_MESSAGE permission name as a string constant for code use.
 */
package com.solnevel.kparkingcontrolador;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.solnevel.kparkingcontrolador.permission.C2D_MESSAGE";
    }
}
