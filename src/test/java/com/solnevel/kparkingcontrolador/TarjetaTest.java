/*
 * Robolectric tests of the `RegistrarTarjeta` screen, opened from a plaza cell of the `Principal`
 * map after logging in as `asupervisor`. Each test first calls `ServidorPrueba.iniciar`, which
 * resets the backend's data, so cards registered by one test are gone in the next. Tests drive the
 * screen through its views and dialogs as a user would. They then check both the map cells and the
 * server's own data, read from `GET /stub/estado`. `registrar` expects a form already filled by
 * `llenar`, because it only returns once the number field has been cleared.
 */
package com.solnevel.kparkingcontrolador;

import static com.solnevel.kparkingcontrolador.PlazaTest.abrir;
import static com.solnevel.kparkingcontrolador.PlazaTest.aviso;
import static com.solnevel.kparkingcontrolador.PlazaTest.celda;
import static com.solnevel.kparkingcontrolador.PlazaTest.estadoEnServidor;
import static com.solnevel.kparkingcontrolador.PlazaTest.mensaje;
import static com.solnevel.kparkingcontrolador.PlazaTest.pulsar;
import static com.solnevel.kparkingcontrolador.PlazaTest.rejilla;
import static com.solnevel.kparkingcontrolador.PrincipalTest.texto;
import static com.solnevel.kparkingcontrolador.PlazaTest.tocar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.kparkingcontrolador.Clases.Principal;
import com.solnevel.kparkingcontrolador.Clases.RegistrarTarjeta;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;

