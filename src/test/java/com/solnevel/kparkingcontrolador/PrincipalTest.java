/*
 * Tests the main screen after login under Robolectric: the supervisor's sector list, the
 * motorcyclist's zone list, the space grids and their icons, the search box and the state filter,
 * reloads, server failures, the two-role bottom bar, and the exit and logout paths. Each test logs
 * in with a seeded user through Anfitrion.entrar and then reads views through small static
 * helpers. fila waits for a list to show exactly n rows, texto and imagen read a view's text and
 * drawable resource, and dialogo, mensaje and esperando inspect the dialogs Robolectric has
 * recorded. Server state is changed mid-test by ServidorPrueba posts to stub routes and to the
 * app's own sector routes.
 */
package com.solnevel.kparkingcontrolador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solnevel.kparkingcontrolador.Clases.DialogRegistroPlaza;
import com.solnevel.kparkingcontrolador.Clases.FragmentMotorizado;
import com.solnevel.kparkingcontrolador.Clases.FragmentSupervisor;
import com.solnevel.kparkingcontrolador.Clases.Login;
import com.solnevel.kparkingcontrolador.Clases.Principal;
import com.solnevel.kparkingcontrolador.Response.ResponseLogin;
import com.solnevel.kparkingcontrolador.Servicio.ConexionServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs with Robolectric's default screen, while PlazaTest pins a 360x640 dp one.
 */
