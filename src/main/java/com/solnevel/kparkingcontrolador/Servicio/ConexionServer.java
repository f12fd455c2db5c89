/*
 * Keeps a single Socket.IO connection open inside a foreground Android service, sends the parking
 * controller's requests and routes the server's pushed events to the screens. Activities bind
 * through LocalBinder, register themselves with registrarConexionServer and then call the emit
 * methods. Each emit method builds a JSONObject, sends it under a named event and parses the
 * acknowledgement in a callback. That callback reports to the caller's interface and, on success,
 * also to the registered screen. onCreate opens the socket, and the "connect" handler
 * authenticates before prenderEscucha attaches the "disconnect" and "en_" listeners, so pushes are
 * only heard after the server acknowledges authentication.
 */
package com.solnevel.kparkingcontrolador.Servicio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.solnevel.kparkingcontrolador.Clases.Principal;
import com.solnevel.kparkingcontrolador.Modelo.Chat;
import com.solnevel.kparkingcontrolador.Modelo.Detalle;
import com.solnevel.kparkingcontrolador.Modelo.HistorialTarjeta;
import com.solnevel.kparkingcontrolador.Modelo.Registro;
import com.solnevel.kparkingcontrolador.Modelo.Sancion;
import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Servicio.rastreo.RastreoService;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;

import io.socket.client.IO;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends RastreoService, from which it takes the socket field mSocket, the isConnect flag and
 * enConexion(). All Socket.IO callbacks below run on the client library's event thread, not the
 * Android main thread.
 */
