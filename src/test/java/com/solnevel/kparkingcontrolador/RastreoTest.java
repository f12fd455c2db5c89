/*
 * Checks that the location tracking service sends frames built from a fixed GPS fix to the test
 * server and removes each one from the phone's pending store once it has gone out. Setup starts
 * the test server, grants fine location and plants a last known GPS position. The test then cuts
 * the network, logs in and follows three frames: one built offline, one sent live on the socket,
 * and a battery frame built during a second cut. esperarTrama polls the server's stub state for a
 * matching frame, and guardada scans the local store until that frame is gone.
 */
package com.solnevel.kparkingcontrolador;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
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
    /**
     * The longitude is what esperarTrama compares exactly, so frames built from any other position
     * are ignored.
     */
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
        // Location speed is in m/s; the frame is expected to carry 36.0, which is 10 × 3.6 in
        // km/h.
        posicion.setSpeed(10);
        // Expected back as 5 in the frame, so 4.6 is rounded rather than truncated, which would
        // give 4.
        posicion.setAccuracy(4.6f);
        posicion.setTime(System.currentTimeMillis());
        // Set on the GPS provider so a read of the last known GPS position returns this fix.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, posicion);
    }

    @Test
    public void elServicioEnviaSusTramasYLasBorraAlConfirmarse() throws Exception {
        // La red esta caida al entrar: la primera trama se arma sin socket y queda guardada.
        ServidorPrueba.post("/stub/cortar", "ms=3000");
        // Login happens inside the 3000 ms cut requested just above, so the first frame is built
        // with no socket.
        Anfitrion.entrar("asupervisor", "super123");
        JSONObject primera = esperarTrama("l_", "n", false);
        assertEquals(LATITUD, primera.getDouble("latitud"), 0);
        // Leaving the pending store shows the phone took the frame as received by the server.
        Anfitrion.esperar(() -> !guardada(primera));

        // El rastreo envia una trama cada 30 s; con el socket conectado sale sola (t_).
        JSONObject trama = esperarTrama("t_", "n", true);
        assertEquals(1, trama.getInt("idEquipo"));
        assertEquals(36.0, trama.getDouble("velocidad"), 0);
        assertEquals(5, trama.getInt("accuracy"));
        Anfitrion.esperar(() -> !guardada(trama));

        // Una trama armada durante un corte sale en el lote al volver a conectar.
        ServidorPrueba.post("/stub/cortar", "ms=3000");
        // The battery event must come after the disconnection is seen, otherwise its frame could
        // go out live as t_.
        Anfitrion.esperar(() -> !Anfitrion.servicio().isConnect());
        // Level 0 of scale 100 is an empty battery, which is expected to produce a frame whose
        // evento is BAT.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 0).putExtra(BatteryManager.EXTRA_SCALE, 100));
        JSONObject enCorte = esperarTrama("l_", "BAT", false);
        Anfitrion.esperar(() -> !guardada(enCorte));
    }

    /** Espera la trama del controlador 1 que el servidor recibio por el evento de socket dado. */
    private static JSONObject esperarTrama(String eventoSocket, String evento, boolean conectado) throws Exception {
        // 450 rounds with a 100 ms pause wait at least 45 s, longer than the 30 s tracking
        // interval.
        for (int i = 0; i < 450; i++) {
            // Runs work posted to the main thread, such as the battery broadcast, before each look
            // at the server.
            shadowOf(Looper.getMainLooper()).idle();
            JSONArray tramas = new JSONObject(ServidorPrueba.get("/stub/estado")).getJSONArray("tramas");
            for (int j = 0; j < tramas.length(); j++) {
                JSONObject recibida = tramas.getJSONObject(j);
                JSONObject trama = recibida.getJSONObject("trama");
                // A frame matches on socket event, controller 1, frame event, connection flag and
                // the exact longitude set up in arrancar.
                if (eventoSocket.equals(recibida.getString("evento")) && recibida.optInt("idControlador") == 1
                        && evento.equals(trama.getString("evento")) && trama.getBoolean("estadoConexion") == conectado
                        && trama.getDouble("longitud") == LONGITUD) {
                    return trama;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("el servidor no recibio la trama " + evento + " por " + eventoSocket);
    }

    /** Si la trama sigue guardada en el telefono. */
    private static boolean guardada(JSONObject trama) {
        // Both values of the store's flag, 0 and 1, are scanned so a frame counts as kept whether
        // or not it is marked as in synchronization.
        for (int enSincronizacion = 0; enSincronizacion <= 1; enSincronizacion++) {
            for (TramaRastreo guardada : TramaRastreo.getTramasPendientes(enSincronizacion)) {
                JSONObject json = guardada.toJson();
                // Stored and received frames are matched on registration date, event and
                // connection flag.
                if (trama.optString("fecha_registro").equals(guardada.getFecha_registro())
                        && trama.optString("evento").equals(json.optString("evento"))
                        && trama.optBoolean("estadoConexion") == json.optBoolean("estadoConexion")) {
                    return true;
                }
            }
        }
        return false;
    }
}
