/*
 * Stand-in for the parking backend (test and run use only): its REST side on the JDK's
 * com.sun.net.httpserver. Serves the endpoints of Api/ApiKparking (form-urlencoded POSTs and the
 * two multipart uploads), chat images under /chat/img/<name>, Mapbox's tokens/v2 check, and the
 * control endpoints for runs and tests: POST /stub/plaza, POST /stub/token/revocar, POST /stub/reiniciar,
 * POST /stub/cortar (drops the socket.io connections as a network cut would, refusing new ones for
 * ms milliseconds), POST /stub/fallar (the route given in ruta answers 500 until /stub/reiniciar)
 * and GET /stub/estado.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServidorRest {

    private final Datos datos;
    private final HttpServer servidor;
    private final ExecutorService hilos = Executors.newCachedThreadPool();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    /** Rutas que responden 500, como un servidor con fallas (POST /stub/fallar). */
    private final Set<String> rutasConFalla = ConcurrentHashMap.newKeySet();

    /** Una parte de un cuerpo multipart. */
    static class Parte {
        String nombre;
        String archivo;
        String contentType;
        byte[] contenido;
    }

    public ServidorRest(Datos datos, int puerto) throws IOException {
        this.datos = datos;
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        servidor.createContext("/", this::atender);
        servidor.setExecutor(hilos);
    }

    public void iniciar() {
        servidor.start();
    }

    public void detener() {
        servidor.stop(0);
        hilos.shutdownNow();
    }

    private void atender(HttpExchange ex) throws IOException {
        try {
            String ruta = ex.getRequestURI().getPath();
            if (ruta.length() > 1 && ruta.endsWith("/")) ruta = ruta.substring(0, ruta.length() - 1);
            String metodo = ex.getRequestMethod();
            if (metodo.equals("GET")) {
                if (ruta.equals("/tokens/v2")) {
                    String token = consulta(ex).get("access_token");
                    boolean valido = datos.tokenMapboxValido(token);
                    // Only two codes come back here, TokenValid with 200 or TokenInvalid with 401,
                    // and a token revoked through /stub/token/revocar also gives TokenInvalid;
                    // Mapbox's own tokens/v2 check also tells malformed, expired and revoked
                    // tokens apart with their own codes, and it returns the token's details along
                    // with the code.
                    enviar(ex, valido ? 200 : 401, Map.of("code", valido ? "TokenValid" : "TokenInvalid"));
                } else if (ruta.startsWith("/chat/img/")) {
                    imagenChat(ex, ruta.substring("/chat/img/".length()));
                } else if (ruta.equals("/stub/estado")) {
                    enviar(ex, 200, datos.estado());
                } else {
                    enviar(ex, 404, Datos.respuesta(-1, "Ruta no encontrada: " + ruta));
                }
                return;
            }
            if (!metodo.equals("POST")) {
                enviar(ex, 405, Datos.respuesta(-1, "Método no permitido"));
                return;
            }
            byte[] cuerpo = leer(ex.getRequestBody());
            String tipo = ex.getRequestHeaders().getFirst("Content-Type");
            if (tipo != null && tipo.startsWith("multipart/")) {
                subida(ex, ruta, tipo, cuerpo);
                return;
            }
            Map<String, String> f = formulario(new String(cuerpo, StandardCharsets.UTF_8));
            if (rutasConFalla.contains(ruta)) {
                enviar(ex, 500, Datos.respuesta(-1, "Error interno"));
                return;
            }
            Map<String, Object> r;
            try {
                r = formularioPost(ruta, f);
            } catch (NumberFormatException e) {
                r = Datos.respuesta(-1, "Parámetros incompletos o no válidos");
            }
            if (r == null) enviar(ex, 404, Datos.respuesta(-1, "Ruta no encontrada: " + ruta));
            else enviar(ex, 200, r);
        } catch (RuntimeException e) {
            enviar(ex, 500, Datos.respuesta(-1, "Error interno: " + e));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> formularioPost(String ruta, Map<String, String> f) throws IOException {
        switch (ruta) {
            case "/c/autenticar/logear":
                return datos.login(f.getOrDefault("usuario", "").trim(), f.get("contrasenia"));
            case "/c/chat/listar-tipos":
                return datos.tiposChat(entero(f, "idControlador"));
            case "/c/chat/listar-chat":
                return datos.listaChat(entero(f, "idControlador"), f.get("fecha"));
            case "/c/recarga/consultar-usuario":
                return datos.consultarUsuario(entero(f, "idControlador"), f.get("criterio"));
            case "/c/sector/listar":
                return datos.listarSectores(entero(f, "idControlador"));
            case "/c/sector/asignarme":
                return datos.asignarSector(entero(f, "idControlador"), entero(f, "idSector"), true);
            case "/c/sector/desasignarme":
                return datos.asignarSector(entero(f, "idControlador"), entero(f, "idSector"), false);
            case "/referido/listar-codigos":
                return datos.referidos(entero(f, "tipo"), entero(f, "idControlador"));
            case "/c/sector/consultar":
                return datos.sectoresMotorizado(entero(f, "idControlador"));
            case "/c/sector/obtener":
                return datos.sectoresSupervisor(entero(f, "idControlador"));
            case "/c/consulta/historial-placa":
                return datos.historialPlaca(entero(f, "idControlador"), f.get("placa"), entero(f, "tipo"));
            case "/u/plaza/placa-aleatoria":
                return datos.placaAleatoria(entero(f, "idControlador"));
            case "/stub/reiniciar":
                datos.reiniciar();
                rutasConFalla.clear();
                return Datos.respuesta(1, "Datos reiniciados");
            case "/stub/cortar":
                datos.cortarConexiones(Long.parseLong(f.getOrDefault("ms", "0")));
                return Datos.respuesta(1, "Conexiones cortadas");
            case "/stub/fallar":
                rutasConFalla.add(f.get("ruta"));
                return Datos.respuesta(1, "La ruta responde con error");
            case "/stub/plaza":
                return datos.cambioExterno(entero(f, "idPlaza"), Integer.parseInt(f.getOrDefault("T", "1")),
                        Integer.parseInt(f.getOrDefault("idEstadoPlaza", "0")), f.get("placa"),
                        Integer.parseInt(f.getOrDefault("idEstadoPlazaCamara", "0")));
            case "/stub/token/revocar":
                return datos.revocarTokenMapbox(f.get("token"));
            default:
                return null;
        }
    }

    private void subida(HttpExchange ex, String ruta, String tipo, byte[] cuerpo) throws IOException {
        List<Parte> partes = multipart(tipo, cuerpo);
        if (ruta.equals("/c/archivo/chat-imagen/subir")) {
            Parte img = null;
            for (Parte p : partes) if ("img".equals(p.nombre)) img = p;
            if (img == null) {
                enviar(ex, 400, Datos.respuesta(-1, "No se recibió la imagen"));
                return;
            }
            String nombre = ex.getRequestHeaders().getFirst("nombre");
            if (nombre == null || nombre.isEmpty()) nombre = img.archivo;
            datos.guardarSubida("chat-imagen", nombre, img.nombre, img.contentType, img.contenido);
            Map<String, Object> r = Datos.respuesta(1, "Imagen subida");
            r.put("dirImagenChat", "/chat/img/" + nombre);
            enviar(ex, 200, r);
        } else if (ruta.equals("/c/archivo/plaza-fraccion/subir")) {
            if (partes.isEmpty()) {
                enviar(ex, 400, Datos.respuesta(-1, "No se recibió el archivo"));
                return;
            }
            for (Parte p : partes) {
                datos.guardarSubida("plaza-fraccion", p.archivo != null ? p.archivo : p.nombre, p.nombre, p.contentType, p.contenido);
            }
            enviar(ex, 200, Datos.respuesta(1, partes.size() == 1 ? "Foto subida" : partes.size() + " fotos subidas"));
        } else {
            enviar(ex, 404, Datos.respuesta(-1, "Ruta no encontrada: " + ruta));
        }
    }

    private void imagenChat(HttpExchange ex, String nombre) throws IOException {
        byte[] imagen = datos.imagenChat(nombre);
        if (imagen == null) {
            enviar(ex, 404, Datos.respuesta(-1, "Imagen no encontrada"));
            return;
        }
        String tipo = datos.tipoImagenChat(nombre);
        ex.getResponseHeaders().set("Content-Type", tipo == null || tipo.startsWith("multipart/") ? "image/jpeg" : tipo);
        ex.sendResponseHeaders(200, imagen.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(imagen);
        }
    }

    private void enviar(HttpExchange ex, int codigo, Object cuerpo) throws IOException {
        byte[] bytes = gson.toJson(cuerpo).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(codigo, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static int entero(Map<String, String> f, String campo) {
        String valor = f.get(campo);
        if (valor == null) throw new NumberFormatException(campo);
        return Integer.parseInt(valor.trim());
    }

    private static byte[] leer(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static Map<String, String> consulta(HttpExchange ex) {
        String q = ex.getRequestURI().getRawQuery();
        return formulario(q == null ? "" : q);
    }

    static Map<String, String> formulario(String texto) {
        Map<String, String> campos = new HashMap<>();
        for (String par : texto.split("&")) {
            if (par.isEmpty()) continue;
            int i = par.indexOf('=');
            String clave = URLDecoder.decode(i < 0 ? par : par.substring(0, i), StandardCharsets.UTF_8);
            String valor = i < 0 ? "" : URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8);
            campos.put(clave, valor);
        }
        return campos;
    }

    /** Separa un cuerpo multipart/form-data en sus partes. */
    static List<Parte> multipart(String contentType, byte[] cuerpo) {
        List<Parte> partes = new ArrayList<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) return partes;
        String limite = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] separador = ("--" + limite).getBytes(StandardCharsets.ISO_8859_1);
        int pos = buscar(cuerpo, separador, 0);
        while (pos >= 0) {
            int inicio = pos + separador.length;
            if (inicio + 1 < cuerpo.length && cuerpo[inicio] == '-' && cuerpo[inicio + 1] == '-') break;
            inicio += 2; // CRLF tras el separador
            int siguiente = buscar(cuerpo, separador, inicio);
            if (siguiente < 0) break;
            int finCabecera = buscar(cuerpo, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), inicio);
            if (finCabecera < 0 || finCabecera > siguiente) break;
            Parte parte = new Parte();
            String cabeceras = new String(cuerpo, inicio, finCabecera - inicio, StandardCharsets.UTF_8);
            for (String linea : cabeceras.split("\r\n")) {
                String minus = linea.toLowerCase();
                if (minus.startsWith("content-disposition:")) {
                    parte.nombre = atributo(linea, "name");
                    parte.archivo = atributo(linea, "filename");
                } else if (minus.startsWith("content-type:")) {
                    parte.contentType = linea.substring(13).trim();
                }
            }
            int finContenido = siguiente - 2; // CRLF antes del separador
            parte.contenido = java.util.Arrays.copyOfRange(cuerpo, finCabecera + 4, Math.max(finCabecera + 4, finContenido));
            partes.add(parte);
            pos = siguiente;
        }
        return partes;
    }

    private static String atributo(String linea, String nombre) {
        for (String trozo : linea.split(";")) {
            String t = trozo.trim();
            if (t.startsWith(nombre + "=")) return t.substring(nombre.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int buscar(byte[] datos, byte[] patron, int desde) {
        fuera:
        for (int i = Math.max(0, desde); i <= datos.length - patron.length; i++) {
            for (int j = 0; j < patron.length; j++) if (datos[i + j] != patron[j]) continue fuera;
            return i;
        }
        return -1;
    }
}
