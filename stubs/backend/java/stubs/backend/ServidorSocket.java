/*
 * Stand-in for the parking backend (test and run use only): its socket.io side on netty-socketio
 * (Engine.IO 3 / Socket.IO 2, the protocol of the app's socket.io-client 1.0.2). Handles
 * c_autenticar, every c_* event of Servicio/ConexionServer, envia_chat_controlador and the tracking
 * frames t_ and l_, acks each with a JSON object, and pushes `en_` to the authenticated
 * controllers that see a plaza when it changes.
 */
package stubs.backend;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketConfig;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.handler.ClientHead;
import com.corundumstudio.socketio.protocol.Packet;
import com.corundumstudio.socketio.protocol.PacketType;
import com.corundumstudio.socketio.transport.NamespaceClient;

import io.netty.channel.Channel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;

public class ServidorSocket implements Datos.Notificador {

    private static final String ID_CONTROLADOR = "idControlador";

    private final Datos datos;
    private final SocketIOServer servidor;
    /** Las conexiones TCP abiertas, para cortarlas como lo haría una caída de la red. */
    private final Set<Channel> canales = ConcurrentHashMap.newKeySet();
    /** Hasta cuándo dura la caída: antes de esa hora no se aceptan conexiones nuevas. */
    private volatile long caidaHasta;

