/*
 * Runs inside Robolectric on a 360x640 dp screen with native graphics. It reads the arguments
 * passed through the arranque.args system property and logs in when exactly two are given;
 * otherwise it only launches the app. It then lets the main looper settle, saves a PNG of the
 * window, and prints the visible texts and the latest toast.
 */
package com.solnevel.kparkingcontrolador;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/** Lo que {@link Arranque} corre dentro de Robolectric. No es una prueba de la suite. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ArranqueApp {

    @Test
    public void arrancar() throws Exception {
        // With no property, the empty string splits into a single element, so the launch-only path
        // is taken.
        String[] datos = System.getProperty("arranque.args", "").trim().split("\\s+");
        Activity actividad = datos.length == 2 ? Anfitrion.entrar(datos[0], datos[1]) : Anfitrion.lanzar();
        // Twenty rounds of idling and 50 ms sleeps, about one second, let responses posted to the
        // main thread be handled before the capture.
        for (int i = 0; i < 20; i++) {
            Anfitrion.esperar(() -> true);
            Thread.sleep(50);
        }
        View raiz = actividad.getWindow().getDecorView();
        Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagen));
        try (FileOutputStream salida = new FileOutputStream("target/arranque.png")) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("Pantalla: " + actividad.getClass().getSimpleName());
        imprimirTextos(raiz);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Aviso: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Skips views that are not VISIBLE, together with their whole subtree. For a TextView it
     * prints the text, or the hint in brackets when the text is empty.
     */
    private static void imprimirTextos(View vista) {
        if (vista.getVisibility() != View.VISIBLE) {
            return;
        }
        if (vista instanceof TextView) {
            CharSequence texto = ((TextView) vista).getText();
            CharSequence pista = ((TextView) vista).getHint();
            if (texto.length() > 0) {
                System.out.println("  " + texto);
            } else if (pista != null) {
                System.out.println("  [" + pista + "]");
            }
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                imprimirTextos(((ViewGroup) vista).getChildAt(i));
            }
        }
    }
}
