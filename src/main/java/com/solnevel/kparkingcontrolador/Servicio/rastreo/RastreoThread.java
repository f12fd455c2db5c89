/*
 * Builds tracking frames on a single-thread scheduler. start creates a Rastreo task that runs
 * every periodo seconds; each run reads the last GPS location, builds a TramaRastreo and passes it
 * to the EventosListener as a periodic frame (tipo 0). getTrama is also called outside the
 * schedule to build event frames. A frame combines position, date fields and device status: GPS,
 * ignition, network, battery, data usage and temperature. detener shuts the scheduler down and
 * clears it, after which isShutdown and isTerminated report true.
 */
package com.solnevel.kparkingcontrolador.Servicio.rastreo;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.solnevel.kparkingcontrolador.Servicio.rastreo.interfaces.EventosListener;
import com.solnevel.kparkingcontrolador.Servicio.rastreo.util.Constantes;
import com.solnevel.kparkingcontrolador.Servicio.rastreo.util.Device;
import com.solnevel.kparkingcontrolador.Servicio.rastreo.util.Gps;
import com.solnevel.kparkingcontrolador.Servicio.rastreo.util.Parametros;
import com.solnevel.kparkingcontrolador.Servicio.rastreo.util.Utilidades;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RastreoThread {
    private int periodo;
    private ScheduledExecutorService scheduledService;
    /**
     * Null until start runs; RastreoService.envioEvento reads it through getRastreo.
     */
    Rastreo rastreo;
    private Context context;
    private long idEquipo;
    private long idAdministrador;
    private Gps gps;
    /**
     * Set through setEstadoIgnition and written into each frame's ign field as 1 or 0.
     */
    private boolean estadoIgnition = false;
    EventosListener eventosListener;

    public Rastreo getRastreo() {
        return rastreo;
    }

    /**
     * The periodo is in seconds; this creates its own Gps instance, separate from the service's.
     */
    public RastreoThread(Context context, long idEquipo, long idAdministrador, int periodo, int retardo) {
        this.context = context;
        this.idEquipo = idEquipo;
        this.idAdministrador = idAdministrador;
        this.periodo = periodo;
        this.gps = new Gps(context);
        this.scheduledService = Executors.newSingleThreadScheduledExecutor();
    }

    public void setEventosListener(EventosListener eventosListener) {
        this.eventosListener = eventosListener;
    }

    public boolean isShutdown() {
        // A null scheduler, as left by detener, counts as shut down.
        return (scheduledService == null) || (scheduledService.isShutdown());
    }

    public boolean isTerminated() {
        return (scheduledService == null) || (scheduledService.isTerminated());
    }


    public void start() {
        Log.e("inicioRastreo", "Activado ");
        this.rastreo = new Rastreo();
        // Initial delay 0, so the first frame is built at once, then one every periodo seconds at
        // a fixed rate.
        scheduledService.scheduleAtFixedRate(rastreo, 0, periodo, TimeUnit.SECONDS);
    }

    public void detener() {
        Log.e("inicioRastreo", "Apagado");
        if (scheduledService != null) {
            if (!scheduledService.isShutdown()){
                // shutdown lets a run already in progress finish but stops all further periodic
                // runs.
                scheduledService.shutdown();
            }
            scheduledService = null;
        }
    }

    public void setEstadoIgnition(boolean estadoIgnition) {
        this.estadoIgnition = estadoIgnition;
    }

    public class Rastreo implements Runnable {


        @Override
        public void run() {
            Location location = gps.getLastLocation();
            // A frame is built only when a listener is set.
            if (eventosListener != null)
                eventosListener.enviarTrama(getTrama(location), location, 0);
        }

        public TramaRastreo getTrama(Location location) {
            // A null argument, as passed by envioEvento, falls back to the last GPS location. If
            // that is also null, the frame gets zero position and the current time.
            if (location == null) location = gps.getLastLocation();
            TramaRastreo tramaRastreo = new TramaRastreo();
            tramaRastreo.setIdEquipo(idEquipo);
            tramaRastreo.setEvento(Parametros.RASTREO_NORMAL);
            tramaRastreo.setVa("");
            Utilidades utilidades = new Utilidades();
            if (location == null) {
                tramaRastreo.setLatitud(0);
                tramaRastreo.setLongitud(0);
                tramaRastreo.setVelocidad(0);
                tramaRastreo.setRumbo(0);

                Date dateTrama;
                // Without a fix, the frame is dated from the device clock, passed through
                // Utilidades.getDate.
                Date currentDate = new Date(Calendar.getInstance().getTime().getTime());
                dateTrama = utilidades.getDate(currentDate);
                // Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1.
                tramaRastreo.setAnio(dateTrama.getYear() + 1900);
                tramaRastreo.setMes(dateTrama.getMonth() + 1);
                tramaRastreo.setDia(dateTrama.getDate());
                java.text.DateFormat df = new SimpleDateFormat(Constantes.DATE_FORMAT);
                tramaRastreo.setFecha_registro(df.format(dateTrama));
                tramaRastreo.setFecha_dato(df.format(dateTrama));

            } else {
                tramaRastreo.setLatitud(location.getLatitude());
                tramaRastreo.setLongitud(location.getLongitude());
                // Speed goes from m/s to km/h: 10 m/s × 3600 / 1000 = 36. The value is rounded to
                // two decimals by dosDecimales and parsed back to a double.
                tramaRastreo.setVelocidad(Double.parseDouble(utilidades.dosDecimales(location.getSpeed() * 3600 / 1000)));
                tramaRastreo.setRumbo(location.getBearing());

                tramaRastreo.setAccuracy(utilidades.getAccuracyTramaEnvio(location.getAccuracy()));

                Date dateTrama;
                // With a fix, the date comes from the location's own timestamp rather than the
                // device clock.
                dateTrama = utilidades.getDate(new Date(location.getTime()));
                tramaRastreo.setAnio(dateTrama.getYear() + 1900);
                tramaRastreo.setMes(dateTrama.getMonth() + 1);
                tramaRastreo.setDia(dateTrama.getDate());
                java.text.DateFormat df = new SimpleDateFormat(Constantes.DATE_FORMAT);
                // Both date fields hold the same string; RastreoService.enviarTrama parses
                // fecha_registro back with this same format.
                tramaRastreo.setFecha_registro(df.format(dateTrama));
                tramaRastreo.setFecha_dato(df.format(dateTrama));
            }

            tramaRastreo.setB0(0);
            tramaRastreo.setB1(0);
            tramaRastreo.setB2(0);
            tramaRastreo.setB3(0);
            tramaRastreo.setB4(0);
            tramaRastreo.setB5(0);
            tramaRastreo.setGps(Device.getGPSStatus(context));
            tramaRastreo.setIgn(estadoIgnition ? 1 : 0);
            int tipoRed = Device.getNetworkType(context);
            // gsm is 1 for any non-zero network type and 0 when there is none.
            tramaRastreo.setGsm(tipoRed == 0 ? 0 : 1);

            int[] battery = Device.getNivelBateria(context);
            int level = battery[0];
            int scale = battery[1];
            int percent = -1;
            // Percent is the level scaled to 100: level 45 of scale 50 gives 90. It stays -1 when
            // the level is negative or the scale is not positive.
            if (level >= 0 && scale > 0) percent = (level * 100) / scale;
            tramaRastreo.setNivelBateria(percent);
            tramaRastreo.setTemperaturaBateria(battery[2]);
            double megasUsados = Device.getMegasUsoDatos(context);
            tramaRastreo.setConsumoMegas(Double.parseDouble(utilidades.dosDecimales(megasUsados)));
            tramaRastreo.setEstado(10);
            tramaRastreo.setTemperatura((int) Device.obtenerTemperatura());
            return tramaRastreo;
        }
    }


}