    public ServidorSocket(Datos datos, int puerto) {
        this.datos = datos;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(puerto);
        SocketConfig socketConfig = new SocketConfig();
        socketConfig.setReuseAddress(true);
        config.setSocketConfig(socketConfig);
        config.setAuthorizationListener(handshake -> System.currentTimeMillis() >= caidaHasta);
        servidor = new SocketIOServer(config);
        servidor.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void initChannel(Channel canal) throws Exception {
                super.initChannel(canal);
                canales.add(canal);
                canal.closeFuture().addListener(f -> canales.remove(canal));
            }
        });
        // netty-socketio answers the upgrade probe with a single noop on polling; when that noop
        // rides an earlier poll, the client's next poll hangs and the upgrade with it, holding
        // every packet for half a minute. Like engine.io, a client still on polling gets a noop
        // every 100 ms, so its pending poll always returns.
        ScheduledExecutorService liberador = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread hilo = new Thread(r, "liberador-polling");
            hilo.setDaemon(true);
            return hilo;
        });
        liberador.scheduleWithFixedDelay(() -> {
            for (SocketIOClient cliente : servidor.getAllClients()) {
                ClientHead base = ((NamespaceClient) cliente).getBaseClient();
                if (base.getCurrentTransport() == Transport.POLLING) {
                    base.send(new Packet(PacketType.NOOP), Transport.POLLING);
                }
            }
        }, 100, 100, TimeUnit.MILLISECONDS);

        evento("c_autenticar", (cliente, d) -> {
            int id = entero(d, "idControlador");
            Map<String, Object> r = datos.autenticar(id);
            if ((int) r.get("en") == 1) {
                cliente.set(ID_CONTROLADOR, id);
                if (d.get("IMEI") != null) cliente.set("IMEI", texto(d, "IMEI"));
            }
            return r;
        });
        evento("c_regitar_tarjeta_fracciones", (cliente, d) -> datos.registrarTarjeta(entero(d, "idControlador"),
                entero(d, "idPlaza"), texto(d, "placa"), texto(d, "hora"), texto(d, "fecha"), texto(d, "tiempo"),
                texto(d, "color"), texto(d, "numeroPlaza"), texto(d, "numero"), texto(d, "observacion"),
                d.containsKey("idNotificacion") ? entero(d, "idNotificacion") : 0));
        evento("c_consultar_historial", (cliente, d) -> datos.consultarHistorial(entero(d, "idControlador"),
                texto(d, "placa"), texto(d, "fecha")));
        evento("c_detalle_plaza", (cliente, d) -> datos.detallePlaza(entero(d, "idControlador"), entero(d, "idPlaza")));
        evento("c_consultar_registro_tipo", (cliente, d) -> datos.tiposRegistro(entero(d, "idControlador"), entero(d, "idPlaza")));
        evento("c_estado_plaza", (cliente, d) -> datos.estadoPlaza(entero(d, "idControlador"), entero(d, "idPlaza"),
                entero(d, "idEstadoPlaza")));
        evento("c_liberar_plaza_amiga", (cliente, d) -> datos.liberarPlazaAmiga(entero(d, "idControlador"), entero(d, "idPlaza")));
        evento("c_cambio_plaza", (cliente, d) -> datos.cambioPlaza(entero(d, "idControlador"),
                entero(d, "idPlazaAnterior"), entero(d, "idPlazaNuevo"), texto(d, "lPf")));
        evento("c_consultar_multa", (cliente, d) -> datos.consultarMulta(entero(d, "idControlador"), entero(d, "idPlaza")));
        evento("c_verificar_plaza", (cliente, d) -> datos.verificarPlaza(entero(d, "idControlador"), entero(d, "idPlaza"),
                texto(d, "placa")));
        evento("c_m_multar", (cliente, d) -> {
            List<Integer> sanciones = new ArrayList<>();
            Object lista = d.get("lS");
            if (lista instanceof List) {
                for (Object s : (List<?>) lista) if (s instanceof Map) sanciones.add(entero((Map<?, ?>) s, "idSancion"));
            }
            Object imagenes = d.get("imagenes");
            return datos.multar(entero(d, "idControlador"), entero(d, "idPlaza"), texto(d, "placa"), texto(d, "color"),
                    texto(d, "nombre"), texto(d, "numero"), sanciones,
                    imagenes instanceof List ? new ArrayList<>((List<?>) imagenes) : new ArrayList<>());
        });
        evento("envia_chat_controlador", (cliente, d) -> datos.enviarChat(entero(d, "idControlador"), texto(d, "chat"),
                texto(d, "nota"), entero(d, "para"), entero(d, "tipo"), entero(d, "idChatTipo")));

        servidor.addEventListener("t_", Object.class, (cliente, dato, ack) ->
                responder(ack, datos.guardarTramas(cliente.get(ID_CONTROLADOR), "t_", Collections.singletonList(dato))));
        servidor.addEventListener("l_", Object.class, (cliente, dato, ack) ->
                responder(ack, datos.guardarTramas(cliente.get(ID_CONTROLADOR), "l_",
                        dato instanceof List ? new ArrayList<>((List<?>) dato) : Collections.singletonList(dato))));

        datos.setNotificador(this);
    }

    public void iniciar() {
        servidor.start();
    }

    public void detener() {
        servidor.stop();
    }

    /** Registra un evento cuyo dato es un objeto JSON; la respuesta va como ack. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void evento(String nombre, BiFunction<SocketIOClient, Map<String, Object>, Map<String, Object>> accion) {
        servidor.addEventListener(nombre, Map.class, (cliente, dato, ack) -> {
            Map<String, Object> r;
            try {
                r = accion.apply(cliente, (Map<String, Object>) (Map) dato);
            } catch (RuntimeException e) {
                r = Datos.respuesta(-1, "Datos incompletos o no válidos: " + e.getMessage());
            }
            responder(ack, r);
        });
    }

    private static void responder(AckRequest ack, Map<String, Object> respuesta) {
        if (ack.isAckRequested()) ack.sendAckData(respuesta);
    }

    @Override
    public void plazaCambiada(Datos.Plaza plaza, Map<String, Object> evento) {
        for (SocketIOClient cliente : servidor.getAllClients()) {
            Integer id = cliente.get(ID_CONTROLADOR);
            if (id != null && datos.visiblePara(id, plaza)) cliente.sendEvent("en_", evento);
        }
    }

    @Override
    public List<Map<String, Object>> conectados() {
        List<Map<String, Object>> lista = new ArrayList<>();
        for (SocketIOClient cliente : servidor.getAllClients()) {
            if (cliente.get(ID_CONTROLADOR) == null) continue;
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("idControlador", cliente.get(ID_CONTROLADOR));
            c.put("IMEI", cliente.get("IMEI"));
            c.put("sesion", cliente.getSessionId().toString());
            lista.add(c);
        }
        return lista;
    }

    /** Cierra las conexiones sin despedida de socket.io: la app las ve caer y vuelve a conectar. */
    @Override
    public void cortar(long milisegundos) {
        caidaHasta = System.currentTimeMillis() + milisegundos;
        for (Channel canal : canales) canal.close();
    }

    private static int entero(Map<?, ?> d, String clave) {
        Object valor = d.get(clave);
        if (valor instanceof Number) return ((Number) valor).intValue();
        if (valor instanceof String) return Integer.parseInt(((String) valor).trim());
        throw new IllegalArgumentException("falta " + clave);
    }

    private static String texto(Map<?, ?> d, String clave) {
        Object valor = d.get(clave);
        return valor == null ? null : String.valueOf(valor);
    }
}
