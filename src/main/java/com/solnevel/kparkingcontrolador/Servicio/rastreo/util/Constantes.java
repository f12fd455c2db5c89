/*
 * Shared constants: a base URL that a system property can override, two short emit prefixes, and a
 * timestamp pattern.
 */
package com.solnevel.kparkingcontrolador.Servicio.rastreo.util;

public class Constantes {
    public static final String url = System.getProperty("kparking.mapbox", "https://api.mapbox.com/");
    public static final String EMIT_TRAMA_RASTREO = "t_";
    public static final String EMIT_LOTE_RASTREO = "l_";
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
}