public class ConexionServer extends RastreoService {
    private static final String TAG = ConexionServer.class.getName();
    /**
     * The same id is used by both runAsForeground paths, so a repeated startForeground call
     * replaces the one notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1000; //identificador de la notificacion
    protected Funciones funciones = new Funciones();
    /**
     * Filled in the "connect" handler from the stored login preference and stays 0 until then.
     * emitMultar reads this field, while the other emit methods take the controller id as a
     * parameter.
     */
    protected int idControlador;
    /**
     * These listener fields stay null until registrarConexionServer assigns them. All but the chat
     * listener come from the same "Principal" activity, so they are set or left unset together.
     */
    private OnComunicacionSensor onComunicacionSensor;
    private OnComunicacionParqueoApp onComunicacionParqueoApp;
    private OnComunicacionLiberarApp onComunicacionLiberarApp;
    private OnComunicacionRegistroTarjeta onComunicacionRegistroTarjeta;
    private OnComunicacionCambio onComunicacionCambio;
    private OnComunicacionSancionar onComunicacionSancionar;
    private OnComunicacionRecargar onComunicacionRecargar;
    private OnComunicacionMulta onComunicacionMulta;
    private OnComunicacionPrincipal onComunicacionPrincipal;
    private OnComunicacionChat onComunicacionChat;
    private OnComunicacionLiberarPlaza onComunicacionLiberarPlaza;
    private OnComunicacionCambioPlaza onComunicacionCambioPlaza;
    private OnComunicacionPonerCandado onComunicacionPonerCandado;
    private OnComunicacionMultaPagada onComunicacionMultaPagada;
    private int TIEMPORASTREO = 10000;
    private ScheduledFuture<?> rastreoHandle = null;
    private Runnable rastreoActualiza;
    /**
     * One binder per service instance, returned by every onBind call.
     */
    private IBinder mBinder = new LocalBinder();
    /**
     * Clears isConnect only when the socket really reports itself disconnected. The next "connect"
     * event then passes its guard and re-runs authentication and listener setup.
     */
    private Emitter.Listener onDesconectar = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // mSocket can be null here because cerrar drops the reference.
            if (mSocket != null) {
                if (!mSocket.connected()) {
                    isConnect = false;
                }
            }
        }
    };
    /**
     * Handles pushes on "en_", whose first argument is JSON text. "T" picks the kind of event: 1
     * is dispatched on idEstadoPlaza, while 2 and 3 both forward the camera state to the sensor
     * listener. Any other T value, or an event without "T", is ignored.
     */
    private Emitter.Listener onEscuchaEvento = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            try {
                // Every key below is read with getInt or getString, which throw when the key is
                // missing. The exception ends handling for that event, including any sensor update
                // not yet made.
                JSONObject respuestaEvento = new JSONObject(args[0].toString());
                Log.e(TAG, "call: onEscuchaEvento" + args[0].toString());
                if (respuestaEvento.has("T")) {

                    switch (respuestaEvento.getInt("T")) {
                        case 1:
                            // For state 1, the parking listener is told first and then the sensor
                            // listener marks the plaza free. Example:
                            // {"T":1,"idEstadoPlaza":1,"idPlaza":7,...} leads to
                            // respuestaParqueoApp(7, 1, placa, estado) and then respuestaSensor(7,
                            // 2, "Libre por sensor").
                            if (respuestaEvento.getInt("idEstadoPlaza") == 1) {

                                if (onComunicacionParqueoApp != null) {
                                    onComunicacionParqueoApp.respuestaParqueoApp(respuestaEvento.getInt("idPlaza"), respuestaEvento.getInt("idEstadoPlaza"), respuestaEvento.getString("placa"), respuestaEvento.getString("estado"));
                                    // This call is inside the parking listener's null check only.
                                    // It relies on registrarConexionServer setting both listeners
                                    // together for "Principal".
                                    onComunicacionSensor.respuestaSensor(respuestaEvento.getInt("idPlaza"), 2, "Libre por sensor"); //de parqueo a libre
                                }
                            } else if (respuestaEvento.getInt("idEstadoPlaza") == 9) {
                                // State 9 goes only to the sanction listener, with no sensor
                                // update.
                                if (onComunicacionSancionar != null) {
                                    onComunicacionSancionar.respuestaSancionar(respuestaEvento.getInt("idPlaza"), respuestaEvento.getInt("idEstadoPlaza"), respuestaEvento.getString("placa"), respuestaEvento.getString("estado"));
                                }

                            } else if (respuestaEvento.getInt("idEstadoPlaza") == 15) {

                                // State 15 goes to the top-up listener, respuestaRecargaTiempo.
                                if (onComunicacionRecargar != null) {
                                    onComunicacionRecargar.respuestaRecargaTiempo(respuestaEvento.getInt("idPlaza"), respuestaEvento.getInt("idEstadoPlaza"), respuestaEvento.getString("placa"), respuestaEvento.getString("estado"));
                                }

                            } else if (respuestaEvento.getInt("idEstadoPlaza") == 4) {
                                // State 4 goes to the fine listener. The two log lines show
                                // whether the event arrived and whether a listener was registered.
                                Log.e("estadoMulta", "bien1_");
                                if (onComunicacionMulta != null) {
                                    Log.e("estadoMulta", "bien2_");
                                    onComunicacionMulta.respuestaMulta(respuestaEvento.getInt("idPlaza"), respuestaEvento.getInt("idEstadoPlaza"), respuestaEvento.getString("placa"), respuestaEvento.getString("estado"));
                                }
                            } else if (respuestaEvento.getInt("idEstadoPlaza") == 10) {
                                // State 10 follows the same path as state 8: the parking listener
                                // is called, then the sensor listener marks the plaza occupied
                                // with code 3.
                                if (onComunicacionParqueoApp != null) {
                                    onComunicacionParqueoApp.respuestaParqueoApp(respuestaEvento.getInt("idPlaza"), respuestaEvento.getInt("idEstadoPlaza"), respuestaEvento.getString("placa"), respuestaEvento.getString("estado"));
                                    onComunicacionSensor.respuestaSensor(respuestaEvento.getInt("idPlaza"), 3, "Ocupado por sensor"); //de libre a parqueo
                                }
                            } else if (respuestaEvento.getInt("idEstadoPlaza") == 11) {
                                // State 11 goes to the app-release listener, and the plaza is then
                                // marked free with sensor code 2, as for state 1.
                                if (onComunicacionLiberarApp != null) {
                                    onComunicacionLiberarApp.respuestaLiberarApp(respuestaEvento.getInt("idPlaza"), respuestaEvento.getInt("idEstadoPlaza"), respuestaEvento.getString("placa"), respuestaEvento.getString("estado"));
                                    onComunicacionSensor.respuestaSensor(respuestaEvento.getInt("idPlaza"), 2, "Libre por sensor");
                                }
                            } else if (respuestaEvento.getInt("idEstadoPlaza") == 7) {
                                // State 7 goes to the change listener only.
                                if (onComunicacionCambio != null) {
                                    onComunicacionCambio.respuestaCambio(respuestaEvento.getInt("idPlaza"), respuestaEvento.getInt("idEstadoPlaza"), respuestaEvento.getString("placa"), respuestaEvento.getString("estado"));
                                }
                            } else if (respuestaEvento.getInt("idEstadoPlaza") == 14) {
                                // State 14 does not read "placa", so such an event needs only
                                // idPlaza, idEstadoPlaza and estado.
                                if (onComunicacionPonerCandado != null) {
                                    onComunicacionPonerCandado.respuestaPonerCandado(respuestaEvento.getInt("idPlaza"), respuestaEvento.getInt("idEstadoPlaza"), respuestaEvento.getString("estado"));
                                }
                            } else if (respuestaEvento.getInt("idEstadoPlaza") == 5) {
                                // State 5 goes to the paid-fine listener.
                                if (onComunicacionMultaPagada != null) {
                                    onComunicacionMultaPagada.respuestaMultaPagada(respuestaEvento.getInt("idPlaza"), respuestaEvento.getInt("idEstadoPlaza"), respuestaEvento.getString("placa"), respuestaEvento.getString("estado"));
                                }

                            } else if (respuestaEvento.getInt("idEstadoPlaza") == 8) {
                                // Any idEstadoPlaza not matched by this chain reaches the break
                                // without calling a listener.
                                if (onComunicacionParqueoApp != null) {
                                    onComunicacionParqueoApp.respuestaParqueoApp(respuestaEvento.getInt("idPlaza"), respuestaEvento.getInt("idEstadoPlaza"), respuestaEvento.getString("placa"), respuestaEvento.getString("estado"));
                                    onComunicacionSensor.respuestaSensor(respuestaEvento.getInt("idPlaza"), 3, "Ocupado por sensor"); //de libre a parqueo
                                }
                            }
                            break;
                        // Sensor and camera events carry their state in idEstadoPlazaCamara and
                        // estadoCamara instead of idEstadoPlaza.
                        case 2:  //sensor
                            if (onComunicacionSensor != null) {
                                onComunicacionSensor.respuestaSensor(respuestaEvento.getInt("idPlaza"), respuestaEvento.getInt("idEstadoPlazaCamara"), respuestaEvento.getString("estadoCamara"));
                            }

                            break;
                        // T 3 is handled exactly like T 2.
                        case 3:
                            if (onComunicacionSensor != null) {
                                onComunicacionSensor.respuestaSensor(respuestaEvento.getInt("idPlaza"), respuestaEvento.getInt("idEstadoPlazaCamara"), respuestaEvento.getString("estadoCamara"));
                            }
                            break;
                    }
                }
            } catch (JSONException e) {
                // On a parse failure the stack trace is printed and no listener is called.
                e.printStackTrace();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Casts the activity to every interface it will serve. A "Principal" activity must implement
     * all thirteen interfaces or a ClassCastException is thrown. "listaChat" sets only the chat
     * listener, and any other screen name changes nothing. The activity reference is kept until
     * the next registration replaces it.
     */
    public void registrarConexionServer(Activity activity, String pantalla) {
        switch (pantalla) {
            case "Principal":
                onComunicacionPrincipal = (OnComunicacionPrincipal) activity;
                onComunicacionRegistroTarjeta = (OnComunicacionRegistroTarjeta) activity;
                onComunicacionLiberarPlaza = (OnComunicacionLiberarPlaza) activity;
                onComunicacionCambioPlaza = (OnComunicacionCambioPlaza) activity;
                onComunicacionSancionar = (OnComunicacionSancionar) activity;
                onComunicacionRecargar = (OnComunicacionRecargar) activity;
                onComunicacionMulta = (OnComunicacionMulta) activity;
                onComunicacionParqueoApp = (OnComunicacionParqueoApp) activity;
                onComunicacionLiberarApp = (OnComunicacionLiberarApp) activity;
                onComunicacionCambio = (OnComunicacionCambio) activity;
                onComunicacionSensor = (OnComunicacionSensor) activity;
                onComunicacionPonerCandado = (OnComunicacionPonerCandado) activity;
                onComunicacionMultaPagada = (OnComunicacionMultaPagada) activity;
                break;
            case "listaChat":
                onComunicacionChat = (OnComunicacionChat) activity;
        }
    }

    /**
     * Creates the socket, calls connect and attaches the "connecting" and "connect" handlers.
     * Everything else (authentication, push listeners) is started from the "connect" handler.
     */
    public void iniciarConexion() {
        try {
            SSLContext sc = null;
            try {
                sc = SSLContext.getInstance("TLS");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            try {
                sc.init(null, null, new SecureRandom());
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }

            IO.Options opts = new IO.Options();
            // forceNew gives this socket its own manager, and reconnection lets the client retry a
            // dropped link, which raises "connect" again.
            opts.forceNew = true;
            opts.reconnection = true;
            opts.secure = true;
            // The server address comes from the JVM system property "kparking.socket", with a
            // built-in default. A URISyntaxException leaves mSocket unassigned and is only
            // printed.
            mSocket = IO.socket(System.getProperty("kparking.socket", "http://servidor.example:81"), opts);
            mSocket.connect();
            mSocket.on("connecting", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.e("Contectando", "si");
                }
            });
            // Fires on the first connection and again after each reconnection.
            mSocket.on("connect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.e(TAG, "Autenticar connect : " + isConnect);
                    // The isConnect guard lets authentication run once per connection. The flag is
                    // set true below and cleared only by onDesconectar, so a duplicate "connect"
                    // in between is ignored.
                    if (mSocket != null && !isConnect) {

                        // Lets the main screen react to the link coming up, if it has registered.
                        if (onComunicacionPrincipal != null) {
                            onComunicacionPrincipal.conexionServidor();
                        }
                        // The flag is set before authenticating, so a failure later in this block
                        // still leaves the service marked as connected.
                        isConnect = true;
                        enConexion();
                        JSONObject autenticar = new JSONObject();
                        try {

                            // A stored controller id of 0 or less skips authentication entirely.
                            // In that case prenderEscucha never runs and no "en_" pushes are
                            // received on this connection.
                            idControlador = funciones.obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getIdControlador();
                            if (idControlador > 0) {
                                //se envia el id del controlador junto con el identificador del dispositivo
                                autenticar.put("IMEI", getIdDispositivo(getApplicationContext()));
                                autenticar.put("idControlador", idControlador);
                                // Only the server's acknowledgement turns on listening. The reply
                                // in args[0] is logged, not inspected.
                                mSocket.emit("c_autenticar", autenticar, new io.socket.client.Ack() {

                                    @Override
                                    public void call(Object... args) {
                                        Log.e(TAG, "Autenticar" + args[0].toString());
                                        prenderEscucha();
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one card registration and answers through two channels: respuestaRegistro for the
     * caller, and the registered card listener on success. The hora and numeroPlaza arguments must
     * be non-null, because concat and contains are called on them. The socket must already exist,
     * since mSocket is used without a check.
     */
    public void emitRegistrarTarjetaFracciones(final int posicion, final int tipoRegistro, String numero, String color,
                                               String tiempo, String hora, int idPlaza, int idControlador,
                                               final String placa, boolean tirajeVisible, int idNotificacion,
                                               final String numeroPlaza, String observacion, final respuestaRegistroTarjeta respuestaRegistro) {
        JSONObject datoRegistrado = new JSONObject();
        try {
            datoRegistrado.put("idControlador", idControlador);
            // placa is upper-cased when present; a null placa is put as null.
            datoRegistrado.put("placa", placa != null ? placa.toUpperCase() : placa);
            // Appends seconds to the time, for example "14:30" becomes "14:30:00".
            datoRegistrado.put("hora", hora.concat(":00"));
            datoRegistrado.put("fecha", funciones.getFecha());
            datoRegistrado.put("tiempo", tiempo);
            datoRegistrado.put("color", color);
            datoRegistrado.put("idPlaza", idPlaza);
            // los guiones del numero de plaza se envian escapados
            if (numeroPlaza.contains("-")) {
                // For example, "12-A" is sent as "12$-$A". The unescaped numeroPlaza is still what
                // the listener receives below.
                datoRegistrado.put("numeroPlaza", numeroPlaza.replace("-", "$-$"));
            } else {
                datoRegistrado.put("numeroPlaza", numeroPlaza);
            }
            datoRegistrado.put("numero", numero);
            // The "francciones" key always carries 1 from this method.
            datoRegistrado.put("francciones", 1);
            datoRegistrado.put("tirajeVisible", tirajeVisible);
            // A notification id of 0 means none, and the key is then left out.
            if (idNotificacion != 0) {
                datoRegistrado.put("idNotificacion", idNotificacion);
            }
            datoRegistrado.put("observacion", observacion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSocket.emit("c_regitar_tarjeta_fracciones", datoRegistrado, new io.socket.client.Ack() {

            @Override
            public void call(Object... args) {

                try {
                    final JSONObject respuesta = new JSONObject(args[0].toString());
                    Log.e("RESPUESTA_REGISTRO", respuesta.toString());
                    // "en" of 1 means success: the caller hears the fixed message, then the
                    // listener receives the server's idPlaza, idTarjeta and idPlazaFraccion. -1
                    // and -2 pass the server's "m" message through, and any other value produces
                    // no callback.
                    if (respuesta.getInt("en") == 1) {
                        respuestaRegistro.respuestaRegistroT(1, "Registro realizado correctamente");
                        onComunicacionRegistroTarjeta.respuestaRegistroTarjeta(posicion, numeroPlaza, placa, tipoRegistro, respuesta.getInt("idPlaza"), respuesta.getInt("idTarjeta"), respuesta.getInt("idPlazaFraccion"));
                    } else if (respuesta.getInt("en") == -1) {
                        respuestaRegistro.respuestaRegistroT(-1, respuesta.getString("m"));
                    } else if (respuesta.getInt("en") == -2) {
                        respuestaRegistro.respuestaRegistroT(-2, respuesta.getString("m"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("errorRegistro", e.getMessage());
                }
            }
        });
    }

    /**
     * Requests the card history for a plate on today's date, taken from funciones.getFecha(). The
     * "en" code is not checked here; the result depends only on the "h" array.
     */
    public void emitConsultarHistorial(final int idControlador, String placa, final verificarHistorialTarjeta verificarHistorial) {
        JSONObject consultarHistorial = new JSONObject();
        try {
            consultarHistorial.put("idControlador", idControlador);
            consultarHistorial.put("placa", placa != null ? placa.toUpperCase() : placa);
            consultarHistorial.put("fecha", funciones.getFecha());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSocket.emit("c_consultar_historial", consultarHistorial, new io.socket.client.Ack() {

            @Override
            public void call(Object... args) {
                try {
                    JSONObject respuesta = new JSONObject(args[0].toString());
                    Log.e("HISTORIAL", respuesta.toString());
                    // getJSONArray throws when "h" is missing, so in that case the callback is
                    // never called. An empty array yields an empty list.
                    JSONArray jsonArray = respuesta.getJSONArray("h");
                    List<HistorialTarjeta> historial = new ArrayList<>();
                    JSONObject jsonObject;
                    HistorialTarjeta historialT;
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            jsonObject = jsonArray.getJSONObject(i);
                            historialT = new HistorialTarjeta();

                            historialT.setIdPlazaFraccion(jsonObject.getInt("idPlazaFraccion"));
                            historialT.setIdPlaza(jsonObject.getInt("idPlaza"));
                            historialT.setIdSector(jsonObject.getInt("idSector"));
                            historialT.setHora(jsonObject.getString("hora"));
                            historialT.setTiempo(jsonObject.getString("tiempo"));
                            historialT.setColor(jsonObject.getString("color"));
                            historialT.setNumero(jsonObject.getString("numero"));
                            historialT.setIdCuadra(jsonObject.getInt("idCuadra"));
                            historialT.setCuadra(jsonObject.getString("cuadra"));
                            historialT.setHoraFinalizo(jsonObject.getString("horaFinalizo"));
                            historial.add(historialT);
                        }
                        // The callback runs once, after every entry has been mapped. One malformed
                        // entry aborts the whole list.
                        verificarHistorial.respuestaHistorialTarjeta(historial);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("error", e.getMessage());
                }
            }
        });
    }

    /**
     * Uses the same "c_consultar_historial" event as emitConsultarHistorial but ignores the list.
     * It signals the caller only when "en" is 1, and otherwise does nothing.
     */
    public void emitConsultarHistorialNotificacion(final int idControlador, String placa, final verificarHistorialNotificacion historialNotificacion) {

        JSONObject consultarHistorial = new JSONObject();

        try {
            consultarHistorial.put("idControlador", idControlador);
            consultarHistorial.put("placa", placa != null ? placa.toUpperCase() : placa);
            consultarHistorial.put("fecha", funciones.getFecha());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSocket.emit("c_consultar_historial", consultarHistorial, new io.socket.client.Ack() {

            @Override
            public void call(Object... args) {
                try {
                    JSONObject respuesta = new JSONObject(args[0].toString());
                    Log.e("CONSULTAR_HISTORIAL_NOT", respuesta.toString());

                    if (respuesta.getInt("en") == 1) {
                        historialNotificacion.respuestaHistorialNotificacion();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks for the detail of one plaza. "en" of 1 builds a Detalle from the "d" object; any other
     * code sends the server's "m" to error(). If a field is missing, neither callback runs.
     */
    public void emitDetallePlaza(int idPlaza, final int idControlador, final consultarDetallePlaza consultarDetalle) {
        JSONObject consultarDetallePlaza = new JSONObject();
        Log.e("datoDetalle1", "" + idPlaza);
        Log.e("datoDetalle2", "" + idControlador);
        try {
            consultarDetallePlaza.put("idPlaza", idPlaza);
            consultarDetallePlaza.put("idControlador", idControlador);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSocket.emit("c_detalle_plaza", consultarDetallePlaza, new io.socket.client.Ack() {

            @Override
            public void call(Object... args) {
                try {

                    JSONObject respuesta = new JSONObject(args[0].toString());
                    Log.e(TAG, "CONSULTAR_DETALLE_PLAZA: " + respuesta.toString());
                    if (respuesta.getInt("en") == 1) {
                        JSONObject jsonDetalle = respuesta.getJSONObject("d");
                        Detalle detalle = new Detalle();
                        detalle.setHora(jsonDetalle.getString("hora"));
                        detalle.setTiempo(jsonDetalle.getString("tiempo"));
                        detalle.setPlaca(jsonDetalle.getString("placa"));
                        detalle.setColor(jsonDetalle.getString("color"));
                        detalle.setNumero(jsonDetalle.getString("numero"));
                        detalle.setPrincipal(jsonDetalle.getString("principal"));
                        detalle.setSecundaria(jsonDetalle.getString("secundaria"));
                        detalle.setHoraSalida(jsonDetalle.getString("horaSalida"));
                        detalle.setTiempoRestante(jsonDetalle.getString("tiempoRestante"));
                        detalle.setObservacion(jsonDetalle.getString("observacion"));
                        consultarDetalle.respuestaDetallePlaza(detalle);
                    } else {
                        consultarDetalle.error(respuesta.getString("m"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the registration types for a plaza. Only "en" of 1 produces a callback, with one
     * Registro per entry of "lRt" (id, grace value and type name).
     */
    public void emitTipoRegistro(int idPlaza, int idControlador, final consultarRegistroTipo consultarRegistro) {
        JSONObject consultarTipo = new JSONObject();

        try {

            consultarTipo.put("idPlaza", idPlaza);
            consultarTipo.put("idControlador", idControlador);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mSocket.emit("c_consultar_registro_tipo", consultarTipo, new io.socket.client.Ack() {

            @Override
            public void call(Object... args) {
                try {

                    JSONObject respuesta = new JSONObject(args[0].toString());
                    Log.e(TAG, "CONSULTAR_TIPO_REGISTRO " + respuesta.toString());

                    if (respuesta.getInt("en") == 1) {
                        JSONArray jsonArray = respuesta.getJSONArray("lRt");
                        List<Registro> registros = new ArrayList<>();
                        JSONObject jsonObject;
                        Registro registro;
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {

                                jsonObject = jsonArray.getJSONObject(i);
                                registro = new Registro();

                                registro.setIdRegistroTipo(jsonObject.getInt("idRegistroTipo"));
                                registro.setGracia(jsonObject.getInt("gracia"));
                                registro.setTipo(jsonObject.getString("tipo"));
                                registros.add(registro);
                            }
                            consultarRegistro.respuestaRegistroTipo(registros);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends a new plaza state through "c_estado_plaza". A non-1 "en" is passed to the caller with
     * the server message, and nothing else happens.
     */
    public void emitLiberarPlaza(final int posicion, final String numeroPlaza, final int idPlaza, int idEstadoPlaza, final int idControlador, final respuestaLiberarPlaza respuestaLiberar) {
        JSONObject liberarPlaza = new JSONObject();
        try {
            liberarPlaza.put("idPlaza", idPlaza);
            liberarPlaza.put("idEstadoPlaza", idEstadoPlaza);
            liberarPlaza.put("idControlador", idControlador);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSocket.emit("c_estado_plaza", liberarPlaza, new io.socket.client.Ack() {

            @Override
            public void call(Object... args) {
                try {
                    JSONObject respuesta = new JSONObject(args[0].toString());
                    Log.e("LIBERAR_PLAZA", respuesta.toString());
                    if (respuesta.getInt("en") != 1) {
                        respuestaLiberar.respuestaLibPlaza(respuesta.getInt("en"), respuesta.getString("m"));
                        return;
                    }
                    // On success the caller is told first, then the main screen's release listener
                    // with the position, number and id.
                    respuestaLiberar.respuestaLibPlaza(1, "Plaza liberada correctamente");
                    onComunicacionLiberarPlaza.respuestaLiberarPlaza(posicion, numeroPlaza, idPlaza);
                    // Plaza numbers containing a dash additionally trigger
                    // emitEliminarPlazaTemporal, after the listeners above have been notified.
                    if (numeroPlaza.contains("-")) {
                        emitEliminarPlazaTemporal(idPlaza, idControlador);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends "c_liberar_plaza_amiga" for the plaza. The reply is only logged, so the caller gets no
     * result.
     */
    public void emitEliminarPlazaTemporal(int idPlaza, final int idControlador) {
        JSONObject eliminarPlazaTemporal = new JSONObject();
        try {
            eliminarPlazaTemporal.put("idPlaza", idPlaza);
            eliminarPlazaTemporal.put("idControlador", idControlador);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSocket.emit("c_liberar_plaza_amiga", eliminarPlazaTemporal, new io.socket.client.Ack() {

            @Override
            public void call(Object... args) {
                try {
                    JSONObject respuesta = new JSONObject(args[0].toString());
                    Log.e("ELIMINAR_PLAZA", respuesta.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Moves a registration from idPlazaAnterior to idPlazaNuevo. lPf is forwarded as the caller's
     * string without being parsed here. The two plaza ids are captured unchanged by the callback.
     */
    public void emitCambioPlaza(int idControlador, int idPlazaAnterior, int idPlazaNuevo, String lPf, final int tipo, final respuestaCambioPlaza respuestaCambio) {
        JSONObject datosCambio = new JSONObject();
        try {
            datosCambio.put("idControlador", idControlador);
            datosCambio.put("idPlazaAnterior", idPlazaAnterior);
            datosCambio.put("idPlazaNuevo", idPlazaNuevo);
            datosCambio.put("lPf", lPf);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSocket.emit("c_cambio_plaza", datosCambio, new io.socket.client.Ack() {

            @Override
            public void call(Object... args) {
                Log.e("EMIT_CAMBIO_PLAZA", args[0].toString());
                try {
                    JSONObject respuesta = new JSONObject(args[0].toString());
                    Log.e("EMIT_CAMBIO_PLAZA", respuesta.toString());
                    // Failure codes reach only the caller. On success the caller hears first, then
                    // the change-plaza listener gets the old id, the new id and tipo.
                    if (respuesta.getInt("en") != 1) {
                        respuestaCambio.respuestaCambioPlaza(respuesta.getInt("en"), respuesta.getString("m"));
                        return;
                    }
                    respuestaCambio.respuestaCambioPlaza(1, "El cambio se ha realizado correctamente");
                    onComunicacionCambioPlaza.respuestaCambioPlaza(idPlazaAnterior, idPlazaNuevo, tipo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Looks up fines and sanction options for a plaza. When the socket is null nothing is sent and
     * no callback runs. tipoConsulta picks how the reply's lists are read.
     */
    public void emitConsultarMulta(final int tipoConsulta, int idPlaza, int idControlador, final respuestaConsultaMulta respuestaConsulta) {
        JSONObject consultarMulta = new JSONObject();

        try {
            consultarMulta.put("idPlaza", idPlaza);
            consultarMulta.put("idControlador", idControlador);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mSocket != null) {
            mSocket.emit("c_consultar_multa", consultarMulta, new io.socket.client.Ack() {
                @Override
                public void call(Object... args) {
                    try {

                        JSONObject respuesta = new JSONObject(args[0].toString());
                        Log.e(TAG, "CONSULTAR_MULTA " + respuesta.toString());
                        JSONArray jsonArray;
                        // A "multa" object triggers respuestaMultaSacionado with its placa before
                        // any list is read. The same reply can therefore produce both callbacks.
                        if(respuesta.has("multa")){
                            JSONObject multa = respuesta.getJSONObject("multa");
                            respuestaConsulta.respuestaMultaSacionado(respuesta.getInt("en"),respuesta.getString("m"),multa.getString("placa") );

                        }
                        List<Sancion> listaSancion = new ArrayList<>();
                        List<Sancion> listaSancionAlterna = new ArrayList<>();
                        JSONObject jsonObject;
                        Sancion sancion;
                        // Type 1 reads "lS" entries (descripcion and idSancion) into listaSancion
                        // and leaves the alternate list empty. Without "lS" only the "multa"
                        // callback, if any, runs.
                        if(tipoConsulta==1) {
                            if (respuesta.has("lS")) {
                                jsonArray = respuesta.getJSONArray("lS");
                                Log.e("listaSancion",jsonArray.toString());
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        jsonObject = jsonArray.getJSONObject(i);
                                        sancion = new Sancion();
                                        sancion.setDescripcion(jsonObject.getString("descripcion"));
                                        sancion.setIdSancion(jsonObject.getInt("idSancion"));
                                        listaSancion.add(sancion);
                                    }
                                    respuestaConsulta.respuestaMulta(respuesta.getInt("en"), respuesta.getString("m"), listaSancion, listaSancionAlterna);
                                }
                            }
                        }else if (tipoConsulta == 2 && respuesta.has("lM")){
                            jsonArray = respuesta.getJSONArray("lM");
                            Log.e("listaSancion",jsonArray.toString());
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject = jsonArray.getJSONObject(i);
                                    sancion = new Sancion();
                                    sancion.setDescripcion(jsonObject.getString("descripcion"));
                                    listaSancion.add(sancion);
                                }
                                // This guard keeps respuestaMulta to a single call when "lS" will
                                // follow and trigger it with both lists.
                                if (!respuesta.has("lS"))
                                    respuestaConsulta.respuestaMulta(respuesta.getInt("en"), respuesta.getString("m"), listaSancion, listaSancionAlterna);
                            }
                            if (respuesta.has("lS")) {
                                jsonArray = respuesta.getJSONArray("lS");
                                Log.e("listaSancion",jsonArray.toString());

                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        jsonObject = jsonArray.getJSONObject(i);
                                        sancion = new Sancion();
                                        sancion.setDescripcion(jsonObject.getString("descripcion"));
                                        sancion.setIdSancion(jsonObject.getInt("idSancion"));
                                        listaSancionAlterna.add(sancion);
                                    }
                                    respuestaConsulta.respuestaMulta(respuesta.getInt("en"), respuesta.getString("m"), listaSancion, listaSancionAlterna);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Checks a plate against a plaza. Whatever "en" and "m" the server returns are passed straight
     * to the caller. A null socket means nothing is sent and no callback runs.
     */
    public void emitVerificarPlaza(int idPlaza, String placa, int idControlador, final respuestaVerificarPlaza respuestaVerificar) {

        JSONObject verificarPlaza = new JSONObject();

        try {
            verificarPlaza.put("idPlaza", idPlaza);
            verificarPlaza.put("placa", placa != null ? placa.toUpperCase() : placa);
            verificarPlaza.put("idControlador", idControlador);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mSocket != null) {
            mSocket.emit("c_verificar_plaza", verificarPlaza, new io.socket.client.Ack() {
                @Override
                public void call(Object... args) {
                    try {

                        JSONObject respuesta = new JSONObject(args[0].toString());
                        Log.e(" VERIFICAR_PLAZA", respuesta.toString());
                        respuestaVerificar.respuestaVerificarP(respuesta.getInt("en"), respuesta.getString("m"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Issues a fine with the chosen sanctions and image strings. listaSancion and listaImagenes
     * must be non-null because they are iterated. Each Sancion is sent with its idSancion and
     * descripcion.
     */
    public void emitMultar(int idPlaza, List<Sancion> listaSancion, String placa, String color, String multaNombre, String multaNumero, ArrayList<String> listaImagenes, final respuestaMulta respuestaMultar) {
        JSONObject multar = new JSONObject();

        try {
            multar.put("idPlaza", idPlaza);
            JSONArray jsonImagen = new JSONArray();
            for (String imagen : listaImagenes) {
                jsonImagen.put(imagen);
            }
            JSONArray jsonArray = new JSONArray();
            for (Sancion sancion : listaSancion) {
                JSONObject jsonSancion = new JSONObject();
                jsonSancion.put("idSancion", sancion.getIdSancion());
                jsonSancion.put("descripcion", sancion.getDescripcion());
                jsonArray.put(jsonSancion);
            }
            Log.e("listaSancion",jsonArray.toString());
            // Uses the field set during authentication, so it is 0 if this runs before the first
            // successful "connect".
            multar.put("idControlador", idControlador);
            multar.put("placa", placa != null ? placa.toUpperCase() : placa);
            multar.put("color", color);
            multar.put("nombre", multaNombre);
            multar.put("numero", multaNumero);
            multar.put("lS", jsonArray);
            multar.put("imagenes", jsonImagen);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSocket.emit("c_m_multar", multar, new io.socket.client.Ack() {

            @Override
            public void call(Object... args) {
                try {
                    final JSONObject respuesta = new JSONObject(args[0].toString());
                    Log.e("MULTAR", respuesta.toString());
                    // The server's "en" and "m" are relayed as they are. A missing key means no
                    // callback.
                    respuestaMultar.respuestaRespuestaM(respuesta.getInt("en"), respuesta.getString("m"));


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends a state change through the same "c_estado_plaza" event as emitLiberarPlaza. Its
     * acknowledgement body is empty, so this method gives the caller no result.
     */
    public void ponerCandado(int idPlazaCandado, int idEstadoPlazaCandado, int idControlador) {

        JSONObject ponerCandado = new JSONObject();
        try {
            ponerCandado.put("idPlaza", idPlazaCandado);
            ponerCandado.put("idEstadoPlaza", idEstadoPlazaCandado);
            ponerCandado.put("idControlador", idControlador);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSocket.emit("c_estado_plaza", ponerCandado, new io.socket.client.Ack() {

            @Override
            public void call(Object... args) {
            }
        });
    }

    /**
     * Sends a chat message addressed with "para" 2. Once the server replies, the message is
     * rebuilt as a Chat carrying the server's idChat.
     */
    public void emitEnviarChat(final String chat, final String nota, final int tipo, int idChatTipo, int idControlador, final String tipoChat) {
        JSONObject enviarChat = new JSONObject();
        try {

            enviarChat.put("chat", chat);
            enviarChat.put("nota", nota);
            enviarChat.put("para", 2);
            enviarChat.put("tipo", tipo);
            enviarChat.put("idChatTipo", idChatTipo);
            enviarChat.put("idControlador", idControlador);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSocket.emit("envia_chat_controlador", enviarChat, new io.socket.client.Ack() {

            @Override
            public void call(Object... args) {
                Log.e("ENVIAR_CHAT", args[0].toString());
                try {

                    final JSONObject respuesta = new JSONObject(args[0].toString());
                    Chat chatEnviado = new Chat();
                    chatEnviado.setChat(chat);
                    // A reply without "idChat" throws, and the chat screen is then not updated.
                    chatEnviado.setIdChat(respuesta.getInt("idChat"));



                    chatEnviado.setNota(nota);
                    chatEnviado.setPara(2);
                    chatEnviado.setTipoChat(tipoChat);
                    chatEnviado.setTipoMensaje(tipo);
                    // Marked as sent, with a local send time from funciones rather than a time
                    // from the server.
                    chatEnviado.setEnviado(1);
                    chatEnviado.setFecha(funciones.getFechaChatEnvio());
                    // The chat listener is set only by registering a "listaChat" screen.
                    if (onComunicacionChat != null) {
                        onComunicacionChat.respuestaEnviarChat(chatEnviado);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("errorChat", e.getMessage());
                }
            }
        });

    }

    /**
     * Returns the telephony device id if it is available; otherwise it returns
     * Settings.Secure.ANDROID_ID. The result is sent as "IMEI" during authentication.
     */
    @SuppressLint("HardwareIds")
    public String getIdDispositivo(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getDeviceId is called twice, once to test for null and once to return the value.
            if (telephonyManager.getDeviceId() != null) {
                return telephonyManager.getDeviceId();
            } else {
                return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (SecurityException ex) {
            ex.getMessage();
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    /**
     * Attaches the push handlers after authentication and can be called on every reconnect. The
     * socket being null makes it do nothing.
     */
    public void prenderEscucha() {
        if (mSocket != null) {
            // Removing before adding keeps exactly one onDesconectar registration, however many
            // times authentication repeats.
            mSocket.off("disconnect", onDesconectar);
            mSocket.on("disconnect", onDesconectar);

            // Any listener already on "en_", not only onEscuchaEvento, stops this one from being
            // added.
            if (!mSocket.hasListeners("en_")) {
                mSocket.on("en_", onEscuchaEvento);
            }


        }
    }


    /**
     * Opens the connection before promoting the service to the foreground.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        iniciarConexion();
        runAsForeground();
    }

    /**
     * este método llama al atado de notificación del servicio
     */
    private void runAsForeground() {
        // Tapping the notification opens the Principal activity.
        Intent notificationIntent = new Intent(this, Principal.class);
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification;
        // From Android O on, a notification needs a channel. The channel is registered below,
        // before startForeground posts the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("kparking_controaldor_ambato",
                    "kparking_controlador_ambato", NotificationManager.IMPORTANCE_HIGH);

            notification = new Notification.Builder(this, "kparking_controaldor_ambato")
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setChannelId("kparking_controaldor_ambato")
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, 0))
                    .build();
            notificationManager.createNotificationChannel(notificationChannel);

        } else {
            // Before Android O there are no channels, and NotificationCompat builds the
            // notification without one.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setContentTitle(getString(R.string.app_name));
            notificationBuilder.setContentIntent(pendingNotificationIntent);
            notification = notificationBuilder.build();
        }
        startForeground(NOTIFICATION_ID, notification);// para que el servicio continue funcionando aún cuando la actividad se haya destruido

    }

    /**
     * Each start command re-posts the foreground notification and sends a broadcast with action
     * "servicioDeFondo". START_STICKY asks the system to recreate the service after killing it,
     * which runs onCreate and reconnects.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        runAsForeground();

        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("servicioDeFondo");
        sendBroadcast(broadcastIntent);
        return START_STICKY;
    }

    /**
     * Disconnects and drops the socket. Later calls to the emit methods that do not check for null
     * need a new iniciarConexion first. isConnect is left unchanged here.
     */
    public void cerrar() {
        if (mSocket != null) {
            mSocket.disconnect();
            mSocket = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cerrar();
    }

    /**
     * quita notificaciones de la barra de notificaciones
     */
    public void cancelNotification(Context context, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    /**
     * Returns the cached flag, not a live check of the socket. It becomes true when a "connect" is
     * handled and false after a disconnect with the socket no longer connected.
     */
    public boolean isConnect() {
        return isConnect;
    }

    /**
     * Binder for clients in the same process. getService hands them this service instance, so they
     * call its methods directly.
     */
    public class LocalBinder extends Binder {
        public ConexionServer getService() {
            return ConexionServer.this;
        }
    }

    /**
     * Called with the mapped "h" entries, possibly an empty list.
     */
    public interface verificarHistorialTarjeta {
        void respuestaHistorialTarjeta(List<HistorialTarjeta> historial);
    }

    /**
     * Called, with no data, only when the history reply has "en" equal to 1.
     */
    public interface verificarHistorialNotificacion {
        void respuestaHistorialNotificacion();
    }


    /**
     * respuestaDetallePlaza is called when "en" is 1, and error receives the server's "m" for any
     * other code.
     */
    public interface consultarDetallePlaza {
        void respuestaDetallePlaza(Detalle detalle);

        void error(String mensaje);
    }

    /**
     * estado is 1 with a fixed message, or -1 or -2 with the server's message.
     */
    public interface respuestaRegistroTarjeta {
        void respuestaRegistroT(int estado, String mensaje);
    }

    /**
     * Called only when "en" is 1, with one Registro per "lRt" entry.
     */
    public interface consultarRegistroTipo {
        void respuestaRegistroTipo(List<Registro> respuestaRegistroTipo);

    }

    /**
     * Receives whatever "en" and "m" the plaza check returns.
     */
    public interface respuestaVerificarPlaza {
        void respuestaVerificarP(int estado, String mensaje);
    }

    /**
     * estado 1 comes with a fixed success message; any other value is the server's code with its
     * "m".
     */
    public interface respuestaLiberarPlaza {
        void respuestaLibPlaza(int estado, String mensaje);
    }

    /**
     * Receives the raw "en" and "m" of the fine request.
     */
    public interface respuestaMulta {
        void respuestaRespuestaM(int estado, String mensaje);
    }

    /**
     * respuestaMulta carries the main and alternate sanction lists. respuestaMultaSacionado fires
     * when the reply holds a "multa" object and gives its placa.
     */
    public interface respuestaConsultaMulta {

        void respuestaMulta(int estado, String mensaje, List<Sancion> respuestaCombo, List<Sancion> respuestaComboAlterna);

        void respuestaMultaSacionado(int estado, String mensaje,String placa);
    }

    /**
     * Same convention as respuestaLiberarPlaza: 1 with a fixed message, otherwise the server's
     * code and message.
     */
    public interface respuestaCambioPlaza {
        void respuestaCambioPlaza(int estado, String mensaje);
    }


}
