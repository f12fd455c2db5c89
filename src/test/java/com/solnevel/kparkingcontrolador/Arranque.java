package com.solnevel.kparkingcontrolador;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * El arranque de la app en su anfitrion de esta maquina (Robolectric): levanta el stand-in del
 * backend y corre {@link ArranqueApp}, que lanza la actividad del lanzador, guarda una captura en
 * target/arranque.png e imprime los textos de la pantalla. Con usuario y clave entra a la app.
 */
public class Arranque {

    public static void main(String[] args) throws Exception {
        // Como en Android: Retrofit entrega sus respuestas en el hilo principal
        System.setProperty("java.vm.name", "Dalvik");
        ServidorPrueba.iniciar();
        System.setProperty("arranque.args", String.join(" ", args));
        Result resultado = new JUnitCore().run(ArranqueApp.class);
        resultado.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(resultado.wasSuccessful() ? 0 : 1);
    }
}
