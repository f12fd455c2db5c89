/*
 * Holds one tracking frame's position and device readings, plus a process-wide registry of frames
 * keyed by increasing id. saveAndGetId assigns the id and stores the frame, and
 * getTramasPendientes filters the stored frames by their enSincronizacion flag.
 * actualizarTramasEnSincronizacion clears that flag on every stored frame, and delete removes a
 * frame by its id. The registry and the id counter are static and shared by all instances, guarded
 * by the class lock. toJson serializes the readings but leaves out id and idJornadaTemporal.
 */
package com.solnevel.kparkingcontrolador.Servicio.rastreo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Trama de rastreo. Cada trama se guarda en un almacen local (en memoria, por id creciente) antes
 * de enviarse y se borra cuando el servidor confirma su recepcion; las que quedan son las
 * pendientes que se envian por lote.
 */
public class TramaRastreo {
    /**
     * TreeMap iterates in key order and ids only grow, so getTramasPendientes returns frames
     * oldest first.
     */
    private static final Map<Long, TramaRastreo> tramas = new TreeMap<>();
    /**
     * Last id handed out, starting at 0, so the first saved frame gets id 1. It lives only in this
     * static field and starts again from 0 when the class is loaded anew.
     */
    private static long ultimoId = 0;

    /**
     * Zero until saveAndGetId runs. Calling delete on an unsaved frame removes key 0, which no
     * saved frame ever uses.
     */
    private long id;
    private long idEquipo;
    private String evento;
    private String va;
    private double latitud;
    private double longitud;
    private double velocidad;
    private float rumbo;
    private int accuracy;
    private int anio;
    private int mes;
    private int dia;
    private String fecha_registro;
    private String fecha_dato;
    private int b0, b1, b2, b3, b4, b5;
    private int gps;
    private int ign;
    private int gsm;
    private int nivelBateria;
    private int temperaturaBateria;
    private double consumoMegas;
    private int estado;
    private int temperatura;
    private boolean estadoConexion;
    /**
     * Marks a frame as picked up for batch sending: getTramasPendientes(1) selects these frames
     * and getTramasPendientes(0) selects the rest.
     */
    private boolean enSincronizacion;
    private int lote;
    /*Sin jornada temporal*/
    private int idJornadaTemporal = -1;

    public TramaRastreo() {
    }

    /*Guarda la trama y devuelve su id en el almacen*/
    public static synchronized long saveAndGetId(TramaRastreo trama) {
        // A frame saved twice gets a second id and stays stored under both keys, because the
        // earlier key is not removed.
        trama.id = ++ultimoId;
        tramas.put(trama.id, trama);
        return trama.id;
    }

    public static synchronized TramaRastreo getTrama(int id) {
        // The int id is widened to the long key; an unknown or already deleted id yields null.
        return tramas.get((long) id);
    }

    /*Tramas guardadas sin confirmar cuyo estado de sincronizacion (0 no, 1 si) es el indicado*/
    public static synchronized List<TramaRastreo> getTramasPendientes(int enSincronizacion) {
        // A new list is built on each call, so a caller can delete the frames it holds without
        // iterating the map itself.
        List<TramaRastreo> pendientes = new ArrayList<>();
        for (TramaRastreo trama : tramas.values()) {
            // The flag is mapped to 1 or 0 before comparing, so an argument other than 0 or 1
            // matches no frame and yields an empty list.
            if ((trama.enSincronizacion ? 1 : 0) == enSincronizacion) {
                pendientes.add(trama);
            }
        }
        return pendientes;
    }

    /*Al terminar el envio por lote, todas las tramas guardadas vuelven a quedar pendientes*/
    public static synchronized void actualizarTramasEnSincronizacion() {
        // Only frames still in the map are reset; a frame that was deleted keeps whatever flag it
        // had.
        for (TramaRastreo trama : tramas.values()) {
            trama.enSincronizacion = false;
        }
    }

