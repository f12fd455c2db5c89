/*
 * Starts the `stubs.backend.Backend` program as a separate `java` process on the REST and socket
 * ports taken from the `kparking.rest` and `kparking.socket` system properties. If both ports
 * already accept connections, no process is started. Either way, `iniciar` then resets the
 * server's data with `POST /stub/reiniciar`. `post` and `get` send requests to that REST base and
 * return the body as UTF-8 text. `leer` reads the error stream for status 400 and above, so
 * callers get the error body rather than the exception `getInputStream` throws.
 */
package com.solnevel.kparkingcontrolador;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Arranca el stand-in del backend (stubs/backend) en otro proceso, como un servidor aparte,
 * y lo deja con sus datos iniciales. Las pruebas y el arranque lo usan.
 */
public final class ServidorPrueba {

    /** Los puertos salen de los ajustes de la app (kparking.rest y kparking.socket). */
    private static final int PUERTO_REST = URI.create(System.getProperty("kparking.rest")).getPort();
    private static final int PUERTO_SOCKET = URI.create(System.getProperty("kparking.socket")).getPort();
    public static final String REST = "http://127.0.0.1:" + PUERTO_REST;
    /**
     * Set only when this JVM started the process; a shutdown hook destroys it when the JVM exits.
     */
    private static Process proceso;

    private ServidorPrueba() {
    }

    public static synchronized void iniciar() throws Exception {
        if (!escuchando(PUERTO_REST) || !escuchando(PUERTO_SOCKET)) {
            // Surefire's test class path is tried first, so the child process can load the backend
            // classes under the test run; otherwise the JVM's own class path is used.
            String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
            proceso = new ProcessBuilder("java", "-cp", cp, "stubs.backend.Backend", "" + PUERTO_REST, "" + PUERTO_SOCKET)
                    .redirectErrorStream(true).redirectOutput(new File("target/backend.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(proceso::destroy));
            // Polls at most 200 times, 100 ms apart, which is about 20 seconds; if the ports never
            // open, the loop just ends and the reset request below fails to connect.
            for (int i = 0; i < 200 && !(escuchando(PUERTO_REST) && escuchando(PUERTO_SOCKET)); i++) {
                Thread.sleep(100);
            }
        }
        // Runs on every call, so each test begins from the seed data even when the server was
        // already running.
        post("/stub/reiniciar", "");
    }

    private static boolean escuchando(int puerto) {
        // A completed TCP connect counts as listening; any exception, such as a refused
        // connection, counts as not.
        try (Socket s = new Socket("127.0.0.1", puerto)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String post(String ruta, String formulario) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(REST + ruta).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(formulario.getBytes(StandardCharsets.UTF_8));
        }
        return leer(c);
    }

    public static String get(String ruta) throws Exception {
        return leer((HttpURLConnection) new URL(REST + ruta).openConnection());
    }

    private static String leer(HttpURLConnection c) throws Exception {
        try (InputStream i = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(i.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
