package com.solnevel.kparkingcontrolador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.solnevel.kparkingcontrolador.Servicio.rastreo.TramaRastreo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RastreoTest {

    private static final double LATITUD = -1.24102;
    private static final double LONGITUD = -78.62815;

    @Before
    public void arrancar() throws Exception {
        ServidorPrueba.iniciar();
        // La parte del anfitrion: el usuario dio el permiso de ubicacion y el GPS tiene una posicion.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location posicion = new Location(LocationManager.GPS_PROVIDER);
        posicion.setLatitude(LATITUD);
        posicion.setLongitude(LONGITUD);
        posicion.setSpeed(10);
        posicion.setAccuracy(4.6f);
        posicion.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, posicion);
    }

    @Test
    public void elServicioEnviaSuTramaPeriodicaYLaBorraAlConfirmarse() throws Exception {
        Anfitrion.entrar("asupervisor", "super123");
        JSONObject trama = null;
        // El rastreo envia una trama cada 30 s (la primera sale al arrancar, antes de conectar).
        for (int i = 0; i < 450 && trama == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            trama = tramaRecibida(1);
        }
        assertNotNull("el servidor no recibio ninguna trama", trama);
        assertEquals("n", trama.getString("evento"));
        assertEquals(1, trama.getInt("idEquipo"));
        assertEquals(36.0, trama.getDouble("velocidad"), 0);
        assertEquals(5, trama.getInt("accuracy"));
        assertTrue("la trama debe decir que el socket esta conectado", trama.getBoolean("estadoConexion"));

        // Confirmada por el servidor, la trama ya no queda guardada en el telefono.
        String fecha = trama.getString("fecha_registro");
        Anfitrion.esperar(() -> {
            for (TramaRastreo guardada : TramaRastreo.getTramasPendientes(0)) {
                JSONObject json = guardada.toJson();
                if (fecha.equals(guardada.getFecha_registro()) && json.optBoolean("estadoConexion")
                        && json.optDouble("latitud") == LATITUD) {
                    return false;
                }
            }
            return true;
        });
    }

    /** La trama t_ que recibio el servidor del controlador con la posicion dada, o null. */
    private static JSONObject tramaRecibida(int idControlador) throws Exception {
        JSONArray tramas = new JSONObject(ServidorPrueba.get("/stub/estado")).getJSONArray("tramas");
        for (int i = 0; i < tramas.length(); i++) {
            JSONObject recibida = tramas.getJSONObject(i);
            JSONObject trama = recibida.getJSONObject("trama");
            if ("t_".equals(recibida.getString("evento")) && recibida.optInt("idControlador") == idControlador
                    && trama.getDouble("latitud") == LATITUD && trama.getDouble("longitud") == LONGITUD) {
                return trama;
            }
        }
        return null;
    }
}