    public void delete() {
        // Locks the class object, the same monitor the static synchronized methods use, so a
        // removal cannot interleave with their iteration over the map.
        synchronized (TramaRastreo.class) {
            tramas.remove(id);
        }
    }

    /**
     * Builds the payload field by field, with rumbo cast to double to use the double overload of
     * put. A NaN or infinite double makes put throw JSONException; it is printed, the fields after
     * it are left out, and the partial object is still returned. A null String field leaves its
     * key out, because put with a null value removes the name.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("idEquipo", idEquipo);
            json.put("evento", evento);
            json.put("va", va);
            json.put("latitud", latitud);
            json.put("longitud", longitud);
            json.put("velocidad", velocidad);
            json.put("rumbo", (double) rumbo);
            json.put("accuracy", accuracy);
            json.put("anio", anio);
            json.put("mes", mes);
            json.put("dia", dia);
            json.put("fecha_registro", fecha_registro);
            json.put("fecha_dato", fecha_dato);
            json.put("b0", b0);
            json.put("b1", b1);
            json.put("b2", b2);
            json.put("b3", b3);
            json.put("b4", b4);
            json.put("b5", b5);
            json.put("gps", gps);
            json.put("ign", ign);
            json.put("gsm", gsm);
            json.put("nivelBateria", nivelBateria);
            json.put("temperaturaBateria", temperaturaBateria);
            json.put("consumoMegas", consumoMegas);
            json.put("estado", estado);
            json.put("temperatura", temperatura);
            json.put("estadoConexion", estadoConexion);
            json.put("enSincronizacion", enSincronizacion);
            json.put("lote", lote);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getFecha_registro() {
        return fecha_registro;
    }

    public int getIdJornadaTemporal() {
        return idJornadaTemporal;
    }

    public void setIdEquipo(long idEquipo) {
        this.idEquipo = idEquipo;
    }

    public void setEvento(String evento) {
        this.evento = evento;
    }

    public void setVa(String va) {
        this.va = va;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }

    public void setVelocidad(double velocidad) {
        this.velocidad = velocidad;
    }

    public void setRumbo(float rumbo) {
        this.rumbo = rumbo;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public void setAnio(int anio) {
        this.anio = anio;
    }

    public void setMes(int mes) {
        this.mes = mes;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }

    public void setFecha_registro(String fecha_registro) {
        this.fecha_registro = fecha_registro;
    }

    public void setFecha_dato(String fecha_dato) {
        this.fecha_dato = fecha_dato;
    }

    public void setB0(int b0) {
        this.b0 = b0;
    }

    public void setB1(int b1) {
        this.b1 = b1;
    }

    public void setB2(int b2) {
        this.b2 = b2;
    }

    public void setB3(int b3) {
        this.b3 = b3;
    }

    public void setB4(int b4) {
        this.b4 = b4;
    }

    public void setB5(int b5) {
        this.b5 = b5;
    }

    public void setGps(int gps) {
        this.gps = gps;
    }

    public void setIgn(int ign) {
        this.ign = ign;
    }

    public void setGsm(int gsm) {
        this.gsm = gsm;
    }

    public void setNivelBateria(int nivelBateria) {
        this.nivelBateria = nivelBateria;
    }

    public void setTemperaturaBateria(int temperaturaBateria) {
        this.temperaturaBateria = temperaturaBateria;
    }

    public void setConsumoMegas(double consumoMegas) {
        this.consumoMegas = consumoMegas;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public void setTemperatura(int temperatura) {
        this.temperatura = temperatura;
    }

    public void setEstadoConexion(boolean estadoConexion) {
        this.estadoConexion = estadoConexion;
    }

    public void setEnSincronizacion(boolean enSincronizacion) {
        this.enSincronizacion = enSincronizacion;
    }

    public void setLote(int lote) {
        this.lote = lote;
    }
}
