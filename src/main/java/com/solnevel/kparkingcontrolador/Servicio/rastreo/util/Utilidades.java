package com.solnevel.kparkingcontrolador.Servicio.rastreo.util;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Conversiones de valores para la trama de rastreo.
 */
public class Utilidades {

    /*Fecha de la trama, al segundo (sin milisegundos)*/
    public Date getDate(Date fecha) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /*Redondea a dos decimales con punto, para que Double.parseDouble lo lea en cualquier idioma*/
    public String dosDecimales(double valor) {
        return String.format(Locale.US, "%.2f", valor);
    }

    /*Precision del GPS en metros enteros*/
    public int getAccuracyTramaEnvio(float accuracy) {
        return Math.round(accuracy);
    }
}
