/*
 * UI tests for sanctioning a plate from a spot and for adding sanctions to a spot that is already
 * sanctioned, run against the test server on a fixed 360×640 dp screen. Each test logs in as
 * supervisor, opens a spot from a sector grid through the PlazaTest helpers, and drives the screen
 * by clicks and dialogs. It then checks both the on-screen texts and what /stub/estado reports for
 * fines and spot states. consultar and marcar hold the steps the tests share, and multas reads the
 * fines the server has stored.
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
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.kparkingcontrolador.Clases.AgregarSancion;
import com.solnevel.kparkingcontrolador.Clases.Principal;
import com.solnevel.kparkingcontrolador.Clases.RegistrarSancion;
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

/** Sancionar una placa en una plaza (RegistrarSancion) y agregar sanciones a una plaza sancionada. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SancionTest {

    @Before
    public void arrancar() throws Exception {
        ServidorPrueba.iniciar();
    }

    /** Abre la sancion de la plaza, espera el catalogo y consulta la placa. */
    private static RegistrarSancion consultar(Principal principal, RecyclerView plazas, int posicion, String placa) throws Exception {
        // The spot's dialog comes from tapping the grid row at posicion; its sanction button opens
        // RegistrarSancion.
        RegistrarSancion pantalla = abrir(principal, tocar(plazas, posicion), R.id.btn_registrar_sancion, RegistrarSancion.class);
        // Typing the plate before the message is filled would race the screen's first load; the
        // message gives the spot's sanction state, e.g. La plaza C01 no tiene sanciones.
        Anfitrion.esperar(() -> !texto(pantalla.getWindow().getDecorView(), R.id.txt_mensaje).isEmpty());
        ((EditText) pantalla.findViewById(R.id.edit_placa)).setText(placa);
        pantalla.findViewById(R.id.btn_consultar).performClick();
        return pantalla;
    }

    /** Toca la marca de cada sancion dada (posiciones de la lista). */
    private static void marcar(RecyclerView lista, int... posiciones) throws Exception {
        // getChildAt counts rows laid out on screen, not adapter positions; the two coincide only
        // while the list starts at its top row.
        Anfitrion.esperar(() -> lista.getChildCount() > 0);
        for (int posicion : posiciones) {
            lista.getChildAt(posicion).findViewById(R.id.ch_sancion).performClick();
        }
        // The condition is already true; the call serves only for whatever Anfitrion.esperar does
        // before it checks.
        Anfitrion.esperar(() -> true);
    }

    private static JSONArray multas() throws Exception {
        return new JSONObject(ServidorPrueba.get("/stub/estado")).getJSONArray("multas");
    }

    @Test
    public void sancionarUnaPlacaSinTarjetaEnviaLasElegidasYMuestraElMensajeDelServidor() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        RecyclerView plazas = rejilla(principal, 0);
        // Position 0 of the first grid is spot 101 (C01); the plate is typed in lower case and
        // comes back upper case in the dialog and in the fine.
        RegistrarSancion pantalla = consultar(principal, plazas, 0, "xyz-9876");
        assertEquals("La plaza C01 no tiene sanciones", texto(pantalla.getWindow().getDecorView(), R.id.txt_mensaje));
        Dialog verificada = aviso();
        assertEquals("El vehículo XYZ-9876 no registra tarjeta. Puede sancionar", mensaje(verificada));
        pulsar(verificada, DialogInterface.BUTTON_POSITIVE);
        RecyclerView catalogo = pantalla.findViewById(R.id.recycler_sancion);
        // Waits for the six-row sanction catalog after the plate check is accepted.
        Anfitrion.esperar(() -> catalogo.getChildCount() == 6);

        // Sin ninguna elegida
        pantalla.findViewById(R.id.btn_enviar_sancion).performClick();
        // With nothing chosen the confirmation still opens; the Seleccione la sanción toast
        // appears only after accepting it.
        Dialog confirmacion = ShadowDialog.getLatestDialog();
        confirmacion.findViewById(R.id.btn_aceptar).performClick();
        assertEquals("Seleccione la sanción", ShadowToast.getTextOfLatestToast());

        // Rows 0 and 3 are sent as sanctions [1,4], so each id in this catalog is the row position
        // plus one.
        marcar(catalogo, 0, 3);
        pantalla.findViewById(R.id.btn_enviar_sancion).performClick();
        confirmacion = ShadowDialog.getLatestDialog();
        assertEquals("XYZ-9876", texto(confirmacion.getWindow().getDecorView(), R.id.txt_placa));
        confirmacion.findViewById(R.id.btn_aceptar).performClick();

        Anfitrion.esperar(pantalla::isFinishing);
        assertEquals("Sanción registrada correctamente", ShadowToast.getTextOfLatestToast());
        // Index 1 because the server's list already has an entry at index 0 when this fine is
        // added.
        JSONObject multa = multas().getJSONObject(1);
        assertEquals(101, multa.getInt("idPlaza"));
        assertEquals("XYZ-9876", multa.getString("placa"));
        assertEquals("[1,4]", multa.getJSONArray("sanciones").toString());
        // State 4 is what the grid shows as Sancionar, so both the screen and the server must
        // reflect the fine.
        Anfitrion.esperar(() -> "Sancionar".equals(celda(plazas, 0, R.id.txt_estado_plaza)));
        assertEquals(4, estadoEnServidor(101));
    }

    @Test
    public void unaPlacaConTarjetasDeHoyMuestraSuHistorialYSusRegistrosSePuedenMoverAEstaPlaza() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        RecyclerView plazas = rejilla(principal, 0);
        // PBA-1234 has a card registered today, so the check lists one history row while the
        // sanction list and send button stay visible.
        RegistrarSancion pantalla = consultar(principal, plazas, 0, "PBA-1234");
        RecyclerView historial = pantalla.findViewById(R.id.recycler_historial);
        Anfitrion.esperar(() -> historial.getChildCount() == 1);
        assertEquals("1 resultado verifique el historial", texto(pantalla.getWindow().getDecorView(), R.id.txt_num_historial));
        assertEquals(View.VISIBLE, pantalla.findViewById(R.id.cont_sanciones).getVisibility());
        assertEquals(View.VISIBLE, pantalla.findViewById(R.id.btn_enviar_sancion).getVisibility());

        // btn_cambiar asks to move the plate's registration to this spot; the question is accepted
        // with the positive button.
        pantalla.findViewById(R.id.btn_cambiar).performClick();
        Dialog pregunta = aviso();
        pulsar(pregunta, DialogInterface.BUTTON_POSITIVE);
        // aviso() must not pick up the question again, so the wait lasts until a newer dialog is
        // the latest.
        Anfitrion.esperar(() -> ShadowDialog.getLatestDialog() != pregunta);
        assertEquals("El cambio se ha realizado correctamente", mensaje(aviso()));
        // Row 1 (spot 102) turns to state 7, Libre por otra plaza, and spot 101 to 8, the card
        // start state, as the server asserts confirm.
        Anfitrion.esperar(() -> "Libre por otra plaza".equals(celda(plazas, 1, R.id.txt_estado_plaza)));
        assertEquals(7, estadoEnServidor(102));
        assertEquals(8, estadoEnServidor(101));
    }

    @Test
    public void unaTarjetaQueAunNoEmpiezaNoSePuedeMoverDesdeLaSancion() throws Exception {
        // The card starts 30 minutes from now, so it has not begun yet.
        LocalTime inicio = LocalTime.now().plusMinutes(30);
        // Skipped when adding 30 minutes wraps past midnight: at 23:50 inicio is 00:20, not after
        // 00:30; any current time from 23:30 to 00:00 is skipped.
        assumeTrue(inicio.isAfter(LocalTime.of(0, 30)));
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        // The card is registered on spot 0 of the first grid with plate FUT-0001 through
        // TarjetaTest's helpers.
        RegistrarTarjeta tarjeta = abrir(principal, tocar(rejilla(principal, 0), 0), R.id.btn_registrar_tarjeta, RegistrarTarjeta.class);
        TarjetaTest.llenar(tarjeta, "30077777", inicio, "FUT-0001");
        TarjetaTest.registrar(tarjeta);
        // Cancel closes the card screen so Principal is in front again for the next spot.
        tarjeta.findViewById(R.id.btn_cancelar).performClick();

        // The sanction is opened on another spot, row 1 of the second grid, and looks up the plate
        // with the future card.
        RegistrarSancion pantalla = consultar(principal, rejilla(principal, 1), 1, "FUT-0001");
        RecyclerView historial = pantalla.findViewById(R.id.recycler_historial);
        Anfitrion.esperar(() -> historial.getChildCount() == 1);
        pantalla.findViewById(R.id.btn_cambiar).performClick();
        // Unlike the move in the previous test, no question is asked: the click shows the refusal
        // at once.
        assertEquals("No se puede realizar el cambio. Por favor verifique el historial.", mensaje(aviso()));
        // Spot 202 keeps state 1 on the server, so the refused move changed nothing there.
        assertEquals(1, estadoEnServidor(202));
    }

    @Test
    public void agregarSancionesAUnaPlazaSancionadaEnviaLasNuevasOMuestraElAvisoDelServidor() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        // Row 2 of the first grid is C03, which already has sanctions, so its dialog offers
        // btn_nueva_sancion.
        Dialog dialogo = tocar(rejilla(principal, 0), 2);
        AgregarSancion pantalla = abrir(principal, dialogo, R.id.btn_nueva_sancion, AgregarSancion.class);
        assertEquals("Agregar sanción a la plaza número C03 sancionada anteriormente.", texto(pantalla.getWindow().getDecorView(), R.id.lbl_info));
        RecyclerView lista = pantalla.findViewById(R.id.recycler_sancion);
        Anfitrion.esperar(() -> lista.getChildCount() == 6);
        View enviar = pantalla.findViewById(R.id.btn_enviar_sancion);

        // Unlike RegistrarSancion, sending with nothing chosen shows the toast directly, with no
        // confirmation dialog.
        enviar.performClick();
        assertEquals("Seleccione la sanción", ShadowToast.getTextOfLatestToast());

        // Row 0 alone is refused by the server as already registered; after the notice is accepted
        // the screen stays open for another choice.
        marcar(lista, 0);
        enviar.performClick();
        Dialog repetida = aviso();
        assertEquals("Las sanciones seleccionadas ya fueron registradas", mensaje(repetida));
        pulsar(repetida, DialogInterface.BUTTON_POSITIVE);
        assertFalse(pantalla.isFinishing());

        // marcar clicks row 0 again together with row 2 before the second send.
        marcar(lista, 0, 2);
        enviar.performClick();
        Anfitrion.esperar(pantalla::isFinishing);
        assertEquals("Sanción registrada correctamente", ShadowToast.getTextOfLatestToast());
        // The server's first fine is read back: it ends with sanctions [1,2,3] and is still
        // active.
        JSONObject multa = multas().getJSONObject(0);
        assertEquals("[1,2,3]", multa.getJSONArray("sanciones").toString());
        assertTrue(multa.getBoolean("activa"));
    }
}
