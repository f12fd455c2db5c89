/*
 * Drives the parking-space grid of the main screen under Robolectric against the test server, and
 * checks what the space dialogs, the detail screen, the registration-type list and the
 * notification screen show, and what state the server ends with. The static helpers chain
 * together: rejilla expands a sector card and returns its grid, tocar clicks a cell and returns
 * the dialog it opens, and abrir presses a dialog button and returns the screen it starts. aviso,
 * mensaje and pulsar handle the confirmation AlertDialogs. enServidor reads a space back from the
 * /stub/estado list so a test can compare screen and server. PrincipalTest also calls rejilla.
 */
package com.solnevel.kparkingcontrolador;

import static com.solnevel.kparkingcontrolador.PrincipalTest.esperando;
import static com.solnevel.kparkingcontrolador.PrincipalTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solnevel.kparkingcontrolador.Clases.DetallePlaza;
import com.solnevel.kparkingcontrolador.Clases.DialogIrPlaza;
import com.solnevel.kparkingcontrolador.Clases.DialogRegistroPlaza;
import com.solnevel.kparkingcontrolador.Clases.Principal;
import com.solnevel.kparkingcontrolador.Clases.RegistrarNotificacion;
import com.solnevel.kparkingcontrolador.Clases.TipoRegistro;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Las plazas en la rejilla: abrir su dialogo, liberarla, poner candado, su detalle, los tipos de
 * registro y la notificacion. Sector 0 del supervisor (datos.json): 101 libre, 102 con tarjeta
 * (PBA-1234), 103 sancionada (TBC-0456), 104 paso cebra.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PlazaTest {

    /**
     * Each test begins with ServidorPrueba.iniciar, so the assertions on the seeded spaces 101 to
     * 104 rely on the state it sets up.
     */
    @Before
    public void arrancar() throws Exception {
        ServidorPrueba.iniciar();
    }

    // ------------------------------------------------------------------ ayudas de estas pruebas

    /** Despliega la tarjeta del sector (o zona) y devuelve su rejilla de plazas, ya dibujada. */
    static RecyclerView rejilla(Activity principal, int sector) throws Exception {
        RecyclerView sectores = principal.findViewById(R.id.recycler_sector);
        // The adapter must hold more than sector items, so asking for sector 1 needs at least two
        // cards.
        Anfitrion.esperar(() -> sectores.getAdapter() != null && sectores.getAdapter().getItemCount() > sector);
        // Scrolls first because findViewHolderForAdapterPosition returns null for a position that
        // is not laid out.
        sectores.scrollToPosition(sector);
        Anfitrion.esperar(() -> sectores.findViewHolderForAdapterPosition(sector) != null);
        View tarjeta = sectores.findViewHolderForAdapterPosition(sector).itemView;
        // Clicks the expand icon, while desplegar in PrincipalTest clicks the whole card.
        tarjeta.findViewById(R.id.imageViewExpand).performClick();
        // Advances the main looper clock by 400 ms, which runs any delayed tasks the expand posted
        // before the inner grid is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        RecyclerView plazas = tarjeta.findViewById(R.id.recycler_plazas);
        // Returns only once at least one space cell has been laid out.
        Anfitrion.esperar(() -> plazas.getChildCount() > 0);
        return plazas;
    }

    /** Toca la plaza de la rejilla y devuelve el dialogo que abre. */
    static Dialog tocar(RecyclerView plazas, int posicion) throws Exception {
        // getChildAt counts laid-out views, so posicion matches the adapter position only while
        // the grid starts at its first item.
        Anfitrion.esperar(() -> plazas.getChildCount() > posicion);
        plazas.getChildAt(posicion).performClick();
        // Waits until Robolectric's latest dialog exists and is showing, then returns that same
        // dialog.
        Anfitrion.esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Pulsa el boton de un dialogo de plaza y abre la pantalla que pide. */
    static <T extends Activity> T abrir(Activity principal, Dialog dialogo, int boton, Class<T> clase) throws Exception {
        dialogo.findViewById(boton).performClick();
        // Anfitrion.abrir gets the calling screen and the expected class and hands back the
        // started screen typed as T.
        T pantalla = Anfitrion.abrir(principal, clase);
        Anfitrion.esperar(() -> true);
        return pantalla;
    }

    /**
     * Reads text view id inside the cell at child index posicion, through PrincipalTest.texto.
     */
    static String celda(RecyclerView plazas, int posicion, int id) {
        return texto(plazas.getChildAt(posicion), id);
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    static boolean visible(Dialog dialogo, int id) {
        return dialogo.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** El ultimo aviso (AlertDialog, de androidx o de android) que la app mostro, una vez visible. */
    static Dialog aviso() throws Exception {
        // ProgressDialog extends the platform AlertDialog, so it is excluded explicitly; otherwise
        // a waiting spinner could be returned instead of the confirmation.
        Anfitrion.esperar(() -> {
            Dialog ultimo = ShadowDialog.getLatestDialog();
            return (ultimo instanceof AlertDialog || ultimo instanceof android.app.AlertDialog)
                    && !(ultimo instanceof ProgressDialog) && ultimo.isShowing();
        });
        return ShadowDialog.getLatestDialog();
    }

    static String mensaje(Dialog aviso) {
        // Both AlertDialog kinds put their message in android.R.id.message, so one lookup on the
        // decor view serves either.
        return texto(aviso.getWindow().getDecorView(), android.R.id.message);
    }

    static void pulsar(Dialog aviso, int boton) {
        // The androidx and platform AlertDialog are separate class trees, so each needs its own
        // cast to reach getButton.
        if (aviso instanceof AlertDialog) {
            ((AlertDialog) aviso).getButton(boton).performClick();
        } else {
            ((android.app.AlertDialog) aviso).getButton(boton).performClick();
        }
        // Runs the main-looper tasks posted by the click, so the button's handler has run when
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** La plaza como la tiene el servidor (GET /stub/estado), o null si no existe. */
    static JSONObject enServidor(int idPlaza) throws Exception {
        // Fetches the whole space list from the server on every call; nothing is cached between
        // calls.
        JSONArray plazas = new JSONObject(ServidorPrueba.get("/stub/estado")).getJSONArray("plazas");
        for (int i = 0; i < plazas.length(); i++) {
            // Returns the first entry whose idPlaza matches.
            if (plazas.getJSONObject(i).getInt("idPlaza") == idPlaza) return plazas.getJSONObject(i);
        }
        return null;
    }

    static int estadoEnServidor(int idPlaza) throws Exception {
        // Throws NullPointerException when the space is absent, because enServidor then returns
        // null.
        return enServidor(idPlaza).getInt("idEstadoPlaza");
    }

    // ------------------------------------------------------------------ pruebas

    @Test
    public void tocarUnaPlazaAbreSuDialogoYDeslizarCambiaLosBotonesSegunElEstado() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        // Position 1 is space 102, and the dialog pages through the sector's four spaces, so the
        // counter reads 2 / 4.
        Dialog dialogo = tocar(rejilla(principal, 0), 1);
        assertTrue(dialogo instanceof DialogRegistroPlaza);
        assertEquals("Centro - Cevallos", texto(dialogo.getWindow().getDecorView(), R.id.txt_zona));
        assertEquals("2 / 4", texto(dialogo.getWindow().getDecorView(), R.id.txt_contador));
        // 102, con tarjeta (8)
        assertTrue(visible(dialogo, R.id.btn_registrar_tarjeta) && visible(dialogo, R.id.btn_registrar_alado));
        assertTrue(visible(dialogo, R.id.btn_detalle_plaza) && visible(dialogo, R.id.btn_liberar_plaza));
        assertFalse(visible(dialogo, R.id.btn_nueva_sancion));

        // Swiping is simulated with setCurrentItem; page 2 is the third space, 103.
        ViewPager paginas = dialogo.findViewById(R.id.viewpager_plaza);
        paginas.setCurrentItem(2);
        // Runs the tasks posted by the page change before the buttons are read.
        shadowOf(Looper.getMainLooper()).idle();
        // 103, sancionada (4)
        assertEquals("3 / 4", texto(dialogo.getWindow().getDecorView(), R.id.txt_contador));
        assertTrue(visible(dialogo, R.id.btn_nueva_sancion) && visible(dialogo, R.id.btn_detalle_plaza));
        assertFalse(visible(dialogo, R.id.btn_registrar_tarjeta) || visible(dialogo, R.id.btn_liberar_plaza));

        paginas.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // 101, libre (1, tipo plaza)
        assertEquals("1 / 4", texto(dialogo.getWindow().getDecorView(), R.id.txt_contador));
        assertTrue(visible(dialogo, R.id.btn_registrar_tarjeta) && visible(dialogo, R.id.btn_registrar_sancion));
        // A free space offers none of detail, release, next-to or new sanction.
        assertFalse(visible(dialogo, R.id.btn_detalle_plaza) || visible(dialogo, R.id.btn_liberar_plaza)
                || visible(dialogo, R.id.btn_registrar_alado) || visible(dialogo, R.id.btn_nueva_sancion));
    }

    @Test
    public void liberarDesdeElDialogoDejaLaPlazaLibre() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        RecyclerView plazas = rejilla(principal, 0);
        Dialog dialogo = tocar(plazas, 1);
        // Release first asks for confirmation; the test presses the positive button to go ahead.
        dialogo.findViewById(R.id.btn_liberar_plaza).performClick();
        Dialog confirmacion = aviso();
        assertEquals("¿Está seguro que desea liberar la plaza?", mensaje(confirmacion));
        pulsar(confirmacion, DialogInterface.BUTTON_POSITIVE);

        // The cell text changes only after the app handles the server reply, so the test waits for
        // it instead of asserting at once.
        Anfitrion.esperar(() -> "Libre".equals(celda(plazas, 1, R.id.txt_estado_plaza)));
        assertEquals("Plaza liberada correctamente", ShadowToast.getTextOfLatestToast());
        assertEquals("", celda(plazas, 1, R.id.txt_placa));
        // A normal release keeps all four cells; only next-to spaces leave the grid, as the next
        // test checks.
        assertEquals(4, plazas.getAdapter().getItemCount());
        // The server must now hold 102 in state 1, the same state the free space 101 has.
        assertEquals(1, estadoEnServidor(102));
    }

    @Test
    public void liberarUnaPlazaAladoLaQuitaSolaDeLaRejilla() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        RecyclerView plazas = rejilla(principal, 0);
        // Registers a next-to space from position 1 (space 102) with card 20022222, so the grid
        // grows from 4 to 5 cells.
        TarjetaTest.registrarAlado(principal, plazas, 1, "20022222");
        Anfitrion.esperar(() -> plazas.getAdapter().getItemCount() == 5);

        // The new next-to cell is drawn right after its parent, at position 2.
        Dialog dialogo = tocar(plazas, 2);
        dialogo.findViewById(R.id.btn_liberar_plaza).performClick();
        pulsar(aviso(), DialogInterface.BUTTON_POSITIVE);

        Anfitrion.esperar(() -> "Plaza liberada correctamente".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(300);
        Anfitrion.esperar(() -> true);
        assertEquals(4, plazas.getAdapter().getItemCount());
        // After the release the grid holds four cells numbered 1 to 4 in order, so only the
        // temporary cell was removed.
        for (int i = 0; i < 4; i++) {
            assertEquals(String.valueOf(i + 1), celda(plazas, i, R.id.txt_numero_plaza));
        }
        // El servidor quita la plaza temporal (c_liberar_plaza_amiga)
        JSONArray lista = new JSONObject(ServidorPrueba.get("/stub/estado")).getJSONArray("plazas");
        // Next-to spaces carry hyphenated numbers such as 2-1, so no hyphen in any server number
        // means the temporary space is gone.
        for (int i = 0; i < lista.length(); i++) {
            assertFalse(lista.getJSONObject(i).getString("numero").contains("-"));
        }
    }

    @Test
    public void elMotorizadoPoneElCandadoYLaPlazaPasaA14CuandoElServidorLoAvisa() throws Exception {
        // ldual holds both roles; the bottom-bar item switches to the motorcyclist map before the
        // grid is read.
        Principal principal = Anfitrion.entrar("ldual", "dual123");
        principal.findViewById(R.id.navigation_motorizado).performClick();
        Anfitrion.esperar(() -> true);
        RecyclerView plazas = rejilla(principal, 0);
        // In the motorcyclist map a tap opens DialogIrPlaza rather than DialogRegistroPlaza.
        Dialog dialogo = tocar(plazas, 2);
        assertTrue(dialogo instanceof DialogIrPlaza);
        // 103, sancionada (4): el motorizado puede poner el candado
        assertTrue(visible(dialogo, R.id.btn_poner_candado) && visible(dialogo, R.id.btn_ir_plaza));

        dialogo.findViewById(R.id.btn_poner_candado).performClick();
        Dialog confirmacion = aviso();
        assertEquals("¿Está seguro que desea colocar el candado al vehículo?", mensaje(confirmacion));
        pulsar(confirmacion, DialogInterface.BUTTON_POSITIVE);

        // The cell must read Candado motorizado and keep plate TBC-0456.
        Anfitrion.esperar(() -> "Candado motorizado".equals(celda(plazas, 2, R.id.txt_estado_plaza)));
        assertEquals("TBC-0456", celda(plazas, 2, R.id.txt_placa));
        assertEquals(14, estadoEnServidor(103));
    }

    @Test
    public void alDeslizarEnElDialogoDelMotorizadoUnaPlazaSeguidaDeUnaAlLadoNoOfreceAlLado() throws Exception {
        Principal principal = Anfitrion.entrar("ldual", "dual123");
        RecyclerView sector = rejilla(principal, 0);
        // Both next-to spaces are registered through the supervisor grid before switching maps;
        // the zone later lists them as 2-1 and 2-2.
        TarjetaTest.registrarAlado(principal, sector, 1, "20022222");
        Anfitrion.esperar(() -> sector.getAdapter().getItemCount() == 5);
        TarjetaTest.registrarAlado(principal, sector, 2, "20033333");
        principal.findViewById(R.id.navigation_motorizado).performClick();
        Anfitrion.esperar(() -> true);
        // En la zona las plazas de al lado van al final de su sector: ..., 4, 2-1, 2-2, ...
        RecyclerView plazas = rejilla(principal, 0);
        // Waits for the sixth cell to read 2-2, which shows the zone has loaded both next-to
        // spaces.
        Anfitrion.esperar(() -> plazas.getChildCount() > 5 && "2-2".equals(celda(plazas, 5, R.id.txt_numero_plaza)));
        // Position 3 is space 4. The zone's eight spaces plus the two next-to ones give ten pages.
        Dialog dialogo = tocar(plazas, 3);
        ViewPager paginas = dialogo.findViewById(R.id.viewpager_plaza);
        // Page 4 is the fifth entry, 2-1, in the zone order 1, 2, 3, 4, 2-1, 2-2.
        paginas.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        // 2-1, con tarjeta (8), y la siguiente es la 2-2
        assertEquals("5 / 10", texto(dialogo.getWindow().getDecorView(), R.id.txt_contador));
        assertTrue(visible(dialogo, R.id.btn_registrar_tarjeta));
        // Next-to registration is not offered when the following space is already a next-to space,
        // here 2-2.
        assertFalse(visible(dialogo, R.id.btn_registrar_alado));
    }

    @Test
    public void elDetalleMuestraTarjetaTiemposObservacionEHistorial() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        // Opens the detail of space 102 through the detail button of its dialog.
        DetallePlaza detalle = abrir(principal, tocar(rejilla(principal, 0), 1), R.id.btn_detalle_plaza, DetallePlaza.class);
        // Waits for a non-empty parking time before reading the other fields.
        Anfitrion.esperar(() -> !texto(detalle.getWindow().getDecorView(), R.id.txt_tiempo_parqueo).isEmpty());
        View raiz = detalle.getWindow().getDecorView();
        assertEquals("PBA-1234", texto(raiz, R.id.txt_placa));
        assertEquals("Av. Cevallos y Juan Montalvo", texto(raiz, R.id.txt_direccion));
        assertEquals("01:00:00", texto(raiz, R.id.txt_tiempo_parqueo));
        // Entry and exit times depend on the clock, so only their HH:mm shape is checked.
        assertTrue(texto(raiz, R.id.txt_hora_registro).matches("\\d\\d:\\d\\d"));
        assertTrue(texto(raiz, R.id.txt_hora_salida).matches("\\d\\d:\\d\\d"));
        assertEquals("Sin observaciones", texto(raiz, R.id.txt_observacion));

        RecyclerView historial = detalle.findViewById(R.id.recycler_historial);
        // Space 102 has exactly one history row, card 30012345.
        Anfitrion.esperar(() -> historial.getChildCount() == 1);
        assertEquals(View.VISIBLE, detalle.findViewById(R.id.cont_historial).getVisibility());
        assertEquals("30012345", texto(historial.getChildAt(0), R.id.txt_num_tarjeta));
    }

    @Test
    public void elDetalleDeUnaPlazaSancionadaMuestraSusMultasYNoDejaLiberar() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        // Position 2 is the sanctioned space 103.
        DetallePlaza detalle = abrir(principal, tocar(rejilla(principal, 0), 2), R.id.btn_detalle_plaza, DetallePlaza.class);
        RecyclerView multas = detalle.findViewById(R.id.recycler_sancion);
        // Waits for two fine rows, which matches the 2 Sanciones summary checked below.
        Anfitrion.esperar(() -> multas.getChildCount() == 2);
        View raiz = detalle.getWindow().getDecorView();
        assertEquals("TBC-0456", texto(raiz, R.id.txt_placa));
        assertEquals("2 Sanciones", texto(raiz, R.id.txt_observacion));
        assertEquals(View.VISIBLE, detalle.findViewById(R.id.cont_sancion).getVisibility());
        // A sanctioned space hides the release button in its detail.
        assertEquals(View.GONE, detalle.findViewById(R.id.btn_liberar_plaza).getVisibility());
    }

    @Test
    public void elDetalleDeUnaPlazaPorSancionarSinMultaNoQuedaEsperando() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        RecyclerView plazas = rejilla(principal, 0);
        // Sets space 101 to state 4 with plate XYZ-9876 directly on the server, with no fine
        // recorded.
        ServidorPrueba.post("/stub/plaza", "T=1&idPlaza=101&idEstadoPlaza=4&placa=XYZ-9876");
        // No manual refresh is made; the grid must pick up the server change by itself.
        Anfitrion.esperar(() -> "Sancionar".equals(celda(plazas, 0, R.id.txt_estado_plaza)));
        DetallePlaza detalle = abrir(principal, tocar(plazas, 0), R.id.btn_detalle_plaza, DetallePlaza.class);
        // Once no ProgressDialog is showing, the sanction container must stay hidden because there
        // are no fines.
        Anfitrion.esperar(() -> !esperando());
        assertEquals(View.GONE, detalle.findViewById(R.id.cont_sancion).getVisibility());
    }

    @Test
    public void liberarDesdeElDetalleCierraLaPantallaYLiberaLaPlaza() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        RecyclerView plazas = rejilla(principal, 0);
        DetallePlaza detalle = abrir(principal, tocar(plazas, 1), R.id.btn_detalle_plaza, DetallePlaza.class);
        Anfitrion.esperar(() -> !texto(detalle.getWindow().getDecorView(), R.id.txt_tiempo_parqueo).isEmpty());
        detalle.findViewById(R.id.btn_liberar_plaza).performClick();
        pulsar(aviso(), DialogInterface.BUTTON_POSITIVE);

        // isFinishing turns true when the detail screen closes itself after the release.
        Anfitrion.esperar(detalle::isFinishing);
        assertEquals("Plaza liberada correctamente", ShadowToast.getTextOfLatestToast());
        Anfitrion.esperar(() -> "Libre".equals(celda(plazas, 1, R.id.txt_estado_plaza)));
        assertEquals(1, estadoEnServidor(102));
    }

    @Test
    public void ocuparPlazaListaLosTiposDeRegistroDeEsaPlaza() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        // The occupy button on space 102 opens TipoRegistro labelled with number 2.
        TipoRegistro tipos = abrir(principal, tocar(rejilla(principal, 0), 1), R.id.btn_ocupar_plaza, TipoRegistro.class);
        assertEquals("2", texto(tipos.getWindow().getDecorView(), R.id.txt_num_plaza));
        RecyclerView lista = tipos.findViewById(R.id.recycler_tipo_registro);
        // Three registration types are listed, with prepaid card first.
        Anfitrion.esperar(() -> lista.getChildCount() == 3);
        assertEquals("Tarjeta prepago", texto(lista.getChildAt(0), R.id.txt_tipo));
    }

    @Test
    public void ocuparUnaPlazaSinPlacaNoDejaLaPantallaEsperando() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        // Space 101 has no plate; its type list must open without leaving a waiting dialog up.
        TipoRegistro tipos = abrir(principal, tocar(rejilla(principal, 0), 0), R.id.btn_ocupar_plaza, TipoRegistro.class);
        assertEquals("1", texto(tipos.getWindow().getDecorView(), R.id.txt_num_plaza));
        assertFalse(esperando());
    }

    @Test
    public void laNotificacionAbreConLosDatosDeLaPlazaConYSinPlaca() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        RecyclerView plazas = rejilla(principal, 0);
        // Runs once for free space 101 and once for 102, which has a plate.
        for (int posicion : new int[]{0, 1}) {
            // Clears the captured log so warnings from the previous pass are not counted again.
            ShadowLog.clear();
            RegistrarNotificacion notificacion = abrir(principal, tocar(plazas, posicion), R.id.btn_notificacion, RegistrarNotificacion.class);
            View raiz = notificacion.getWindow().getDecorView();
            assertEquals(String.valueOf(posicion + 1), texto(raiz, R.id.txt_num_plaza));
            assertEquals(posicion == 0 ? "Libre" : "Inicio parqueo tarjeta", texto(raiz, R.id.txt_estado));
            assertEquals("Av. Cevallos", texto(raiz, R.id.txt_calle_principal));
            // numPlaza se lee como el texto que es (un getInt daria 0 y el aviso de tipo del Bundle)
            for (ShadowLog.LogItem linea : ShadowLog.getLogs()) {
                // assertFalse shows the offending log message as its failure text.
                assertFalse(linea.msg, linea.type == Log.WARN && linea.msg.contains("numPlaza"));
            }
            // Finishes the notification screen so the next pass opens a new one.
            notificacion.finish();
        }
    }
}
