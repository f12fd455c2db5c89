/*
 * Stand-in for the parking backend (test and run use only): the in-memory data of the
 * replacement backend, seeded from stubs/backend/datos.json, and the work behind every REST
 * endpoint and socket.io event the app uses. Answers are built from the stored data with the
 * keys the app reads.
 */
package stubs.backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Datos {

    /** Recibe cada cambio de plaza para enviarlo como `en_` a los controladores conectados. */
    public interface Notificador {
        void plazaCambiada(Plaza plaza, Map<String, Object> evento);

        /** Los controladores autenticados que siguen conectados. */
        List<Map<String, Object>> conectados();

        /** Corta las conexiones y rechaza las nuevas durante los milisegundos dados. */
        void cortar(long milisegundos);
    }

    static final DateTimeFormatter FECHA = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter HORA = DateTimeFormatter.ofPattern("HH:mm:ss");
    static final DateTimeFormatter HORA_CORTA = DateTimeFormatter.ofPattern("HH:mm");
    static final DateTimeFormatter FECHA_HORA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class Controlador {
        int idControlador;
        String usuario;
        String contrasenia;
        String nombres;
        String apellidos;
        String celular;
        String correo;
        List<Integer> roles = new ArrayList<>();
        int iE;
    }

    static class Sector {
        int idSector;
        String sector;
        Set<Integer> controladores = new LinkedHashSet<>();
    }

    static class ZonaMotorizado {
        int idZonaMotorizado;
        String zonaMotorizado;
        String descripcion;
        List<Integer> idSectores = new ArrayList<>();
        List<Integer> controladores = new ArrayList<>();
    }

    static class Plaza {
        int idPlaza;
        int idSector;
        int idCuadra;
        String cuadra;
        String numero;
        String alias;
        int idPlazaTipo;
        int idEstadoPlaza;
        int idEstadoPlazaCamara;
        String placa;
        String principal;
        String secundaria;
        double latitud;
        double longitud;
        int idTarjeta;
        String numTarjeta;
        int idNotificacion;
        String numeroNotificacion;
        int idUsuario;
        int idRecargaTiempo;
    }

    static class Fraccion {
        int idPlazaFraccion;
        int idTarjeta;
        int idPlaza;
        int idControlador;
        String placa;
        String numero;
        String hora;
        String tiempo;
        String fecha;
        String color;
        String observacion;
        String horaFinalizo;
        String registro;
        Integer idNotificacion;
    }

    static class Multa {
        int idMulta;
        int idPlaza;
        int idControlador;
        String placa;
        String color;
        String nombre;
        String numero;
        String registro;
        List<Integer> sanciones = new ArrayList<>();
        List<Object> imagenes = new ArrayList<>();
        boolean activa;
        boolean pagada;
    }

    static class Sancion {
        int idSancion;
        String descripcion;
    }

    static class RegistroTipo {
        int idRegistroTipo;
        String tipo;
        int gracia;
    }

    static class ChatTipo {
        int idChatTipo;
        String tipo;
    }

    static class Chat {
        int idChat;
        int idControlador;
        int enviado;
        int estado;
        String enviadoPor;
        int idChatTipo;
        int para;
        int tipoMensaje;
        String nota;
        String chat;
        String fecha;
    }

    static class Referido {
        int idControlador;
        String codigo;
    }

    static class Usuario {
        int idUsuario;
        String nombres;
        String apellidos;
        String cedula;
        String celular;
        String correo;
        double saldo;
    }

    /** Forma de datos.json. */
    static class Semilla {
        List<String> tokensMapbox = new ArrayList<>();
        String prefijoPlacaAleatoria = "SP";
        Map<String, String> estados = new HashMap<>();
        Map<String, String> estadosCamara = new HashMap<>();
        List<Controlador> controladores = new ArrayList<>();
        List<Sector> sectores = new ArrayList<>();
        List<ZonaMotorizado> zonasMotorizado = new ArrayList<>();
        List<Plaza> plazas = new ArrayList<>();
        List<Fraccion> fracciones = new ArrayList<>();
        List<Multa> multas = new ArrayList<>();
        List<Sancion> sanciones = new ArrayList<>();
        List<RegistroTipo> registroTipos = new ArrayList<>();
        List<ChatTipo> chatTipos = new ArrayList<>();
        List<Chat> chats = new ArrayList<>();
        List<Referido> referidos = new ArrayList<>();
        List<Usuario> usuarios = new ArrayList<>();
    }

    private final Path archivo;
    private Semilla s;
    private final Random aleatorio = new Random();
    private Notificador notificador;
    private int siguienteId = 1000;

    /** Lo que llegó y se registró, para GET /stub/estado. */
    final List<Map<String, Object>> tramas = new ArrayList<>();
    final List<Map<String, Object>> subidas = new ArrayList<>();
    final List<Map<String, Object>> cambios = new ArrayList<>();
    final Map<String, byte[]> imagenesChat = new HashMap<>();
    final Map<String, String> tiposImagenChat = new HashMap<>();

    public Datos(Path archivo) throws IOException {
        this.archivo = archivo;
        reiniciar();
    }

    /** Vuelve a los datos de la semilla y olvida lo recibido (POST /stub/reiniciar). */
    synchronized void reiniciar() throws IOException {
        tramas.clear();
        subidas.clear();
        cambios.clear();
        imagenesChat.clear();
        tiposImagenChat.clear();
        try (Reader lector = Files.newBufferedReader(archivo, StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(lector, Semilla.class);
        }
        // Una tarjeta semilla sin fecha u hora empezó hoy, al cargar los datos.
        for (Fraccion f : s.fracciones) {
            if (f.fecha == null || f.fecha.isEmpty()) f.fecha = LocalDate.now().format(FECHA);
            if (f.hora == null || f.hora.isEmpty()) f.hora = LocalTime.now().truncatedTo(ChronoUnit.MINUTES).format(HORA);
            if (f.registro == null) f.registro = f.fecha + " " + f.hora;
        }
        // Un chat semilla sin fecha llegó al cargar los datos.
        for (Chat c : s.chats) {
            if (c.fecha == null || c.fecha.isEmpty()) c.fecha = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString();
        }
        for (Plaza p : s.plazas) {
            Fraccion activa = ultimaActiva(p.idPlaza);
            if (activa != null) {
                p.idTarjeta = activa.idTarjeta;
                p.numTarjeta = activa.numero;
            }
        }
    }

    void setNotificador(Notificador notificador) {
        this.notificador = notificador;
    }

    // ------------------------------------------------------------------ ayudas

    private int nuevoId() {
        return ++siguienteId;
    }

    static Map<String, Object> respuesta(int en, String m) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("en", en);
        r.put("m", m);
        return r;
    }

    private String estado(int idEstadoPlaza) {
        return s.estados.getOrDefault(String.valueOf(idEstadoPlaza), "Estado " + idEstadoPlaza);
    }

    private String estadoCamara(int idEstadoPlazaCamara) {
        return s.estadosCamara.getOrDefault(String.valueOf(idEstadoPlazaCamara), "Sensor " + idEstadoPlazaCamara);
    }

    Controlador controlador(int idControlador) {
        for (Controlador c : s.controladores) if (c.idControlador == idControlador) return c;
        return null;
    }

    Plaza plaza(int idPlaza) {
        for (Plaza p : s.plazas) if (p.idPlaza == idPlaza) return p;
        return null;
    }

    private Sector sector(int idSector) {
        for (Sector x : s.sectores) if (x.idSector == idSector) return x;
        return null;
    }

    private Fraccion ultimaActiva(int idPlaza) {
        Fraccion ultima = null;
        for (Fraccion f : s.fracciones) {
            if (f.idPlaza == idPlaza && f.horaFinalizo == null
                    && (ultima == null || inicio(f).isAfter(inicio(ultima)))) ultima = f;
        }
        return ultima;
    }

    private List<Fraccion> activas(int idPlaza) {
        List<Fraccion> lista = new ArrayList<>();
        for (Fraccion f : s.fracciones) if (f.idPlaza == idPlaza && f.horaFinalizo == null) lista.add(f);
        lista.sort(Comparator.comparing(Datos::inicio));
        return lista;
    }

    private Multa multaActiva(int idPlaza) {
        for (Multa m : s.multas) if (m.idPlaza == idPlaza && m.activa) return m;
        return null;
    }

    static LocalDateTime inicio(Fraccion f) {
        return LocalDateTime.of(LocalDate.parse(f.fecha, FECHA), LocalTime.parse(f.hora, HORA));
    }

    static Duration duracion(String tiempo) {
        String[] p = tiempo.split(":");
        return Duration.ofHours(Integer.parseInt(p[0])).plusMinutes(Integer.parseInt(p[1]))
                .plusSeconds(p.length > 2 ? Integer.parseInt(p[2]) : 0);
    }

    static String formatoDuracion(Duration d) {
        long seg = Math.max(0, d.getSeconds());
        return String.format("%02d:%02d:%02d", seg / 3600, (seg % 3600) / 60, seg % 60);
    }

    /** Acepta "HH:mm" y "HH:mm:ss" y devuelve "HH:mm:ss". */
    static String normalizarHora(String hora) {
        String[] p = hora.trim().split(":");
        return LocalTime.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), p.length > 2 ? Integer.parseInt(p[2]) : 0).format(HORA);
    }

    private static String vacio(String texto) {
        return texto == null ? "" : texto;
    }

    /** Si la plaza está en un sector asignado al controlador (supervisor) o en una de sus zonas (motorizado). */
    synchronized boolean visiblePara(int idControlador, Plaza plaza) {
        Sector sector = sector(plaza.idSector);
        if (sector != null && sector.controladores.contains(idControlador)) return true;
        for (ZonaMotorizado z : s.zonasMotorizado) {
            if (z.controladores.contains(idControlador) && z.idSectores.contains(plaza.idSector)) return true;
        }
        return false;
    }

    private Map<String, Object> plazaJson(Plaza p) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("idPlazaTipo", p.idPlazaTipo);
        j.put("idTarjeta", p.idTarjeta);
        j.put("idNotificacion", p.idNotificacion);
        j.put("idUsuario", p.idUsuario);
        j.put("idRecargaTiempo", p.idRecargaTiempo);
        j.put("idPlaza", p.idPlaza);
        j.put("idSector", p.idSector);
        j.put("alias", vacio(p.alias));
        j.put("idEstadoPlaza", p.idEstadoPlaza);
        j.put("estado", estado(p.idEstadoPlaza));
        j.put("placa", p.placa);
        j.put("numero", vacio(p.numero));
        j.put("principal", vacio(p.principal));
        j.put("secundaria", vacio(p.secundaria));
        j.put("latitud", p.latitud);
        j.put("longitud", p.longitud);
        j.put("numTarjeta", p.numTarjeta);
        j.put("numeroNotificacion", p.numeroNotificacion);
        j.put("idEstadoPlazaCamara", p.idEstadoPlazaCamara);
        j.put("estadoCamara", estadoCamara(p.idEstadoPlazaCamara));
        j.put("cuadra", vacio(p.cuadra));
        j.put("idCuadra", p.idCuadra);
        return j;
    }

    private List<Map<String, Object>> plazasDeSector(int idSector) {
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Plaza p : s.plazas) if (p.idSector == idSector) lista.add(plazaJson(p));
        return lista;
    }

    private void registrarCambio(Plaza p, String origen, int idControlador) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("idPlaza", p.idPlaza);
        c.put("idEstadoPlaza", p.idEstadoPlaza);
        c.put("estado", estado(p.idEstadoPlaza));
        c.put("placa", p.placa);
        c.put("idEstadoPlazaCamara", p.idEstadoPlazaCamara);
        c.put("origen", origen);
        c.put("idControlador", idControlador);
        c.put("fechaHora", LocalDateTime.now().format(FECHA_HORA));
        cambios.add(c);
    }

    /** Evento `en_` T=1 (estado de la plaza). */
    private void avisarEstado(Plaza p) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("T", 1);
        e.put("idPlaza", p.idPlaza);
        e.put("idEstadoPlaza", p.idEstadoPlaza);
        e.put("placa", vacio(p.placa));
        e.put("estado", estado(p.idEstadoPlaza));
        if (notificador != null) notificador.plazaCambiada(p, e);
    }

    /** Evento `en_` T=2 (sensor) o T=3 (cámara). */
    private void avisarSensor(Plaza p, int tipo) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("T", tipo);
        e.put("idPlaza", p.idPlaza);
        e.put("idEstadoPlazaCamara", p.idEstadoPlazaCamara);
        e.put("estadoCamara", estadoCamara(p.idEstadoPlazaCamara));
        if (notificador != null) notificador.plazaCambiada(p, e);
    }

    /**
     * Pone la plaza en un estado con lo que ese estado arrastra: al liberar (1, 7, 12) terminan
     * las tarjetas activas, se cierra la multa y se borra la placa; 5 marca pagada la multa.
     */
    private void cambiarEstado(Plaza p, int idEstadoPlaza, String placa, String origen, int idControlador) {
        String ahora = LocalTime.now().format(HORA);
        if (idEstadoPlaza == 1 || idEstadoPlaza == 7 || idEstadoPlaza == 12) {
            for (Fraccion f : activas(p.idPlaza)) f.horaFinalizo = ahora;
            Multa multa = multaActiva(p.idPlaza);
            if (multa != null) multa.activa = false;
            p.placa = null;
            p.idTarjeta = 0;
            p.numTarjeta = null;
            p.idNotificacion = 0;
            p.numeroNotificacion = null;
            p.idUsuario = 0;
            p.idRecargaTiempo = 0;
        } else if (idEstadoPlaza == 5) {
            Multa multa = multaActiva(p.idPlaza);
            if (multa != null) multa.pagada = true;
        }
        if (placa != null && !placa.isEmpty()) p.placa = placa;
        p.idEstadoPlaza = idEstadoPlaza;
        registrarCambio(p, origen, idControlador);
        avisarEstado(p);
    }

    // ------------------------------------------------------------------ REST

    synchronized Map<String, Object> login(String usuario, String contrasenia) {
        for (Controlador c : s.controladores) {
            if (c.usuario.equals(usuario) && c.contrasenia.equalsIgnoreCase(vacio(contrasenia))) {
                Map<String, Object> r = respuesta(1, "Bienvenido " + c.nombres);
                Map<String, Object> datos = new LinkedHashMap<>();
                datos.put("idControlador", c.idControlador);
                datos.put("nombres", c.nombres);
                datos.put("apellidos", c.apellidos);
                datos.put("celular", c.celular);
                datos.put("correo", c.correo);
                r.put("c", datos);
                r.put("usuario", c.usuario);
                r.put("iE", c.iE);
                List<Map<String, Object>> roles = new ArrayList<>();
                for (int rol : c.roles) roles.add(Map.of("idControladorRol", rol));
                r.put("lR", roles);
                r.put("estadoAudio", true);
                return r;
            }
        }
        return respuesta(-1, "Usuario o contraseña incorrectos");
    }

    synchronized Map<String, Object> tiposChat(int idControlador) {
        if (controlador(idControlador) == null) return respuesta(-1, "Controlador no válido");
        Map<String, Object> r = respuesta(1, "Tipos de chat");
        List<Map<String, Object>> lista = new ArrayList<>();
        for (ChatTipo t : s.chatTipos) lista.add(Map.of("tipo", t.tipo, "idChatTipo", t.idChatTipo));
        r.put("lT", lista);
        return r;
    }

    /** Mensajes del controlador; con fecha, solo los de ese día (se compara la parte yyyy-MM-dd). */
    synchronized Map<String, Object> listaChat(int idControlador, String fecha) {
        if (controlador(idControlador) == null) return respuesta(-1, "Controlador no válido");
        String dia = fecha == null ? "" : fecha.trim();
        if (dia.length() > 10) dia = dia.substring(0, 10);
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Chat c : s.chats) {
            if (c.idControlador != idControlador || !c.fecha.startsWith(dia)) continue;
            lista.add(chatJson(c));
        }
        Map<String, Object> r = respuesta(1, lista.isEmpty() ? "No hay mensajes" : "Mensajes");
        r.put("lC", lista);
        return r;
    }

    private Map<String, Object> chatJson(Chat c) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("en", 1);
        j.put("enviado", c.enviado);
        j.put("estado", c.estado);
        j.put("enviadoPor", c.enviadoPor);
        j.put("tipoChat", nombreTipoChat(c.idChatTipo));
        j.put("para", c.para);
        j.put("tipoMensaje", c.tipoMensaje);
        j.put("nota", vacio(c.nota));
        j.put("chat", c.chat);
        j.put("hora", c.fecha.length() >= 19 ? c.fecha.substring(11, 19) : "");
        j.put("fecha", c.fecha);
        j.put("idChat", c.idChat);
        j.put("rutaImagen", c.tipoMensaje == 2 ? "/chat/img/" + c.chat : "");
        return j;
    }

    private String nombreTipoChat(int idChatTipo) {
        for (ChatTipo t : s.chatTipos) if (t.idChatTipo == idChatTipo) return t.tipo;
        return null;
    }

    synchronized Map<String, Object> consultarUsuario(int idControlador, String criterio) {
        if (controlador(idControlador) == null) return respuesta(-1, "Controlador no válido");
        String buscado = vacio(criterio).trim().toLowerCase();
        if (buscado.isEmpty()) return respuesta(-1, "Ingrese el criterio de búsqueda");
        for (Usuario u : s.usuarios) {
            String nombre = (u.nombres + " " + u.apellidos).toLowerCase();
            if (u.cedula.equals(buscado) || u.celular.equals(buscado) || u.correo.equalsIgnoreCase(buscado)
                    || nombre.contains(buscado)) {
                Map<String, Object> r = respuesta(1, "Usuario encontrado");
                r.put("idUsuario", u.idUsuario);
                r.put("nombres", u.nombres);
                r.put("apellidos", u.apellidos);
                r.put("cedula", u.cedula);
                r.put("celular", u.celular);
                r.put("correo", u.correo);
                r.put("saldo", u.saldo);
                return r;
            }
        }
        return respuesta(-1, "No se encontró un usuario con el criterio " + criterio);
    }

    synchronized Map<String, Object> listarSectores(int idControlador) {
        if (controlador(idControlador) == null) return respuesta(-1, "Controlador no válido");
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Sector x : s.sectores) {
            lista.add(Map.of("idSector", x.idSector, "sector", x.sector, "mio", x.controladores.contains(idControlador) ? 1 : 0));
        }
        Map<String, Object> r = respuesta(1, lista.isEmpty() ? "No hay sectores registrados" : "Sectores");
        r.put("lS", lista);
        return r;
    }

    synchronized Map<String, Object> asignarSector(int idControlador, int idSector, boolean asignar) {
        if (controlador(idControlador) == null) return respuesta(-1, "Controlador no válido");
        Sector x = sector(idSector);
        if (x == null) return respuesta(-1, "El sector no existe");
        if (asignar) {
            if (!x.controladores.add(idControlador)) return respuesta(-1, "El sector " + x.sector + " ya está asignado");
            return respuesta(1, "Sector " + x.sector + " asignado");
        }
        if (!x.controladores.remove(idControlador)) return respuesta(-1, "El sector " + x.sector + " no está asignado");
        return respuesta(1, "Sector " + x.sector + " desasignado");
    }

    synchronized Map<String, Object> referidos(int tipo, int idControlador) {
        if (controlador(idControlador) == null) return respuesta(-1, "Controlador no válido");
        if (tipo != 2) return respuesta(-1, "Tipo de referido no válido");
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Referido x : s.referidos) if (x.idControlador == idControlador) lista.add(Map.of("codigo", x.codigo));
        if (lista.isEmpty()) return respuesta(-1, "No tiene códigos de referido");
        Map<String, Object> r = respuesta(1, "Códigos de referido");
        r.put("lC", lista);
        return r;
    }

    /** Zonas del motorizado con las plazas de sus sectores. */
    synchronized Map<String, Object> sectoresMotorizado(int idControlador) {
        if (controlador(idControlador) == null) return respuesta(-1, "Controlador no válido");
        List<Map<String, Object>> lista = new ArrayList<>();
        for (ZonaMotorizado z : s.zonasMotorizado) {
            if (!z.controladores.contains(idControlador)) continue;
            List<Map<String, Object>> plazas = new ArrayList<>();
            for (int idSector : z.idSectores) plazas.addAll(plazasDeSector(idSector));
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("idZonaMotorizado", z.idZonaMotorizado);
            j.put("zonaMotorizado", z.zonaMotorizado);
            j.put("descripcion", z.descripcion);
            j.put("lP", plazas);
            lista.add(j);
        }
        Map<String, Object> r = respuesta(1, lista.isEmpty() ? "No tiene zonas asignadas" : "Zonas asignadas");
        r.put("lS", lista);
        return r;
    }

    /** Sectores asignados al supervisor con sus plazas. */
    synchronized Map<String, Object> sectoresSupervisor(int idControlador) {
        if (controlador(idControlador) == null) return respuesta(-1, "Controlador no válido");
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Sector x : s.sectores) {
            if (!x.controladores.contains(idControlador)) continue;
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("idSector", x.idSector);
            j.put("sector", x.sector);
            j.put("lP", plazasDeSector(x.idSector));
            lista.add(j);
        }
        Map<String, Object> r = respuesta(1, lista.isEmpty() ? "No tiene sectores asignados" : "Sectores asignados");
        r.put("lS", lista);
        return r;
    }

    /** tipo 1 = placa, 2 = alias de la plaza, 3 = número de tarjeta. */
    synchronized Map<String, Object> historialPlaca(int idControlador, String criterio, int tipo) {
        if (controlador(idControlador) == null) return respuesta(-1, "Controlador no válido");
        if (tipo < 1 || tipo > 3) return respuesta(-1, "Tipo de consulta no válido");
        String buscado = vacio(criterio).trim().toUpperCase();
        List<Fraccion> encontradas = new ArrayList<>();
        for (Fraccion f : s.fracciones) {
            Plaza p = plaza(f.idPlaza);
            boolean coincide = tipo == 1 ? buscado.equals(vacio(f.placa).toUpperCase())
                    : tipo == 2 ? p != null && buscado.equalsIgnoreCase(p.alias)
                    : buscado.equalsIgnoreCase(f.numero);
            if (coincide) encontradas.add(f);
        }
        encontradas.sort(Comparator.comparing(Datos::inicio).reversed());
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Fraccion f : encontradas) {
            Plaza p = plaza(f.idPlaza);
            Controlador c = controlador(f.idControlador);
            LocalDateTime fin = inicio(f).plus(duracion(f.tiempo));
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("hora", f.hora.substring(0, 5));
            j.put("salida", f.horaFinalizo != null ? f.horaFinalizo.substring(0, 5) : fin.format(HORA_CORTA));
            j.put("tiempo", f.tiempo);
            j.put("alias", p != null ? p.alias : "");
            j.put("placa", f.placa);
            j.put("registro", f.registro);
            j.put("usuario", c != null ? c.usuario : "");
            j.put("numero", p != null ? p.numero : "");
            j.put("valido", f.horaFinalizo == null ? 1 : 0);
            lista.add(j);
        }
        Map<String, Object> r = respuesta(1, lista.isEmpty() ? "No existen registros" : lista.size() + (lista.size() == 1 ? " registro" : " registros"));
        r.put("lH", lista);
        return r;
    }

    /** Código para un vehículo sin placa: prefijo y cinco cifras, que no esté ya en uso. */
    synchronized Map<String, Object> placaAleatoria(int idControlador) {
        if (controlador(idControlador) == null) return respuesta(-1, "Controlador no válido");
        String placa;
        do {
            placa = s.prefijoPlacaAleatoria + String.format("%05d", aleatorio.nextInt(100000));
        } while (placaEnUso(placa));
        Map<String, Object> r = respuesta(1, "Placa generada");
        r.put("placa", placa);
        return r;
    }

    private boolean placaEnUso(String placa) {
        for (Plaza p : s.plazas) if (placa.equals(p.placa)) return true;
        for (Fraccion f : s.fracciones) if (placa.equals(f.placa)) return true;
        return false;
    }

    synchronized boolean tokenMapboxValido(String token) {
        return token != null && s.tokensMapbox.contains(token);
    }

    /** Lo que haría el dueño de la cuenta de Mapbox: revocar un token (POST /stub/token/revocar). */
    synchronized Map<String, Object> revocarTokenMapbox(String token) {
        return s.tokensMapbox.remove(token) ? respuesta(1, "Token revocado") : respuesta(-1, "El token no existe");
    }

    synchronized void guardarSubida(String tipo, String nombre, String campo, String contentType, byte[] contenido) {
        Map<String, Object> x = new LinkedHashMap<>();
        x.put("tipo", tipo);
        x.put("nombre", nombre);
        x.put("campo", campo);
        x.put("contentType", contentType);
        x.put("bytes", contenido.length);
        x.put("fechaHora", LocalDateTime.now().format(FECHA_HORA));
        subidas.add(x);
        if (tipo.equals("chat-imagen")) {
            imagenesChat.put(nombre, contenido);
            tiposImagenChat.put(nombre, contentType);
        }
    }

    synchronized byte[] imagenChat(String nombre) {
        return imagenesChat.get(nombre);
    }

    synchronized String tipoImagenChat(String nombre) {
        return tiposImagenChat.get(nombre);
    }

    // ------------------------------------------------------------------ socket.io

    synchronized Map<String, Object> autenticar(int idControlador) {
        Controlador c = controlador(idControlador);
        if (c == null) return respuesta(-1, "Controlador no válido");
        return respuesta(1, "Autenticado " + c.usuario);
    }

    synchronized Map<String, Object> registrarTarjeta(int idControlador, int idPlaza, String placa, String hora, String fecha,
                                                      String tiempo, String color, String numeroPlaza, String numero,
                                                      String observacion, int idNotificacion) {
        if (controlador(idControlador) == null) return respuesta(-2, "Controlador no válido");
        Plaza base = plaza(idPlaza);
        if (base == null) return respuesta(-1, "La plaza no existe");
        if (numero == null || numero.trim().isEmpty()) return respuesta(-1, "Ingrese el número de tarjeta");
        if (placa == null || placa.trim().isEmpty()) return respuesta(-1, "Ingrese la placa del vehículo");
        for (Fraccion f : s.fracciones) {
            if (f.numero.equalsIgnoreCase(numero.trim())) return respuesta(-1, "La tarjeta " + numero + " ya fue registrada");
        }
        LocalTime horaInicio;
        Duration duracion;
        try {
            horaInicio = LocalTime.parse(normalizarHora(hora), HORA);
            duracion = duracion(tiempo);
            if (fecha == null || fecha.isEmpty()) fecha = LocalDate.now().format(FECHA);
            LocalDate.parse(fecha, FECHA);
        } catch (RuntimeException e) {
            return respuesta(-1, "Hora, fecha o tiempo no válidos");
        }
        Plaza p = base;
        if (numeroPlaza != null && numeroPlaza.contains("$-$")) {
            // Tarjeta a lado: se crea una plaza temporal junto a la tocada.
            p = new Plaza();
            p.idPlaza = nuevoId();
            p.idSector = base.idSector;
            p.idCuadra = base.idCuadra;
            p.cuadra = base.cuadra;
            p.numero = numeroPlaza;
            p.alias = base.alias + "-" + numeroPlaza.substring(numeroPlaza.lastIndexOf('$') + 1);
            p.idPlazaTipo = base.idPlazaTipo;
            p.idEstadoPlazaCamara = 1;
            p.principal = base.principal;
            p.secundaria = base.secundaria;
            p.latitud = base.latitud;
            p.longitud = base.longitud;
            s.plazas.add(p);
        }
        Fraccion f = new Fraccion();
        f.idPlazaFraccion = nuevoId();
        f.idTarjeta = nuevoId();
        f.idPlaza = p.idPlaza;
        f.idControlador = idControlador;
        f.placa = placa.trim().toUpperCase();
        f.numero = numero.trim().toUpperCase();
        f.hora = horaInicio.format(HORA);
        f.tiempo = formatoDuracion(duracion);
        f.fecha = fecha;
        f.color = color;
        f.observacion = vacio(observacion);
        f.registro = LocalDateTime.now().format(FECHA_HORA);
        f.idNotificacion = idNotificacion != 0 ? idNotificacion : null;
        s.fracciones.add(f);
        p.idTarjeta = f.idTarjeta;
        p.numTarjeta = f.numero;
        if (idNotificacion != 0 && p.idNotificacion == idNotificacion) {
            p.idNotificacion = 0;
            p.numeroNotificacion = null;
        }
        cambiarEstado(p, 8, f.placa, "c_regitar_tarjeta_fracciones", idControlador);
        Map<String, Object> r = respuesta(1, "Registro realizado correctamente");
        r.put("idPlaza", p.idPlaza);
        r.put("idTarjeta", f.idTarjeta);
        r.put("idPlazaFraccion", f.idPlazaFraccion);
        return r;
    }

    /** Tarjetas de la placa en el día pedido, la más reciente primero. */
    synchronized Map<String, Object> consultarHistorial(int idControlador, String placa, String fecha) {
        if (controlador(idControlador) == null) return respuesta(-1, "Controlador no válido");
        String dia = fecha == null || fecha.isEmpty() ? LocalDate.now().format(FECHA) : fecha;
        List<Fraccion> encontradas = new ArrayList<>();
        for (Fraccion f : s.fracciones) {
            if (f.fecha.equals(dia) && vacio(placa).equalsIgnoreCase(f.placa)) encontradas.add(f);
        }
        encontradas.sort(Comparator.comparing(Datos::inicio).reversed());
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Fraccion f : encontradas) {
            Plaza p = plaza(f.idPlaza);
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("idPlazaFraccion", f.idPlazaFraccion);
            j.put("idPlaza", f.idPlaza);
            j.put("idSector", p != null ? p.idSector : 0);
            j.put("hora", f.hora);
            j.put("tiempo", f.tiempo);
            j.put("color", vacio(f.color));
            j.put("numero", f.numero);
            j.put("idCuadra", p != null ? p.idCuadra : 0);
            j.put("cuadra", p != null ? p.cuadra : "");
            // netty-socketio omite las claves null y la app lee esta siempre: sin fin va el texto "null".
            j.put("horaFinalizo", f.horaFinalizo == null ? "null" : f.horaFinalizo);
            lista.add(j);
        }
        Map<String, Object> r = respuesta(1, lista.isEmpty() ? "Sin registros" : lista.size() + (lista.size() == 1 ? " registro" : " registros"));
        r.put("h", lista);
        return r;
    }

    synchronized Map<String, Object> detallePlaza(int idControlador, int idPlaza) {
        if (controlador(idControlador) == null) return respuesta(-1, "Controlador no válido");
        Plaza p = plaza(idPlaza);
        if (p == null) return respuesta(-1, "La plaza no existe");
        Map<String, Object> d = new LinkedHashMap<>();
        List<Fraccion> activas = activas(idPlaza);
        if (activas.isEmpty()) {
            d.put("hora", "");
            d.put("tiempo", "");
            d.put("placa", vacio(p.placa));
            d.put("color", "");
            d.put("numero", "");
            d.put("horaSalida", "");
            d.put("tiempoRestante", "");
            d.put("observacion", "");
        } else {
            // Las fracciones activas se suman: el vehículo sale al acabar la última.
            Fraccion primera = activas.get(0);
            Fraccion ultima = activas.get(activas.size() - 1);
            Duration total = Duration.ZERO;
            StringBuilder observaciones = new StringBuilder();
            for (Fraccion f : activas) {
                total = total.plus(duracion(f.tiempo));
                if (!f.observacion.isEmpty()) {
                    if (observaciones.length() > 0) observaciones.append(". ");
                    observaciones.append(f.observacion);
                }
            }
            LocalDateTime salida = inicio(primera).plus(total);
            d.put("hora", primera.hora.substring(0, 5));
            d.put("tiempo", formatoDuracion(total));
            d.put("placa", ultima.placa);
            d.put("color", vacio(ultima.color));
            d.put("numero", ultima.numero);
            d.put("horaSalida", salida.format(HORA_CORTA));
            d.put("tiempoRestante", formatoDuracion(Duration.between(LocalDateTime.now(), salida)));
            d.put("observacion", observaciones.toString());
        }
        d.put("principal", vacio(p.principal));
        d.put("secundaria", vacio(p.secundaria));
        Map<String, Object> r = respuesta(1, "Detalle de la plaza " + p.alias);
        r.put("d", d);
        return r;
    }

    synchronized Map<String, Object> tiposRegistro(int idControlador, int idPlaza) {
        if (controlador(idControlador) == null) return respuesta(-1, "Controlador no válido");
        if (plaza(idPlaza) == null) return respuesta(-1, "La plaza no existe");
        List<Map<String, Object>> lista = new ArrayList<>();
        for (RegistroTipo t : s.registroTipos) {
            lista.add(Map.of("idRegistroTipo", t.idRegistroTipo, "gracia", t.gracia, "tipo", t.tipo));
        }
        Map<String, Object> r = respuesta(1, "Tipos de registro");
        r.put("lRt", lista);
        return r;
    }

    synchronized Map<String, Object> estadoPlaza(int idControlador, int idPlaza, int idEstadoPlaza) {
        if (controlador(idControlador) == null) return respuesta(-1, "Controlador no válido");
        Plaza p = plaza(idPlaza);
        if (p == null) return respuesta(-1, "La plaza no existe");
        if (!s.estados.containsKey(String.valueOf(idEstadoPlaza))) return respuesta(-1, "Estado de plaza no válido");
        cambiarEstado(p, idEstadoPlaza, null, "c_estado_plaza", idControlador);
        Map<String, Object> r = respuesta(1, "Plaza " + p.alias + ": " + estado(idEstadoPlaza));
        r.put("idPlaza", idPlaza);
        r.put("idEstadoPlaza", idEstadoPlaza);
        return r;
    }

    /** Quita una plaza temporal creada por una tarjeta a lado (número con "-"). */
    synchronized Map<String, Object> liberarPlazaAmiga(int idControlador, int idPlaza) {
        if (controlador(idControlador) == null) return respuesta(-1, "Controlador no válido");
        Plaza p = plaza(idPlaza);
        if (p == null) return respuesta(-1, "La plaza no existe");
        if (!p.numero.contains("-")) return respuesta(-1, "La plaza " + p.alias + " no es temporal");
        for (Fraccion f : activas(idPlaza)) f.horaFinalizo = LocalTime.now().format(HORA);
        s.plazas.remove(p);
        registrarCambio(p, "c_liberar_plaza_amiga", idControlador);
        return respuesta(1, "Plaza temporal eliminada");
    }

    /**
     * Pasa las tarjetas de lPf ("12,15") a la plaza nueva; las que aún tienen tiempo siguen
     * activas allí. Una plaza de origen que queda sin tarjetas activas pasa a 7.
     */
    synchronized Map<String, Object> cambioPlaza(int idControlador, int idPlazaAnterior, int idPlazaNuevo, String lPf) {
        if (controlador(idControlador) == null) return respuesta(-1, "Controlador no válido");
        Plaza nueva = plaza(idPlazaNuevo);
        if (plaza(idPlazaAnterior) == null || nueva == null) return respuesta(-1, "La plaza no existe");
        if (idPlazaAnterior == idPlazaNuevo) return respuesta(-1, "Las plazas son la misma");
        List<Fraccion> movidas = new ArrayList<>();
        try {
            for (String id : vacio(lPf).split(",")) {
                if (id.trim().isEmpty()) continue;
                for (Fraccion f : s.fracciones) if (f.idPlazaFraccion == Integer.parseInt(id.trim())) movidas.add(f);
            }
        } catch (NumberFormatException e) {
            return respuesta(-1, "Lista de tarjetas no válida");
        }
        if (movidas.isEmpty()) return respuesta(-1, "No hay tarjetas para cambiar");
        Set<Integer> origenes = new LinkedHashSet<>();
        origenes.add(idPlazaAnterior);
        LocalDateTime ahora = LocalDateTime.now();
        Fraccion ultima = movidas.get(0);
        for (Fraccion f : movidas) {
            if (f.idPlaza != idPlazaNuevo) origenes.add(f.idPlaza);
            f.idPlaza = idPlazaNuevo;
            if (ahora.isBefore(inicio(f).plus(duracion(f.tiempo)))) f.horaFinalizo = null;
            if (inicio(f).isAfter(inicio(ultima))) ultima = f;
        }
        for (int idOrigen : origenes) {
            Plaza origen = plaza(idOrigen);
            if (origen != null && activas(idOrigen).isEmpty()) cambiarEstado(origen, 7, null, "c_cambio_plaza", idControlador);
        }
        nueva.idTarjeta = ultima.idTarjeta;
        nueva.numTarjeta = ultima.numero;
        cambiarEstado(nueva, 8, ultima.placa, "c_cambio_plaza", idControlador);
        Map<String, Object> r = respuesta(1, "El cambio se ha realizado correctamente");
        r.put("cantidad", movidas.size());
        return r;
    }

    synchronized Map<String, Object> consultarMulta(int idControlador, int idPlaza) {
        if (controlador(idControlador) == null) return respuesta(-1, "Controlador no válido");
        Plaza p = plaza(idPlaza);
        if (p == null) return respuesta(-1, "La plaza no existe");
        Multa multa = multaActiva(idPlaza);
        Map<String, Object> r;
        List<Map<String, Object>> multadas = new ArrayList<>();
        if (multa != null) {
            r = respuesta(1, "Plaza " + p.alias + " sancionada con la placa " + multa.placa);
            r.put("multa", Map.of("idMulta", multa.idMulta, "placa", multa.placa));
            for (int idSancion : multa.sanciones) multadas.add(sancionJson(idSancion));
        } else {
            r = respuesta(1, "La plaza " + p.alias + " no tiene sanciones");
        }
        r.put("lM", multadas);
        List<Map<String, Object>> catalogo = new ArrayList<>();
        for (Sancion x : s.sanciones) catalogo.add(sancionJson(x.idSancion));
        r.put("lS", catalogo);
        return r;
    }

    private Map<String, Object> sancionJson(int idSancion) {
        for (Sancion x : s.sanciones) {
            if (x.idSancion == idSancion) return Map.of("idSancion", x.idSancion, "descripcion", x.descripcion);
        }
        return Map.of("idSancion", idSancion, "descripcion", "Sanción " + idSancion);
    }

    /**
     * en 1: la placa no tiene tarjeta hoy, se puede sancionar; en -1: tiene tarjetas hoy, hay que
     * ver el historial; en 0: tiene tarjeta vigente en esta plaza o ya está sancionada aquí.
     */
    synchronized Map<String, Object> verificarPlaza(int idControlador, int idPlaza, String placa) {
        if (controlador(idControlador) == null) return respuesta(-2, "Controlador no válido");
        Plaza p = plaza(idPlaza);
        if (p == null) return respuesta(-2, "La plaza no existe");
        String buscada = vacio(placa).trim().toUpperCase();
        Multa multa = multaActiva(idPlaza);
        if (multa != null && multa.placa.equals(buscada)) return respuesta(0, "El vehículo " + buscada + " ya está sancionado en esta plaza");
        String hoy = LocalDate.now().format(FECHA);
        LocalDateTime ahora = LocalDateTime.now();
        int deHoy = 0;
        for (Fraccion f : s.fracciones) {
            if (!buscada.equals(f.placa) || !f.fecha.equals(hoy)) continue;
            deHoy++;
            boolean vigente = f.horaFinalizo == null && ahora.isBefore(inicio(f).plus(duracion(f.tiempo)));
            if (vigente && f.idPlaza == idPlaza) return respuesta(0, "El vehículo " + buscada + " tiene tarjeta vigente en esta plaza");
        }
        if (deHoy > 0) return respuesta(-1, "El vehículo " + buscada + " registra " + deHoy + " tarjeta(s) hoy");
        return respuesta(1, "El vehículo " + buscada + " no registra tarjeta. Puede sancionar");
    }

    /** Registra la multa; si la plaza ya tiene una activa con esa placa se le agregan las sanciones nuevas. */
    synchronized Map<String, Object> multar(int idControlador, int idPlaza, String placa, String color, String nombre,
                                            String numero, List<Integer> sanciones, List<Object> imagenes) {
        if (controlador(idControlador) == null) return respuesta(-1, "Controlador no válido");
        Plaza p = plaza(idPlaza);
        if (p == null) return respuesta(-1, "La plaza no existe");
        String laPlaca = vacio(placa).trim().toUpperCase();
        if (laPlaca.isEmpty()) return respuesta(-1, "Ingrese la placa del vehículo");
        if (sanciones.isEmpty()) return respuesta(-1, "Seleccione al menos una sanción");
        for (int idSancion : sanciones) {
            boolean existe = false;
            for (Sancion x : s.sanciones) existe |= x.idSancion == idSancion;
            if (!existe) return respuesta(-1, "La sanción " + idSancion + " no existe");
        }
        Multa multa = multaActiva(idPlaza);
        if (multa != null && !multa.placa.equals(laPlaca)) {
            return respuesta(-1, "La plaza ya está sancionada con la placa " + multa.placa);
        }
        int agregadas = 0;
        if (multa == null) {
            multa = new Multa();
            multa.idMulta = nuevoId();
            multa.idPlaza = idPlaza;
            multa.idControlador = idControlador;
            multa.placa = laPlaca;
            multa.color = color;
            multa.nombre = nombre;
            multa.numero = numero;
            multa.registro = LocalDateTime.now().format(FECHA_HORA);
            multa.activa = true;
            s.multas.add(multa);
        }
        for (int idSancion : sanciones) {
            if (!multa.sanciones.contains(idSancion)) {
                multa.sanciones.add(idSancion);
                agregadas++;
            }
        }
        multa.imagenes.addAll(imagenes);
        if (agregadas == 0) return respuesta(-1, "Las sanciones seleccionadas ya fueron registradas");
        cambiarEstado(p, 4, laPlaca, "c_m_multar", idControlador);
        Map<String, Object> r = respuesta(1, "Sanción registrada correctamente");
        r.put("idMulta", multa.idMulta);
        return r;
    }

    synchronized Map<String, Object> enviarChat(int idControlador, String chat, String nota, int para, int tipo, int idChatTipo) {
        Controlador c = controlador(idControlador);
        if (c == null) return respuesta(-1, "Controlador no válido");
        if (nombreTipoChat(idChatTipo) == null) return respuesta(-1, "Tipo de chat no válido");
        if (chat == null || chat.isEmpty()) return respuesta(-1, "El mensaje está vacío");
        Chat x = new Chat();
        x.idChat = nuevoId();
        x.idControlador = idControlador;
        x.enviado = 1;
        x.estado = 1;
        x.enviadoPor = c.nombres + " " + c.apellidos;
        x.idChatTipo = idChatTipo;
        x.para = para;
        x.tipoMensaje = tipo;
        x.nota = nota;
        x.chat = chat;
        x.fecha = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString();
        s.chats.add(x);
        Map<String, Object> r = respuesta(1, "Mensaje enviado");
        r.put("idChat", x.idChat);
        return r;
    }

    synchronized Map<String, Object> guardarTramas(Integer idControlador, String evento, List<Object> recibidas) {
        for (Object trama : recibidas) {
            Map<String, Object> x = new LinkedHashMap<>();
            x.put("evento", evento);
            x.put("idControlador", idControlador);
            x.put("recibida", LocalDateTime.now().format(FECHA_HORA));
            x.put("trama", trama);
            tramas.add(x);
        }
        Map<String, Object> r = respuesta(1, recibidas.size() == 1 ? "Trama recibida" : recibidas.size() + " tramas recibidas");
        r.put("cantidad", recibidas.size());
        return r;
    }

    // ------------------------------------------------------------------ control de pruebas

    /** Lo que haría un sensor, una cámara o la app del cliente: T=1 estado, T=2/3 sensor o cámara. */
    synchronized Map<String, Object> cambioExterno(int idPlaza, int tipo, int idEstadoPlaza, String placa, int idEstadoPlazaCamara) {
        Plaza p = plaza(idPlaza);
        if (p == null) return respuesta(-1, "La plaza no existe");
        if (tipo == 1) {
            if (!s.estados.containsKey(String.valueOf(idEstadoPlaza))) return respuesta(-1, "Estado de plaza no válido");
            cambiarEstado(p, idEstadoPlaza, placa, "stub", 0);
        } else if (tipo == 2 || tipo == 3) {
            if (!s.estadosCamara.containsKey(String.valueOf(idEstadoPlazaCamara))) return respuesta(-1, "Estado de sensor no válido");
            p.idEstadoPlazaCamara = idEstadoPlazaCamara;
            registrarCambio(p, "stub", 0);
            avisarSensor(p, tipo);
        } else {
            return respuesta(-1, "Tipo de evento no válido");
        }
        Map<String, Object> r = respuesta(1, "Plaza " + p.alias + " actualizada");
        r.put("plaza", plazaJson(p));
        return r;
    }

    /** Una caída de la red entre la app y el socket (POST /stub/cortar, ms: cuánto dura). */
    void cortarConexiones(long milisegundos) {
        if (notificador != null) notificador.cortar(milisegundos);
    }

    synchronized Map<String, Object> estado() {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("tramas", new ArrayList<>(tramas));
        r.put("conectados", notificador != null ? notificador.conectados() : new ArrayList<>());
        r.put("subidas", new ArrayList<>(subidas));
        r.put("tarjetas", new ArrayList<>(s.fracciones));
        r.put("multas", new ArrayList<>(s.multas));
        r.put("cambios", new ArrayList<>(cambios));
        r.put("chats", new ArrayList<>(s.chats));
        List<Map<String, Object>> plazas = new ArrayList<>();
        for (Plaza p : s.plazas) plazas.add(plazaJson(p));
        r.put("plazas", plazas);
        List<Map<String, Object>> sectores = new ArrayList<>();
        for (Sector x : s.sectores) sectores.add(Map.of("idSector", x.idSector, "controladores", new ArrayList<>(x.controladores)));
        r.put("sectores", sectores);
        return r;
    }
}