/** Registrar tarjetas (tambien "al lado"), el historial de una placa y mover sus registros. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TarjetaTest {

    @Before
    public void arrancar() throws Exception {
        ServidorPrueba.iniciar();
    }

    /** Llena el formulario como el usuario: numero, hora en el reloj (si se da) y placa (si se da). */
    static void llenar(RegistrarTarjeta pantalla, String tarjeta, LocalTime hora, String placa) throws Exception {
        ((EditText) pantalla.findViewById(R.id.edit_num_tarjeta1)).setText(tarjeta);
        // The time is chosen through the picker the hour field opens and confirmed with its
        // positive button, so the screen receives it the same way as from a user.
        if (hora != null) {
            pantalla.findViewById(R.id.txt_hora1).performClick();
            // Waits until the latest dialog is the time picker; until it is shown,
            // `getLatestDialog` may still return an earlier dialog.
            Anfitrion.esperar(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
            TimePickerDialog reloj = (TimePickerDialog) ShadowDialog.getLatestDialog();
            reloj.updateTime(hora.getHour(), hora.getMinute());
            reloj.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        if (placa != null) {
            ((EditText) pantalla.findViewById(R.id.edit_placa1)).setText(placa);
        }
        Anfitrion.esperar(() -> true);
    }

    /** Pulsa registrar, confirma y espera la respuesta del servidor (el formulario se limpia). */
    static void registrar(RegistrarTarjeta pantalla) throws Exception {
        pantalla.findViewById(R.id.btn_registrar).performClick();
        Dialog confirmacion = aviso();
        assertEquals("¿Desea registrar la nueva tarjeta?", mensaje(confirmacion));
        pulsar(confirmacion, DialogInterface.BUTTON_POSITIVE);
        // An emptied number field is taken as the sign that the server accepted the card and the
        // form was reset; a registration that leaves the number in place never satisfies this
        // wait.
        Anfitrion.esperar(() -> texto(pantalla.getWindow().getDecorView(), R.id.edit_num_tarjeta1).isEmpty());
    }

    /** Registra una tarjeta "al lado" de la plaza tocada, con la hora actual, y vuelve al mapa. */
    static void registrarAlado(Principal principal, RecyclerView plazas, int posicion, String tarjeta) throws Exception {
        RegistrarTarjeta pantalla = abrir(principal, tocar(plazas, posicion), R.id.btn_registrar_alado, RegistrarTarjeta.class);
        // The current time is used as the start; the plate is always `PCD-5678`, so callers vary
        // only the card number.
        llenar(pantalla, tarjeta, LocalTime.now(), "PCD-5678");
        registrar(pantalla);
        pantalla.findViewById(R.id.btn_cancelar).performClick();
    }

    /**
     * Scans the card list in the server's state dump by `numero`; it returns null when there is no
     * match, which tests assert to show that nothing reached the server.
     */
    static JSONObject tarjetaEnServidor(String numero) throws Exception {
        JSONArray tarjetas = new JSONObject(ServidorPrueba.get("/stub/estado")).getJSONArray("tarjetas");
        for (int i = 0; i < tarjetas.length(); i++) {
            if (tarjetas.getJSONObject(i).getString("numero").equals(numero)) return tarjetas.getJSONObject(i);
        }
        return null;
    }

    @Test
    public void unaTarjetaBuenaSeGuardaYLaPlazaMuestraInicioParqueoConSuPlaca() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        RecyclerView plazas = rejilla(principal, 0);
        RegistrarTarjeta pantalla = abrir(principal, tocar(plazas, 0), R.id.btn_registrar_tarjeta, RegistrarTarjeta.class);
        assertEquals("Registrar tarjeta", pantalla.getSupportActionBar().getTitle().toString());
        assertEquals("Centro - Cevallos - Cevallos entre Montalvo y Castillo", texto(pantalla.getWindow().getDecorView(), R.id.txt_sector));

        // The plate is typed in lowercase; the server copy is expected in uppercase as `ABC-1234`.
        llenar(pantalla, "30011111", LocalTime.of(9, 5), "abc-1234");
        registrar(pantalla);

        JSONObject tarjeta = tarjetaEnServidor("30011111");
        assertEquals(101, tarjeta.getInt("idPlaza"));
        assertEquals("ABC-1234", tarjeta.getString("placa"));
        // The picked 09:05 is stored with seconds as `09:05:00`.
        assertEquals("09:05:00", tarjeta.getString("hora"));
        // No duration was picked in this test, yet `01:00:00` is stored for card `30011111`.
        assertEquals("01:00:00", tarjeta.getString("tiempo"));
        // The cell is waited for rather than read at once, because it changes only after the
        // server's answer reaches the map.
        Anfitrion.esperar(() -> "Inicio parqueo tarjeta".equals(celda(plazas, 0, R.id.txt_estado_plaza)));
        assertEquals("ABC-1234", celda(plazas, 0, R.id.txt_placa));
        // State 8 is the one the server sets on a plaza when a card is registered on it.
        assertEquals(8, estadoEnServidor(101));
    }

    @Test
    public void cadaDatoQueFaltaDaSuMensajeYNoEnviaNada() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        RegistrarTarjeta pantalla = abrir(principal, tocar(rejilla(principal, 0), 0), R.id.btn_registrar_tarjeta, RegistrarTarjeta.class);
        View registrar = pantalla.findViewById(R.id.btn_registrar);

        // Each click with one more field filled meets the next check in order: number missing,
        // number invalid, hour missing, duration missing, plate missing.
        registrar.performClick();
        assertEquals("Ingrese el número de tarjeta", ShadowToast.getTextOfLatestToast());
        // A four-digit number is rejected as invalid, while the eight-digit `12345678` below gets
        // past that check.
        llenar(pantalla, "1001", null, null);
        registrar.performClick();
        assertEquals("Verifique el número de tarjeta sea correcto", ShadowToast.getTextOfLatestToast());
        llenar(pantalla, "12345678", null, null);
        registrar.performClick();
        assertEquals("Ingrese la hora de registro", ShadowToast.getTextOfLatestToast());
        // A picked 14:30 is shown as `14:30` but does not satisfy the duration check for card
        // `12345678`.
        llenar(pantalla, "12345678", LocalTime.of(14, 30), null);
        assertEquals("14:30", texto(pantalla.getWindow().getDecorView(), R.id.txt_hora1));
        registrar.performClick();
        assertEquals("Seleccione el tiempo a registrar", ShadowToast.getTextOfLatestToast());
        // Only the number changes, to `22345678`. The hour stays 14:30, since `llenar` leaves it
        // alone when given null. The duration check now passes, and only the plate is reported
        // missing.
        llenar(pantalla, "22345678", null, null);
        registrar.performClick();
        assertEquals("Ingrese la placa del vehículo", ShadowToast.getTextOfLatestToast());

        // No alert is showing, so the confirmation dialog was never reached; together with the
        // null lookup, this shows the invalid form sent nothing.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNull(tarjetaEnServidor("22345678"));
    }

    @Test
    public void trasRegistrarUnaTarjetaOtraSinTiempoPideElTiempo() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        RegistrarTarjeta pantalla = abrir(principal, tocar(rejilla(principal, 0), 0), R.id.btn_registrar_tarjeta, RegistrarTarjeta.class);
        llenar(pantalla, "30011111", LocalTime.of(9, 5), "ABC-1234");
        registrar(pantalla);

        // After the first card succeeds, the form is reused for another number with a picked hour.
        // It must still ask for the duration, and nothing may be stored.
        llenar(pantalla, "12345678", LocalTime.of(10, 0), null);
        pantalla.findViewById(R.id.btn_registrar).performClick();
        assertEquals("Seleccione el tiempo a registrar", ShadowToast.getTextOfLatestToast());
        assertNull(tarjetaEnServidor("12345678"));
    }

    @Test
    public void enUnaPlazaConTarjetaLaPantallaTraeSuPlacaYSuHistorial() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        // Position 1 of the first grid is a plaza that already holds a card with plate `PBA-1234`.
        RegistrarTarjeta pantalla = abrir(principal, tocar(rejilla(principal, 0), 1), R.id.btn_registrar_tarjeta, RegistrarTarjeta.class);
        EditText placa = pantalla.findViewById(R.id.edit_placa1);
        assertEquals("PBA-1234", placa.getText().toString());
        // The plate comes from the plaza and is locked, and one history entry is loaded for it
        // asynchronously.
        assertFalse(placa.isEnabled());
        RecyclerView historial = pantalla.findViewById(R.id.recycler_historial);
        Anfitrion.esperar(() -> historial.getChildCount() == 1);
        assertEquals(View.VISIBLE, pantalla.findViewById(R.id.cont_historial).getVisibility());
    }

    @Test
    public void registrarAlLadoAgregaLaPlazaNkJuntoALaTocadaConSuNumeroYSuPlaca() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        RecyclerView plazas = rejilla(principal, 0);
        RegistrarTarjeta pantalla = abrir(principal, tocar(plazas, 1), R.id.btn_registrar_alado, RegistrarTarjeta.class);
        assertEquals("Registrar tarjeta a lado", pantalla.getSupportActionBar().getTitle().toString());
        // El auto de al lado es otro: su placa se escribe, no se toma la de la plaza tocada.
        EditText placa = pantalla.findViewById(R.id.edit_placa1);
        assertEquals("", placa.getText().toString());
        assertTrue(placa.isEnabled());
        llenar(pantalla, "20022222", LocalTime.now(), "PCD-5678");
        registrar(pantalla);

        // The new plaza adds a fifth item. The wait also covers the fifth child view being laid
        // out, because `celda` reads from the views.
        Anfitrion.esperar(() -> plazas.getAdapter().getItemCount() == 5);
        Anfitrion.esperar(() -> plazas.getChildCount() == 5);
        // The new plaza sits right after the touched one, at position 2. The server stores its
        // number as `2$-$1`, and the cell shows `2-1`.
        assertEquals("2-1", celda(plazas, 2, R.id.txt_numero_plaza));
        assertEquals("PCD-5678", celda(plazas, 2, R.id.txt_placa));
        assertEquals("Inicio parqueo tarjeta", celda(plazas, 2, R.id.txt_estado_plaza));
        // The plaza that was at position 2 now appears at position 3.
        assertEquals("3", celda(plazas, 3, R.id.txt_numero_plaza));
        JSONObject tarjeta = tarjetaEnServidor("20022222");
        // No duration was picked; in this mode card `20022222` is stored with 30 minutes.
        assertEquals("00:30:00", tarjeta.getString("tiempo"));
        assertEquals("2$-$1", PlazaTest.enServidor(tarjeta.getInt("idPlaza")).getString("numero"));
    }

    @Test
    public void unaPlacaConTarjetasMuestraSuHistorialYMoverlasLiberaLaAnteriorYOcupaEsta() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        RecyclerView plazas = rejilla(principal, 0);
        RegistrarTarjeta pantalla = abrir(principal, tocar(plazas, 0), R.id.btn_registrar_tarjeta, RegistrarTarjeta.class);
        // Only the plate is typed. A plate with earlier cards makes the screen load their history,
        // here the card `30012345`.
        llenar(pantalla, "", null, "PBA-1234");
        RecyclerView historial = pantalla.findViewById(R.id.recycler_historial);
        Anfitrion.esperar(() -> historial.getChildCount() == 1);
        assertEquals("30012345", texto(historial.getChildAt(0), R.id.txt_num_tarjeta));

        pantalla.findViewById(R.id.btn_historial_tarjeta).performClick();
        Dialog pregunta = aviso();
        assertEquals("Estos datos han sido registrados en otra plaza, ¿Desea cambiar los datos a esta plaza?", mensaje(pregunta));
        pulsar(pregunta, DialogInterface.BUTTON_POSITIVE);
        // Waits for a different dialog, so that `aviso` below does not return the question again.
        Anfitrion.esperar(() -> ShadowDialog.getLatestDialog() != pregunta);
        Dialog resultado = aviso();
        assertEquals("El cambio se ha realizado correctamente", mensaje(resultado));
        pulsar(resultado, DialogInterface.BUTTON_POSITIVE);
        // Accepting the result closes the screen.
        assertTrue(pantalla.isFinishing());

        // Plaza 102, which held the card, is left without active cards and goes to state 7, shown
        // as `Libre por otra plaza`. Plaza 101 takes the card and goes to state 8.
        Anfitrion.esperar(() -> "Libre por otra plaza".equals(celda(plazas, 1, R.id.txt_estado_plaza)));
        assertEquals("Inicio parqueo tarjeta", celda(plazas, 0, R.id.txt_estado_plaza));
        assertEquals(7, estadoEnServidor(102));
        assertEquals(8, estadoEnServidor(101));
        assertEquals(101, tarjetaEnServidor("30012345").getInt("idPlaza"));
    }

    @Test
    public void unaTarjetaQueAunNoEmpiezaNoSePuedeMover() throws Exception {
        // A start 30 minutes ahead gives a card that has not begun yet.
        LocalTime inicio = LocalTime.now().plusMinutes(30);
        // Skipped when adding 30 minutes reaches or wraps past midnight. For example, at 23:50 the
        // start would read 00:20, which lies early in the same day rather than ahead.
        assumeTrue(inicio.isAfter(LocalTime.of(0, 30)));
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        RegistrarTarjeta primera = abrir(principal, tocar(rejilla(principal, 0), 0), R.id.btn_registrar_tarjeta, RegistrarTarjeta.class);
        llenar(primera, "30077777", inicio, "FUT-0001");
        registrar(primera);
        primera.findViewById(R.id.btn_cancelar).performClick();

        // Opens position 1 of the second grid, a different plaza from the one holding the future
        // card.
        RegistrarTarjeta pantalla = abrir(principal, tocar(rejilla(principal, 1), 1), R.id.btn_registrar_tarjeta, RegistrarTarjeta.class);
        llenar(pantalla, "", null, "FUT-0001");
        RecyclerView historial = pantalla.findViewById(R.id.recycler_historial);
        Anfitrion.esperar(() -> historial.getChildCount() == 1);
        pantalla.findViewById(R.id.btn_historial_tarjeta).performClick();
        // The move is refused, and the card stays on plaza 101, where it was registered.
        assertEquals("No se puede realizar el cambio. Por favor verifique el historial.", mensaje(aviso()));
        assertEquals(101, tarjetaEnServidor("30077777").getInt("idPlaza"));
    }
}
