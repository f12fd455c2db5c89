/*
 * Stand-in for the parking backend (test and run use only): starts the replacement backend with
 * its data from stubs/backend/datos.json, REST on 127.0.0.1:<restPort> (default 7081) and
 * socket.io on 127.0.0.1:<socketPort> (default 7082).
 * Use: Backend [restPort socketPort [datos.json]], or Backend.iniciar(...) from a test.
 */
package stubs.backend;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

public class Backend {

    public static final Path DATOS = Paths.get("stubs", "backend", "datos.json");

    private final ServidorRest rest;
    private final ServidorSocket socket;

    private Backend(Path archivoDatos, int puertoRest, int puertoSocket) throws IOException {
        Datos datos = new Datos(archivoDatos);
        socket = new ServidorSocket(datos, puertoSocket);
        rest = new ServidorRest(datos, puertoRest);
    }

    /** Arranca con datos frescos de datos.json; cada llamada parte del mismo estado inicial. */
    public static Backend iniciar(int puertoRest, int puertoSocket, Path archivoDatos) throws IOException {
        Backend backend = new Backend(archivoDatos, puertoRest, puertoSocket);
        backend.socket.iniciar();
        backend.rest.iniciar();
        return backend;
    }

    public static Backend iniciar(int puertoRest, int puertoSocket) throws IOException {
        return iniciar(puertoRest, puertoSocket, DATOS);
    }

    public void detener() {
        rest.detener();
        socket.detener();
    }

    public static void main(String[] args) throws IOException {
        int puertoRest = args.length > 0 ? Integer.parseInt(args[0]) : 7081;
        int puertoSocket = args.length > 1 ? Integer.parseInt(args[1]) : 7082;
        Path archivo = args.length > 2 ? Paths.get(args[2]) : DATOS;
        Backend backend = iniciar(puertoRest, puertoSocket, archivo);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::detener));
        System.out.println("Backend de prueba: REST http://127.0.0.1:" + puertoRest
                + "/ socket.io http://127.0.0.1:" + puertoSocket);
    }
}
