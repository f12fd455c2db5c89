/*
 * Keeps one Socket.IO client connection to a fixed tracking server, using websocket only, with an
 * OkHttp client built on an SSL context from SslConfig. Connect, disconnect and connect-error
 * events go to a ConeccionListener. On each fresh connection, handlers for two message event names
 * are attached and forward payloads to the same listener; they are removed again on disconnect.
 * The send methods emit only while the socket reports it is connected, and pass the server's
 * acknowledgement to a callback. getInstance and release manage a single shared instance, and the
 * isConnected flag is shared by the connect and disconnect handlers.
 */
package com.solnevel.kparkingcontrolador.Servicio.rastreo;

import android.content.Context;
import android.util.Log;

import com.solnevel.kparkingcontrolador.Servicio.rastreo.interfaces.ConeccionListener;
import com.solnevel.kparkingcontrolador.Servicio.rastreo.util.Constantes;
import com.solnevel.kparkingcontrolador.Servicio.rastreo.util.SslConfig;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import javax.net.ssl.SSLContext;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConexionServer {
    /**
     * Stays null only when the URI fails to parse in the constructor, which is why most public
     * methods check it before use.
     */
    private Socket socket;

    /**
     * Both event names are public and mutable. apagarEscuchas and activarEscuchas read the current
     * value, so changing a name while handlers are attached leaves the old handlers registered
     * under the old name.
     */
    public String TOPIC_COMUNICACION = "m";
    public String LISTENER_CHAT = "en_";

    /**
     * Set to true by the connect handler and recomputed by the disconnect handler. It stops
     * activarEscuchas and enConexion from running twice for one connection.
     */
    private boolean isConnected;

    private static ConexionServer ourInstance;
    private ConeccionListener coneccionListener;

    /**
     * Wires everything and starts connecting at once. A ConeccionListener passed here gets every
     * later connection callback unless it is replaced through setConeccionListener.
     */
    public ConexionServer(Context mContext, ConeccionListener coneccionListener) {
        this.coneccionListener = coneccionListener;
        SSLContext sslContext = new SslConfig().getSSLContext();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .sslSocketFactory(sslContext.getSocketFactory())
                .build();
        // These static setters change the library-wide default factories, so other IO.socket calls
        // in the process also use this SSL client.
        IO.setDefaultOkHttpWebSocketFactory(okHttpClient);
        IO.setDefaultOkHttpCallFactory(okHttpClient);

        IO.Options options = new IO.Options();
        options.callFactory = okHttpClient;
        options.webSocketFactory = okHttpClient;
        options.secure = true;
        // forceNew gives this socket its own Manager instead of a cached one for the same URL, so
        // each construction opens a separate connection.
        options.forceNew = true;
        options.transports = new String[]{"websocket"};
        try {
            socket = IO.socket("https://tracking.example:81", options);
            socket.io().reconnection(true);
            socket.connect();
            socket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // If the socket still reports itself as connected, isConnected stays true and
                    // the listener is not told of a disconnect.
                    if (socket != null) {
                        isConnected = socket.connected();
                    } else {
                        isConnected = false;
                    }
                    // Message handlers are always removed on disconnect; activarEscuchas attaches
                    // them again on the next connect.
                    apagarEscuchas();
                    if (!isConnected) {
                        if (coneccionListener != null) {
                            coneccionListener.enDesconexion();
                        }
                    }
                }
            });
            socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // A repeated connect event is ignored while the flag is already true. After a
                    // real disconnect the flag is false, so a reconnect runs the full path again.
                    if (isConnected) {
                        return;
                    }
                    isConnected = true;
                    activarEscuchas();
                    if (coneccionListener != null) {
                        coneccionListener.enConexion();
                    }
                }
            });
            socket.on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    if (coneccionListener != null) {
                        coneccionListener.enErrorAlConectar();
                    }
                }
            });
        } catch (URISyntaxException e) {
            // If parsing fails, the error is only printed. socket stays null and no handlers are
            // registered, so the null-checked methods do nothing.
            e.printStackTrace();
        }
    }

    /**
     * The listener only matters on the first call. Later calls return the existing instance and
     * ignore their argument, so use setConeccionListener to change the target.
     */
    public static ConexionServer getInstance(Context context, ConeccionListener coneccionListener) {
        if (ourInstance == null) {
            ourInstance = new ConexionServer(context, coneccionListener);
        }
        return ourInstance;
    }

    private void apagarEscuchas() {
        if (socket.hasListeners(TOPIC_COMUNICACION)) {
            socket.off(TOPIC_COMUNICACION);
        }
        if (socket.hasListeners(LISTENER_CHAT)) {
            socket.off(LISTENER_CHAT);
        }
    }

    /**
     * The listener is read when each message arrives, so a replacement set through
     * setConeccionListener receives later messages. The hasListeners checks prevent duplicate
     * handlers.
     */
    private void activarEscuchas() {
        if (!socket.hasListeners(TOPIC_COMUNICACION)) {
            socket.on(TOPIC_COMUNICACION, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    coneccionListener.enMensaje(args);
                }
            });
        }
        if (!socket.hasListeners(LISTENER_CHAT)) {
            socket.on(LISTENER_CHAT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    coneccionListener.enMensaje(args);
                }
            });
        }
    }

    /**
     * Removes every handler registered for the "data-admin" event name. It does nothing if there
     * are none.
     */
    public void desuscribir() {
        if (socket.hasListeners("data-admin")) {
            socket.off("data-admin");
        }
    }

    public void connect() {
        if (socket != null) {
            socket.connect();
        }
    }

    public void setConeccionListener(ConeccionListener coneccionListener) {
        this.coneccionListener = coneccionListener;
    }
    /**
     * If the socket is not connected, the frame is dropped with no callback. On acknowledgement,
     * id is cast to int, so for example id 42 arrives as enTramaEnviada(42), while values above
     * Integer.MAX_VALUE wrap.
     */
    public void enviarTrama(final long id, JSONObject trama) {
        if (socket != null && socket.connected()) {
            Log.e("TRAMA", "ENVIANDO " + trama.toString());
            socket.emit(Constantes.EMIT_TRAMA_RASTREO, trama, new Ack() {
                @Override
                public void call(Object... args) {
                    // Assumes the server's acknowledgement carries at least one argument.
                    Log.e("TRAMA", "ok: " + args[0].toString());
                    coneccionListener.enTramaEnviada((int) id);
                }
            });
        }
    }

    public void enviarTramaLote(final JSONArray lote, final EnvioDatosListener envioDatosListener) {
        if (socket != null && socket.connected()) {
            Log.e("TRAMA", "ENVIANDO LOTE" + lote.length());
            socket.emit(Constantes.EMIT_LOTE_RASTREO, lote, new Ack() {
                @Override
                public void call(Object... args) {
                    Log.e("TRAMA", " lote ok: " + args[0].toString());
                    envioDatosListener.loteEnviado();
                }
            });
        }
    }

    /**
     * The callback receives every acknowledgement argument, unlike enviarTramaLote, which calls
     * loteEnviado with none.
     */
    public void enviarEvento(String topic, final EnvioDatosListener envioDatosListener, Object... objetos) {
        if (socket != null && socket.connected()) {
            socket.emit(topic, objetos, new Ack() {
                @Override
                public void call(Object... args) {
                    Log.e("TRAMA", " evento ok: " + args[0].toString());
                    envioDatosListener.loteEnviado(args);
                }
            });
        }
    }

    public void disconnect() {
        if (socket != null && socket.connected()) {
            socket.disconnect();
        }
    }

    /**
     * Reads the live socket state rather than the isConnected field, so it can differ from that
     * flag for a moment around events.
     */
    public boolean isConnected() {
        if (socket == null) {
            return false;
        }
        try {
            return socket.connected();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Disconnects the socket, which also stops its reconnection, and clears the singleton
     * reference; the next getInstance builds a new one.
     */
    public static void release() {
        if (ourInstance != null && ourInstance.socket != null)
            ourInstance.socket.disconnect();
        ourInstance = null;
    }

    /**
     * Works like enviarEvento but without logging the acknowledgement.
     */
    public void enviarEventoChat(String topic, final EnvioDatosListener envioDatosListener, Object... objetos) {
        if (socket != null && socket.connected()) {
            socket.emit(topic, objetos, new Ack() {
                @Override
                public void call(Object... args) {
                    envioDatosListener.loteEnviado(args);
                }
            });
        }
    }

    /**
     * Shared by the batch and generic event sends. respuestas is empty for batches and holds the
     * server's acknowledgement arguments otherwise.
     */
    public interface EnvioDatosListener {
        public void loteEnviado(Object... respuestas);
    }

    public void enviarRespuestaComando(String topic, final EnvioRespuestaComandoListener envioRespuestaComandoListener, Object... objetos) {
        if (socket != null && socket.connected()) {
            socket.emit(topic, objetos, new Ack() {
                @Override
                public void call(Object... args) {
                    Log.e("RESPUESTA COMANDO", "respuesta comando:" + args[0].toString());
                    envioRespuestaComandoListener.respuestaEnviada(args);
                }
            });
        }
    }

    public interface EnvioRespuestaComandoListener {
        public void respuestaEnviada(Object... respuestas);
    }
}
