/*
 * String codes and two integer constants shared across the tracking module. Paired on and off
 * states share a prefix and differ only in a trailing 1 or 0: GP1 and GP0, W1 and W0, CS1 and CS0,
 * CE1 and CE0. The other codes are fixed tokens of one to three letters.
 */
package com.solnevel.kparkingcontrolador.Servicio.rastreo.util;

public class Parametros {
    public static final String GPS_APAGADO = "GP0";
    public static final String GPS_ENCENDIDO = "GP1";
    public static final String WIFI_APAGADO = "W0";
    public static final String WIFI_ENCENDIDO = "W1";
    public static final String CONEXION_SERVER = "CS1";
    public static final String DESCONEXION_SERVER = "CS0";
    public static final String BATERIA_BAJA = "BAT";
    public static final String CONEXION_ENERGIA = "CE1";
    public static final String DESCONEXION_ENERGIA = "CE0";
    public static final String APAGADO_EQUIPO = "AEQ";
    /**
     * These tokens are lowercase while the state codes above are uppercase. String equals is
     * case-sensitive, so the exact case of each value must be kept.
     */
    public static final String INICIO_APP = "ia";
    public static final String FIN_JORNADA = "fj";
    public static final String INICIO_JORNADA = "ij";
    public static final String CIERRE_SESION = "CIS";
    public static final String ENCENDIDO_DATOS = "EDA";
    public static final String APAGADO_DATOS = "ADA";
    public static final String INICIO_SESION = "INI";
    public static final String RASTREO_GIROSCOPIO = "rng";
    public static final String ESTADO_RUTA = "er";
    public static final String RASTREO_NORMAL = "n";
    public static final String RASTREO_NORMAL_RUTA = "nr";

    public static final String INITION_ON = "on";
    public static final String INITION_OFF = "off";
    /**
     * Two distinct integers, 1 and 2. Comparisons should use these constants rather than the
     * literals, so a change to either value reaches every use.
     */
    public static final int ACCION_MANUAL = 1;
    public static final int ACCION_AUTOMATICO = 2;
}
