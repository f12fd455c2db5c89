/*
 * A bound Android service that keeps location tracking running, with START_STICKY so the system
 * restarts it. It starts a RastreoThread whose ticks call back into enviarTrama. That method
 * stamps each frame with connection state and event type, saves it locally and emits it over the
 * socket; the stored row is deleted when the server acknowledges it. Device and GPS callbacks are
 * relayed to one ServiceListener, and some of them (low battery, power, ignition) also send an
 * event frame through envioEvento. On socket connection a repeating timer uploads stored frames in
 * batches, and onDestroy undoes everything set up in onCreate.
 */
package com.solnevel.kparkingcontrolador.Servicio.rastreo;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.solnevel.kparkingcontrolador.Servicio.rastreo.interfaces.ConeccionListener;
import com.solnevel.kparkingcontrolador.Servicio.rastreo.interfaces.DeviceListener;
import com.solnevel.kparkingcontrolador.Servicio.rastreo.interfaces.EventosListener;
import com.solnevel.kparkingcontrolador.Servicio.rastreo.interfaces.ServiceListener;
import com.solnevel.kparkingcontrolador.Servicio.rastreo.util.Constantes;
import com.solnevel.kparkingcontrolador.Servicio.rastreo.util.Device;
import com.solnevel.kparkingcontrolador.Servicio.rastreo.util.Gps;
import com.solnevel.kparkingcontrolador.Servicio.rastreo.util.Parametros;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("Registered")
public class RastreoService extends Service implements ConeccionListener, ConexionRedReceiver.ListenerConection,
        EventosListener {

    private static final String TAG = RastreoService.class.getName();
    /**
     * Socket used by both enviarTrama overloads and by enviarTramaLote; every emit is skipped
     * unless it is non-null and connected.
     */
    protected Socket mSocket;
    private IBinder mBinder = new LocalBinder();
    /**
     * Receiver of every relayed callback; each relay checks it for null, so events that arrive
     * while no client has set it are not shown anywhere.
     */
    protected ServiceListener serviceListener;
    public Gps gps;
    /**
     * Set by onNetworkConnection: false when the network type is 0, true for any other type.
     */
    protected boolean networkConnection = false;
    private boolean statusServer = false;
    /**
     * Non-null only while the pending-batch upload is scheduled; enviarTrama reads it to mark new
     * frames as being in synchronization.
     */
    private Timer timerTramasPendientes;
    protected ConexionRedReceiver conexionRedReceiver;
    protected RastreoThread rastreo;
    /**
     * Epoch milliseconds parsed from fecha_registro of the last frame passed to enviarTrama.
     */
    protected long lastTimeRastreo = 0;
    private Device device;
    private Funciones funciones = new Funciones();
    /**
     * Copied into each frame's connection state, and required to be true for a batch upload to go
     * out.
     */
    protected boolean isConnect = false;
    private Location ultimaUbicacion;
    /**
     * When non-zero, periodic frames (tipoTrama 0) are tagged RASTREO_NORMAL_RUTA instead of
     * RASTREO_NORMAL.
     */
    private int tipoRuta;


    /**
     * Returned by onBind so a client in the same process gets this service instance directly and
     * can call its public methods.
     */
    public class LocalBinder extends Binder {
        public RastreoService getService() {
            return RastreoService.this;
        }
    }

    /**
     * Each location update replaces ultimaUbicacion and is forwarded to the listener. Every listener
     * callback is skipped while serviceListener is null.
     */
    public void iniciarGps() {
        gps = new Gps(getApplicationContext(), new Gps.LocationListener() {
            @Override
            public void onLocationChange(Location location) {
                ultimaUbicacion = location;

                if (serviceListener != null)
                    serviceListener.nuevaPosicion(location);
            }

            @Override
            public void onGpsDisable() {
                if (serviceListener != null)
                    serviceListener.mostrarDialogoGps();
            }

            @Override
            public void onGooglePlayServicesDisable(int resultCode) {
                if (serviceListener != null)
                    serviceListener.mostrarDialogoGooglePlayServices(resultCode);
            }

            @Override
            public void onGpsDisableNewApi(Status status) {
                if (serviceListener != null) {
                    serviceListener.mostrarDialogoActivarGps(status);
                }
            }

        });
    }

    /**
     * Registers the connectivity receiver, starts GPS and the tracking thread, then creates the
     * Device monitor; onDestroy unregisters or stops each of these.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        conexionRedReceiver = new ConexionRedReceiver();
        conexionRedReceiver.setListenerConection(this);
        IntentFilter intentFilterRed = new IntentFilter();
        intentFilterRed.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(conexionRedReceiver, intentFilterRed);
        iniciarGps();
        // Tracking starts with the interval stored for periods without a jornada, read from
        // session preferences.
        comprobarTiempoRastreo();
        device = new Device(getApplicationContext());
        device.setDeviceListener(new DeviceListener() {
            @Override
            public void onDataConnectionState(int state) {
                if (serviceListener != null)
                    serviceListener.onDataConnectionState(state);
            }

            @Override
            public void onSignalStrengths(int signalStrength) {
                if (serviceListener != null)
                    serviceListener.onSignalStrengths(signalStrength);
            }

            @Override
            public void onBatteryChanged(int nivel, int plugged, int currentBatteryTemperature) {
                if (serviceListener != null)
                    serviceListener.onBatteryChanged(nivel, plugged, currentBatteryTemperature);
                // Every battery update at or below the configured threshold sends a BATERIA_BAJA
                // event. With threshold 15, updates at 15 and then 14 send two events.
                if (nivel <= new SesionManager(getApplicationContext()).getPreferencia().getNivelBateria())
                    envioEvento(Parametros.BATERIA_BAJA);
            }

            @Override
            public void onBatteryStatusCharging(int statusBattery) {
                if (serviceListener != null) {
                    // Status 0 sends power disconnected, and 1 and 2 both send power connected;
                    // other values send no event. These events go out only while a listener is
                    // set.
                    if (statusBattery == 0) envioEvento(Parametros.DESCONEXION_ENERGIA);
                    else if (statusBattery == 1) envioEvento(Parametros.CONEXION_ENERGIA);
                    else if (statusBattery == 2) envioEvento(Parametros.CONEXION_ENERGIA);
                    serviceListener.onBatteryStatusCharging(statusBattery);
                }
            }

            @Override
            public void onBatteryStatusLevel(int level) {
                if (serviceListener != null)
                    serviceListener.onBatteryStatusLevel(level);
            }

            @Override
            public void onNetworkConnection(int networkType) {
                if (serviceListener != null)
                    serviceListener.onNetworkConnection(networkType);
                // Type 0 means no network: the pending-batch timer is stopped and the
                // synchronization state is reset through detenerEnvioTramasPendientes.
                if (networkType == 0) {
                    networkConnection = false;
                    detenerEnvioTramasPendientes();
                } else {
                    networkConnection = true;
                }
            }

            @Override
            public void onGpsStatusChange(boolean activo) {
                // Only activation (true) is relayed; a false status is not forwarded.
                if (serviceListener != null && activo) {
                    serviceListener.onGpsStatusChange(activo);
                }
            }

            @Override
            public void onBluetoothStatusChange(boolean activo) {
                if (serviceListener != null)
                    serviceListener.onBluetoothStatusChange(activo);
            }

            @Override
            public void onDateChanged() {
                if (serviceListener != null)
                    serviceListener.onDateChanged();
            }

            @Override
            public void onScreenStatusChange(boolean activo) {
                if (serviceListener != null)
                    serviceListener.onScreenStatusChange(activo);

                // When the screen turns off in kiosk mode, a dim wake lock with
                // ACQUIRE_CAUSES_WAKEUP turns the screen back on as it is acquired.
                if (!activo) {
                    if (new SesionManager(getApplicationContext()).getPreferencia().isModoKiosco()) {

                        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);

                        if (powerManager != null) {
                            @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "TEST");

                            if (wakeLock != null) {
                                wakeLock.acquire();
                            }
                        }
                    }
                }

            }

            @Override
            public void onShutdown() {
                if (serviceListener != null)
                    serviceListener.onShutdown();
            }

            @Override
            public void onIgnitionStatusChange(boolean estado) {
                if (serviceListener != null)
                    serviceListener.onIgnitionStatusChange(estado);
                // Every ignition change produces an event frame, whether or not a listener is set.
                envioEvento(estado ? Parametros.INITION_ON : Parametros.INITION_OFF);
            }
        });

    }


    /**
     * Restarts tracking with the preference interval; RastreoThread treats it as seconds.
     */
    public void comprobarTiempoRastreo() {
        iniciarRastreo(new SesionManager(getApplicationContext()).getPreferencia().getTiempoRastreoSinJornada());
    }

    private void iniciarRastreo(final int tiempo) {
        // Any running thread is stopped first so that only one scheduler produces frames.
        if (rastreo != null) {
            rastreo.detener();
            rastreo = null;
        }
        // The equipment id comes from the logged-in user's controller and the second id from
        // getiE; the last argument fills the retardo parameter.
        rastreo = new RastreoThread(getApplicationContext(), funciones.obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getIdControlador(), funciones.obtenerPreferenciaLoginUsuario(getApplicationContext()).getiE(), tiempo, 2000);
        rastreo.setEventosListener(this);
        rastreo.start();
    }

    @Override
    public void enviarTrama(final TramaRastreo trama, Location location, int tipoTrama) {
        Log.e("ENVIAR TRAMA >>>>>>", "Enviando");
        if (serviceListener != null)
            if (location != null) serviceListener.nuevaPosicion(location);

        java.text.DateFormat df = new SimpleDateFormat(Constantes.DATE_FORMAT);
        try {
            // A frame whose date does not parse with Constantes.DATE_FORMAT is dropped here,
            // before it is stored.
            lastTimeRastreo = df.parse(trama.getFecha_registro()).getTime();
        } catch (ParseException e1) {
            e1.printStackTrace();
            return;
        }
        if (trama == null) return;
        trama.setEstadoConexion(isConnect);
        // Type 0 with a route set becomes RASTREO_NORMAL_RUTA. Type 1 keeps the event set by
        // envioEvento. Any other type, and type 0 with no route, becomes RASTREO_NORMAL.
        if (tipoRuta != 0 && tipoTrama == 0)
            trama.setEvento(Parametros.RASTREO_NORMAL_RUTA);
        else if (tipoTrama != 1)
            trama.setEvento(Parametros.RASTREO_NORMAL);
        // Frames created while a batch upload is scheduled are flagged as in synchronization;
        // detenerEnvioTramasPendientes calls actualizarTramasEnSincronizacion once the timer
        // stops.
        if (timerTramasPendientes != null)
            trama.setEnSincronizacion(true);
        else
            trama.setEnSincronizacion(false);
        int tipoConexion = Device.getTipoConexion(getApplicationContext());
        // With connection type 0 the frame is neither stored nor sent.
        if (tipoConexion != 0) {
            try {

                // Saving before emitting yields the id that the acknowledgment uses to delete the
                // row, so frames that get no acknowledgment stay stored for the batch upload.
                long id = TramaRastreo.saveAndGetId(trama);
                JSONObject jsonObject = trama.toJson();
                enviarTrama(id, jsonObject);
                if (serviceListener != null)
                    serviceListener.enEnviandoDatos(true);
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Emits one frame; on the server's acknowledgment enTramaEnviada deletes the stored row, with
     * the long id cast to int. With no connected socket nothing is emitted and the row remains.
     */
    public void enviarTrama(final long id, JSONObject jsonObject) {
        if (mSocket != null && mSocket.connected())
            mSocket.emit(Constantes.EMIT_TRAMA_RASTREO, jsonObject, new Ack() {
                @Override
                public void call(Object... args) {
                    enTramaEnviada((int) id);
                }
            });

    }

    /**
     * Same pattern for a batch: the listener's loteEnviado runs only when the server acknowledges
     * the emit.
     */
    public void enviarTramaLote(JSONArray lote, final ConexionServer.EnvioDatosListener envioDatosListener) {
        if (mSocket != null && mSocket.connected())
            mSocket.emit(Constantes.EMIT_LOTE_RASTREO, lote, new Ack() {
                @Override
                public void call(Object... args) {
                    envioDatosListener.loteEnviado();
                }
            });

    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void enErrorAlConectar() {

    }

    @Override
    public void enMensaje(Object... args) {


    }

    @Override
    public void enTramaEnviada(int id) {
        TramaRastreo trama = TramaRastreo.getTrama(id);
        if (trama != null)
            trama.delete();
    }

    @Override
    public void enConexion() {
        enviarTramasPendientes();
    }

    @Override
    public void enDesconexion() {

    }

    public void detener() {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gps != null) {
            gps.stopLocationUpdates();
            gps.onstop();
        }
        if (rastreo != null) rastreo.detener();
        if (device != null) {
            device.unregisterReceiver();
            device = null;

        }
        detenerEnvioTramasPendientes();
        cancelNotificationsAll();
        if (conexionRedReceiver != null)
            unregisterReceiver(conexionRedReceiver);
        ConexionServer.release();
    }

    @Override
    public void conexionRedEstablecida() {

    }

    @Override
    public void conexionRedPerdida() {

    }

    /**
     * cancelAll removes every notification posted by this app, not only those from this service.
     */
    public void cancelNotificationsAll() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * Builds a fresh frame from the last GPS location, overwrites its event and sends it as
     * tipoTrama 1 so enviarTrama keeps that event. Nothing is sent until the tracking thread has
     * been started.
     */
    public void envioEvento(String evento) {
        Log.e("inicioRastreo", "enviado1");
        if (rastreo != null) {
            Log.e("inicioRastreo", "enviado2");
            RastreoThread.Rastreo rastreoTemp = rastreo.getRastreo();
            if (rastreoTemp != null) {
                Log.e("inicioRastreo", "enviado3");
                TramaRastreo tramaRastreo = rastreoTemp.getTrama(null);

                if (tramaRastreo != null) {
                    Log.e("inicioRastreo", "enviado4");
                    tramaRastreo.setEvento(evento);
                    enviarTrama(tramaRastreo, null, 1);

                }

            }

        }
    }

    /**
     * Every 5 s, after an initial 5 s delay, uploads all pending frames as one batch while the
     * socket is connected (isConnect). It stops itself once the list is empty or the server is down.
     */
    private void enviarTramasPendientes() {
        // Any previous timer is cancelled so that repeated connections do not stack schedules.
        if (timerTramasPendientes != null) {
            timerTramasPendientes.cancel();
        }
        timerTramasPendientes = new Timer();

        final TimerTask tareaTramasPendientes = new TimerTask() {
            @Override
            public void run() {

                final List<TramaRastreo> tramasPendientesList = TramaRastreo.getTramasPendientes(0);
                if (tramasPendientesList == null) detenerEnvioTramasPendientes();
                if (tramasPendientesList.size() > 0 && isConnect) {
                    JSONArray jsonArray = new JSONArray();
                    for (TramaRastreo tramaRastreo : tramasPendientesList) {
                        // Frames tied to a temporary jornada (id other than -1) are given lote 1
                        // before being serialized.
                        if (tramaRastreo.getIdJornadaTemporal() != -1) tramaRastreo.setLote(1);
                        jsonArray.put(tramaRastreo.toJson());
                    }

                    // Deletion happens only in the acknowledgment callback and covers the list
                    // read on this tick; frames saved later wait for the next tick.
                    enviarTramaLote(jsonArray, new ConexionServer.EnvioDatosListener() {
                        @Override
                        public void loteEnviado(Object... args) {

                            for (TramaRastreo tramaRastreo : tramasPendientesList) {
                                tramaRastreo.delete();
                            }

                        }
                    });

                } else {
                    // An empty list or isConnect false stops the timer; it starts again only on
                    // the next enConexion.
                    detenerEnvioTramasPendientes();
                }
            }
        };
        // First run after 5000 ms, then one run every 5000 ms.
        timerTramasPendientes.schedule(tareaTramasPendientes, (1000 * 5), 1000 * 5);
    }

    /**
     * Does nothing when no timer is scheduled. Otherwise it cancels the timer and clears the
     * field, so new frames are no longer flagged, then calls actualizarTramasEnSincronizacion.
     */
    private void detenerEnvioTramasPendientes() {
        if (timerTramasPendientes != null) {
            timerTramasPendientes.cancel();
            timerTramasPendientes = null;
            TramaRastreo.actualizarTramasEnSincronizacion();
        }
    }

    /**
     * Formats a duration by treating the seconds as a UTC instant after the epoch. For example,
     * 90061 s gives d = 1 and "1 día 01:01:01", and 3661 s gives "01:01:01".
     */
    private String secondToHHMMString(long seconds) {
        if (seconds == 0) return "00:00:00";
        int d = (int) (seconds / (3600 * 24));
        // UTC keeps the device's time-zone offset from being added to the hours.
        TimeZone tz = TimeZone.getTimeZone("UTC");
        SimpleDateFormat df = new SimpleDateFormat("'" + d + " días' HH:mm:ss");
        if (d == 0) df = new SimpleDateFormat("HH:mm:ss");
        if (d == 1) df = new SimpleDateFormat("'" + d + " día' HH:mm:ss");
        df.setTimeZone(tz);

        return df.format(new Date(seconds * 1000));
    }

}