@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {

    /**
     * Every test starts from ServidorPrueba.iniciar, the same as in PlazaTest.
     */
    @Before
    public void arrancar() throws Exception {
        ServidorPrueba.iniciar();
    }

    /** Espera a que la lista muestre n filas y devuelve la fila i. */
    static View fila(RecyclerView lista, int n, int i) throws Exception {
        // Both the adapter count and the laid-out child count must equal n, so a list that is
        // still drawing does not pass. For example, fila(lista, 4, 3) waits for four rows and
        // returns the fourth.
        Anfitrion.esperar(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == n && lista.getChildCount() == n);
        // The row is looked up by adapter position, not by child index.
        return lista.findViewHolderForAdapterPosition(i).itemView;
    }

    static String texto(View vista, int id) {
        // Throws ClassCastException if id is not a TextView.
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    static int imagen(View vista, int id) {
        // Gives the resource id that Robolectric's drawable shadow recorded, so it compares
        // directly with R.drawable and R.mipmap ids.
        return shadowOf(((ImageView) vista.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** El ultimo AlertDialog mostrado (el de espera no cuenta). */
    static AlertDialog dialogo() {
        // Returns null when the latest dialog is not an androidx AlertDialog, for example a
        // platform ProgressDialog.
        return ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    /** Si queda a la vista un aviso de espera. */
    static boolean esperando() {
        // Scans every dialog shown so far, not just the latest, so a ProgressDialog still showing
        // under a later alert is found.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    static String mensaje(AlertDialog dialogo) {
        return ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Fires the drawer item through the NavigationView menu without opening the drawer.
     */
    static void menu(Principal principal, int id) {
        ((NavigationView) principal.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    private static Fragment mapa(Principal principal) {
        // The current map is whichever fragment sits in R.id.frame; the role switch replaces it.
        return principal.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private static RecyclerView sectores(Principal principal) {
        return mapa(principal).getView().findViewById(R.id.recycler_sector);
    }

    private static EditText buscador(Principal principal) {
        return mapa(principal).getView().findViewById(R.id.txt_buscador);
    }

    /** Entra y abre otra pantalla principal con el login guardado sin id de controlador. */
    private static Principal sinIdDeControlador(String usuario, String clave) throws Exception {
        Principal principal = Anfitrion.entrar(usuario, clave);
        Anfitrion.esperar(() -> !esperando());
        Gson gson = new Gson();
        // Converts the saved login to a Gson tree so the single nested field c.idControlador can
        // be set to 0 without building a ResponseLogin by hand.
        JsonObject login = gson.toJsonTree(principal.obtenerPreferenciaLoginUsuario(principal)).getAsJsonObject();
        login.getAsJsonObject("c").addProperty("idControlador", 0);
        // Saves the edited login so the next Principal reads a controller id of 0.
        principal.guardarPreferenciaLoginUsuario(gson.fromJson(login, ResponseLogin.class));
        // Android no deja soltar un servicio que la pantalla no enlazo.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true);
        // The second Principal starts from the first one's context and reads the edited
        // preference.
        Principal otra = Anfitrion.iniciar(Principal.class, new Intent(principal, Principal.class));
        Anfitrion.esperar(() -> true);
        return otra;
    }

    /** Despliega la tarjeta del sector y devuelve su cuadricula de plazas. */
    private static RecyclerView desplegar(View tarjeta) throws Exception {
        // Clicks the card itself, and returns the grid once linearLayoutDetails is visible.
        tarjeta.performClick();
        Anfitrion.esperar(() -> tarjeta.findViewById(R.id.linearLayoutDetails).getVisibility() == View.VISIBLE);
        return tarjeta.findViewById(R.id.recycler_plazas);
    }

    /** Lleva la lista hasta la tarjeta del sector y la devuelve. */
    private static View tarjeta(RecyclerView sectores, int i) throws Exception {
        // Scrolls so the card is bound before its holder is requested.
        sectores.scrollToPosition(i);
        Anfitrion.esperar(() -> sectores.findViewHolderForAdapterPosition(i) != null);
        return sectores.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Abre el filtro de la tarjeta y elige la opcion. */
    static void filtrar(View tarjeta, int opcion) throws Exception {
        tarjeta.findViewById(R.id.image_filtro).performClick();
        // getListView fails with NullPointerException if the filter did not open an androidx
        // AlertDialog.
        ListView lista = dialogo().getListView();
        // Clicks the option by index, passing opcion as both position and id.
        lista.performItemClick(lista.getChildAt(opcion), opcion, opcion);
        Anfitrion.esperar(() -> true);
    }

    @Test
    public void elSupervisorVeSusSectoresConPlazasEstadosPlacasEIconos() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        assertEquals("Supervisor", texto(principal.findViewById(R.id.toolbar), R.id.txt_rol));
        assertTrue(mapa(principal) instanceof FragmentSupervisor);
        RecyclerView sectores = sectores(principal);
        // The supervisor has two sectors; row 0 is Cevallos.
        View cevallos = fila(sectores, 2, 0);
        assertEquals("Sectores Asignados", texto(mapa(principal).getView(), R.id.lbl_sector));
        assertEquals("Centro - Cevallos", texto(cevallos, R.id.txt_sector));
        assertEquals("Centro - Bolívar", texto(fila(sectores, 2, 1), R.id.txt_sector));

        RecyclerView plazas = desplegar(cevallos);
        // Row 0 is the free space 101, with the free car icon and sensoroff.
        View libre = fila(plazas, 4, 0);
        assertEquals("1", texto(libre, R.id.txt_numero_plaza));
        assertEquals("Libre", texto(libre, R.id.txt_estado_plaza));
        assertEquals("C01", texto(libre, R.id.txt_alias_plaza));
        assertEquals("", texto(libre, R.id.txt_placa));
        assertEquals(R.drawable.libre_controlador_carro, imagen(libre, R.id.img_plaza));
        assertEquals(R.mipmap.sensoroff, imagen(libre, R.id.img_estado_camara));
        View tarjeta = fila(plazas, 4, 1);
        assertEquals("Inicio parqueo tarjeta", texto(tarjeta, R.id.txt_estado_plaza));
        assertEquals("PBA-1234", texto(tarjeta, R.id.txt_placa));
        assertEquals(R.drawable.ic_ocupado_ocho_car, imagen(tarjeta, R.id.img_plaza));
        assertEquals(R.mipmap.sensoron, imagen(tarjeta, R.id.img_estado_camara));
        // Row 3 is the crosswalk space 104, and its camera icon is hidden entirely.
        View pasoCebra = fila(plazas, 4, 3);
        assertEquals(R.drawable.paso_cebra, imagen(pasoCebra, R.id.img_plaza));
        assertEquals(View.GONE, pasoCebra.findViewById(R.id.img_estado_camara).getVisibility());
    }

    @Test
    public void elMotorizadoVeSusZonas() throws Exception {
        Principal principal = Anfitrion.entrar("mmotorizado", "moto123");
        assertEquals("Motorizado", texto(principal.findViewById(R.id.toolbar), R.id.txt_rol));
        assertTrue(mapa(principal) instanceof FragmentMotorizado);
        RecyclerView zonas = sectores(principal);
        View norte = fila(zonas, 2, 0);
        assertEquals("Zona Norte", texto(norte, R.id.txt_sector));
        assertEquals("Zona Sur", texto(fila(zonas, 2, 1), R.id.txt_sector));
        // La Zona Norte junta las plazas de los sectores Cevallos y Bolivar.
        RecyclerView plazas = desplegar(norte);
        // Row 4 of eight is the first Bolívar space, B01, after the four Cevallos spaces.
        assertEquals("B01", texto(fila(plazas, 8, 4), R.id.txt_alias_plaza));
        assertEquals("Inicio parqueo por app", texto(fila(plazas, 8, 4), R.id.txt_estado_plaza));
    }

    @Test
    public void sinIdDeControladorSeCierraSinQuedarEsperando() throws Exception {
        // With a controller id of 0 the supervisor screen finishes itself and leaves no waiting
        // dialog.
        Principal principal = sinIdDeControlador("asupervisor", "super123");
        assertTrue(principal.isFinishing());
        assertFalse(esperando());
    }

    @Test
    public void sinIdDeControladorElMotorizadoNoQuedaEsperando() throws Exception {
        // The motorcyclist screen stays open on its map even without a controller id.
        Principal principal = sinIdDeControlador("mmotorizado", "moto123");
        assertTrue(mapa(principal) instanceof FragmentMotorizado);
        assertFalse(esperando());
    }

    @Test
    public void siFallaLaCargaDelSupervisorAvisaYNoQuedaEsperando() throws Exception {
        // Makes the server fail the sector-load route, so the app must alert and drop its spinner.
        ServidorPrueba.post("/stub/fallar", "ruta=/c/sector/obtener");
        Anfitrion.entrar("asupervisor", "super123");
        Anfitrion.esperar(() -> dialogo() != null && dialogo().isShowing());
        assertEquals("No se pudo cargar los sectores", mensaje(dialogo()));
        assertFalse(esperando());
    }

    @Test
    public void siFallaLaCargaDelMotorizadoElBuscadorSigue() throws Exception {
        // Fails the zone route; the search results container must still appear on the empty map.
        ServidorPrueba.post("/stub/fallar", "ruta=/c/sector/consultar");
        Principal principal = Anfitrion.entrar("mmotorizado", "moto123");
        Anfitrion.esperar(() -> !esperando());
        buscador(principal).setText("b0");
        Anfitrion.esperar(() -> true);
        assertEquals(View.VISIBLE, mapa(principal).getView().findViewById(R.id.cont_buscador).getVisibility());
    }

    @Test
    public void conDosRolesLaBarraInferiorCambiaDeMapa() throws Exception {
        // ldual has one sector and one zone, so each list shows a single row and the label is
        // singular.
        Principal principal = Anfitrion.entrar("ldual", "dual123");
        assertTrue(mapa(principal) instanceof FragmentSupervisor);
        assertEquals("Centro - Cevallos", texto(fila(sectores(principal), 1, 0), R.id.txt_sector));
        assertEquals("Sector Asignado", texto(mapa(principal).getView(), R.id.lbl_sector));

        principal.findViewById(R.id.navigation_motorizado).performClick();
        // Waits for the fragment swap before reading the role label.
        Anfitrion.esperar(() -> mapa(principal) instanceof FragmentMotorizado);
        assertEquals("Motorizado", texto(principal.findViewById(R.id.toolbar), R.id.txt_rol));
        assertEquals("Zona Norte", texto(fila(sectores(principal), 1, 0), R.id.txt_sector));

        principal.findViewById(R.id.navigation_supervisor).performClick();
        Anfitrion.esperar(() -> mapa(principal) instanceof FragmentSupervisor);
        assertEquals("Supervisor", texto(principal.findViewById(R.id.toolbar), R.id.txt_rol));
        assertEquals("Centro - Cevallos", texto(fila(sectores(principal), 1, 0), R.id.txt_sector));
    }

    @Test
    public void actualizarVuelveACargarElMapa() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        // Waits for the first load of two sectors before the server change.
        fila(sectores(principal), 2, 0);
        // Desde otro lado (la central) le asignan un sector mas.
        ServidorPrueba.post("/c/sector/asignarme", "idControlador=1&idSector=3");
        // After the refresh the list must hold three sectors, with the new one last.
        principal.findViewById(R.id.img_actualizar).performClick();
        assertEquals("Mercado Central", texto(fila(sectores(principal), 3, 2), R.id.txt_sector));
    }

    @Test
    public void elBuscadorAcotaLasPlazasDeTodosLosSectores() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        View vista = mapa(principal).getView();
        fila(sectores(principal), 2, 0);
        EditText buscador = vista.findViewById(R.id.txt_buscador);
        // Typing b0 shows as B0 and swaps the sector cards for one flat result list across all
        // sectors.
        buscador.setText("b0");
        assertEquals("B0", buscador.getText().toString());
        assertEquals(View.VISIBLE, vista.findViewById(R.id.cont_buscador).getVisibility());
        assertEquals(View.GONE, vista.findViewById(R.id.cont_sector).getVisibility());
        RecyclerView resultados = vista.findViewById(R.id.recycler_buscador);
        assertEquals("B01", texto(fila(resultados, 4, 0), R.id.txt_alias_plaza));
        assertEquals("B04", texto(fila(resultados, 4, 3), R.id.txt_alias_plaza));

        // The search also matches state text, so por sancionar finds only B03.
        buscador.setText("por sancionar");
        assertEquals("B03", texto(fila(resultados, 1, 0), R.id.txt_alias_plaza));

        // An empty query brings back the sector cards.
        buscador.setText("");
        assertEquals(View.VISIBLE, vista.findViewById(R.id.cont_sector).getVisibility());
        assertEquals(View.GONE, vista.findViewById(R.id.cont_buscador).getVisibility());
    }

    @Test
    public void unToqueAntesDeQueSeRedibujeLaBusquedaNoHaceNada() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        View vista = mapa(principal).getView();
        fila(sectores(principal), 2, 0);
        EditText buscador = vista.findViewById(R.id.txt_buscador);
        buscador.setText("b0");
        RecyclerView resultados = vista.findViewById(R.id.recycler_buscador);
        // Keeps a reference to the B01 row from the first query.
        View b01 = fila(resultados, 4, 0);
        buscador.setText("por sancionar");
        // Clicking that row after the query changed must not open a space dialog.
        b01.performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof DialogRegistroPlaza);
        assertEquals("B03", texto(fila(resultados, 1, 0), R.id.txt_alias_plaza));
    }

    @Test
    public void elBuscadorSigueFuncionandoTrasRegistrarAlLado() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        // Adds 2-1 beside Cevallos space 102 through the supervisor grid.
        TarjetaTest.registrarAlado(principal, PlazaTest.rejilla(principal, 0), 1, "20022222");
        View vista = mapa(principal).getView();
        ((EditText) vista.findViewById(R.id.txt_buscador)).setText("c0");
        // The five C0 results put 2-1 at index 2, right after its parent 102, with the same C02
        // alias.
        View alLado = fila(vista.findViewById(R.id.recycler_buscador), 5, 2);
        assertEquals("2-1", texto(alLado, R.id.txt_numero_plaza));
        assertEquals("C02", texto(alLado, R.id.txt_alias_plaza));
    }

    @Test
    public void recargarConElBuscadorAbiertoTrasUnaCargaSinSectoresLosMuestra() throws Exception {
        // Both sectors are unassigned before login, so the first load ends in the no-sectors
        // alert.
        ServidorPrueba.post("/c/sector/desasignarme", "idControlador=1&idSector=1");
        ServidorPrueba.post("/c/sector/desasignarme", "idControlador=1&idSector=2");
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        Anfitrion.esperar(() -> dialogo() != null && dialogo().isShowing());
        // Sector 2 is reassigned, and the reload then runs while the search box still holds b0.
        ServidorPrueba.post("/c/sector/asignarme", "idControlador=1&idSector=2");
        buscador(principal).setText("b0");
        principal.findViewById(R.id.img_actualizar).performClick();
        Anfitrion.esperar(() -> sectores(principal).getAdapter() != null);
        // Clearing the search must show the reloaded single sector, Bolívar.
        buscador(principal).setText("");
        assertEquals("Centro - Bolívar", texto(fila(sectores(principal), 1, 0), R.id.txt_sector));
    }

    @Test
    public void agregarAlLadoEnElMotorizadoPoneLaPlazaJuntoALaSuya() throws Exception {
        Principal principal = Anfitrion.entrar("mmotorizado", "moto123");
        RecyclerView plazas = desplegar(fila(sectores(principal), 2, 0));
        fila(plazas, 8, 0);
        ((FragmentMotorizado) mapa(principal)).agregarPlazaAlado("PCD-5678", "1-1", 99, 7, 0);
        // The grid grows from 8 to 9 cells, and the new cell sits at row 1, right after space 1.
        View alLado = fila(plazas, 9, 1);
        assertEquals("1-1", texto(alLado, R.id.txt_numero_plaza));
        assertEquals("PCD-5678", texto(alLado, R.id.txt_placa));
    }

    @Test
    public void elFiltroDeEstadoAcotaLasPlazasDelSector() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        View cevallos = fila(sectores(principal), 2, 0);
        RecyclerView plazas = desplegar(cevallos);
        fila(plazas, 4, 0);
        // Option 1 keeps two of the four Cevallos spaces, C01 and C04, and the total label reads
        // 2.
        filtrar(cevallos, 1);
        assertEquals("Total resultados: 2", texto(cevallos, R.id.txt_num_filtro));
        RecyclerView filtradas = cevallos.findViewById(R.id.recycler_plazas);
        assertEquals("C01", texto(fila(filtradas, 2, 0), R.id.txt_alias_plaza));
        assertEquals("C04", texto(fila(filtradas, 2, 1), R.id.txt_alias_plaza));
    }

    @Test
    public void elFiltroDeUnSectorUsaSusPlazasAunqueOtroSeDesplegoDespues() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        // Expands Cevallos and then Bolívar, so filtering Cevallos afterwards must still use
        // Cevallos spaces, not the last grid expanded.
        PlazaTest.rejilla(principal, 0);
        PlazaTest.rejilla(principal, 1);
        View cevallos = tarjeta(sectores(principal), 0);
        filtrar(cevallos, 1);
        RecyclerView filtradas = cevallos.findViewById(R.id.recycler_plazas);
        assertEquals("C01", texto(fila(filtradas, 2, 0), R.id.txt_alias_plaza));
        assertEquals("C04", texto(fila(filtradas, 2, 1), R.id.txt_alias_plaza));
    }

    @Test
    public void elFiltroDeUnaZonaUsaSusPlazasAunqueOtraSeDesplegoDespues() throws Exception {
        Principal principal = Anfitrion.entrar("mmotorizado", "moto123");
        PlazaTest.rejilla(principal, 0);
        PlazaTest.rejilla(principal, 1);
        View norte = tarjeta(sectores(principal), 0);
        // Option 0 keeps all eight spaces of Zona Norte, starting with C01.
        filtrar(norte, 0);
        assertEquals("Total resultados: 8", texto(norte, R.id.txt_num_filtro));
        assertEquals("C01", texto(fila(norte.findViewById(R.id.recycler_plazas), 8, 0), R.id.txt_alias_plaza));
    }

    @Test
    public void sinSectoresAsignadosAvisaConElMensajeDelServidor() throws Exception {
        // With no sectors left, the server's message must appear both in an alert and in the map's
        // message container.
        ServidorPrueba.post("/c/sector/desasignarme", "idControlador=1&idSector=1");
        ServidorPrueba.post("/c/sector/desasignarme", "idControlador=1&idSector=2");
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        Anfitrion.esperar(() -> dialogo() != null && dialogo().isShowing());
        assertEquals("No tiene sectores asignados", mensaje(dialogo()));
        assertEquals(View.VISIBLE, mapa(principal).getView().findViewById(R.id.cont_mensaje).getVisibility());
    }

    @Test
    public void cerrarSesionVuelveAlLoginYBorraElLogin() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        // Logout asks first. Yes must start Login, finish the screen, clear the saved login's c
        // part and stop ConexionServer.
        menu(principal, R.id.nav_sesion);
        assertEquals("¿Está seguro de cerrar sesión?", mensaje(dialogo()));
        dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Anfitrion.esperar(() -> true);
        assertEquals(Login.class.getName(), shadowOf(principal).getNextStartedActivity().getComponent().getClassName());
        assertTrue(principal.isFinishing());
        assertNull(principal.obtenerPreferenciaLoginUsuario(principal).getC());
        assertEquals(ConexionServer.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void salirCierraLaPantallaPrincipal() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        menu(principal, R.id.nav_salir);
        assertEquals("¿Está seguro de desea salir?", mensaje(dialogo()));
        dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Anfitrion.esperar(() -> true);
        assertTrue(principal.isFinishing());
    }

    @Test
    public void alSalirLaPantallaSueltaElServicioYSuAviso() throws Exception {
        Anfitrion.entrar("asupervisor", "super123");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Records the service bindings and servicioDeFondo receivers left by the logged-in screen
        // as a baseline.
        int enlaces = app.getBoundServiceConnections().size();
        int avisos = app.getReceiversForIntent(new Intent("servicioDeFondo")).size();
        // A second Principal is built, exited through the menu and driven to destroy; both counts
        // must then return to the baseline.
        ActivityController<Principal> pantalla = Robolectric.buildActivity(Principal.class).setup();
        Anfitrion.esperar(() -> true);
        menu(pantalla.get(), R.id.nav_salir);
        dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lo que hace Android con la pantalla que termino.
        pantalla.pause().stop().destroy();
        assertEquals(enlaces, app.getBoundServiceConnections().size());
        assertEquals(avisos, app.getReceiversForIntent(new Intent("servicioDeFondo")).size());
    }

    @Test
    public void lasTeclasDeVolumenQuedanParaAndroid() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        // onKeyDown must return false for volume up so the system still handles the key, and no
        // alert may appear.
        assertFalse(principal.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertNull(dialogo());
    }

    @Test
    public void responderNoDejaLaSesionYLaPantalla() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        // Back asks to exit. Answering no, and then no to logout, must leave the screen open,
        // start nothing and keep controller id 1.
        principal.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("¿Está seguro de desea salir?", mensaje(dialogo()));
        dialogo().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        menu(principal, R.id.nav_sesion);
        dialogo().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Anfitrion.esperar(() -> true);
        assertFalse(principal.isFinishing());
        assertNull(shadowOf(principal).getNextStartedActivity());
        assertEquals(1, principal.obtenerPreferenciaLoginUsuario(principal).getC().getIdControlador());
    }
}
