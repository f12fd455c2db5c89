/*
 * Robolectric tests of the screens reached from Principal: Sectores, HistorialPlaca, Recarga,
 * Referido, Perfil and Configuracion. Each runs against the stub server started in arrancar, after
 * logging in through Anfitrion.entrar. Search screens are driven by escribir and buscar, which
 * type into txt_buscador and tap home_speak. Results are awaited with Anfitrion.esperar and read
 * with helpers shared from PrincipalTest. ServidorPrueba.post changes server state, both on real
 * routes and on /stub routes that force failures or push sensor changes; sensor repeats a push
 * until the screen shows it.
 */
package com.solnevel.kparkingcontrolador;

import static com.solnevel.kparkingcontrolador.PrincipalTest.dialogo;
import static com.solnevel.kparkingcontrolador.PrincipalTest.esperando;
import static com.solnevel.kparkingcontrolador.PrincipalTest.fila;
import static com.solnevel.kparkingcontrolador.PrincipalTest.imagen;
import static com.solnevel.kparkingcontrolador.PrincipalTest.mensaje;
import static com.solnevel.kparkingcontrolador.PrincipalTest.menu;
import static com.solnevel.kparkingcontrolador.PrincipalTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.kparkingcontrolador.Clases.Configuracion;
import com.solnevel.kparkingcontrolador.Clases.HistorialPlaca;
import com.solnevel.kparkingcontrolador.Clases.Perfil;
import com.solnevel.kparkingcontrolador.Clases.Principal;
import com.solnevel.kparkingcontrolador.Clases.Recarga;
import com.solnevel.kparkingcontrolador.Clases.Referido;
import com.solnevel.kparkingcontrolador.Clases.Sectores;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PantallasTest {

    @Before
    public void arrancar() throws Exception {
        ServidorPrueba.iniciar();
    }

    /**
     * Looks the list up through whatever fragment holds R.id.frame on each call, so after the
     * Sectores result the current map list is read. It fails if that fragment or its view is
     * missing.
     */
    private static RecyclerView mapa(Principal principal) {
        return principal.getSupportFragmentManager().findFragmentById(R.id.frame).getView().findViewById(R.id.recycler_sector);
    }

    private static void escribir(Activity pantalla, String texto) {
        ((EditText) pantalla.findViewById(R.id.txt_buscador)).setText(texto);
    }

    /**
     * The home_speak view works as the search button once the text is set.
     */
    private static void buscar(Activity pantalla, String texto) {
        escribir(pantalla, texto);
        pantalla.findViewById(R.id.home_speak).performClick();
    }

    /**
     * Waits until the latest toast has exactly this text, so an earlier toast with other text does
     * not end the wait.
     */
    private static void esperarToast(String texto) throws Exception {
        Anfitrion.esperar(() -> texto.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Avisa un cambio de sensor como lo haria la plaza, hasta que la app lo muestra (la escucha se prende tras autenticarse). */
    private static void sensor(int idPlaza, int idEstadoPlazaCamara, BooleanSupplier mostrado) throws Exception {
        // Up to 100 posts, each followed by up to four 50 ms pauses with esperar: at most 100 × 4
        // × 50 ms = 20 s of sleeping. Both loops stop as soon as mostrado holds, and re-posting
        // covers a change sent before the app listens.
        for (int i = 0; i < 100 && !mostrado.getAsBoolean(); i++) {
            ServidorPrueba.post("/stub/plaza", "T=2&idPlaza=" + idPlaza + "&idEstadoPlazaCamara=" + idEstadoPlazaCamara);
            for (int j = 0; j < 4 && !mostrado.getAsBoolean(); j++) {
                Thread.sleep(50);
                Anfitrion.esperar(() -> true);
            }
        }
        // Fails here if the change never showed after every try.
        assertTrue(mostrado.getAsBoolean());
    }

    @Test
    public void sectoresActivaYDesactivaYElMapaSeRecarga() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        // Centro - Bolívar starts assigned: it is row 1 of 2 on the map and shows Desactivar in
        // Sectores, while Mercado Central shows Activar.
        fila(mapa(principal), 2, 1);
        menu(principal, R.id.nav_sectores);
        Sectores sectores = Anfitrion.abrir(principal, Sectores.class);
        RecyclerView lista = sectores.findViewById(R.id.recycler_sector);
        assertEquals("Centro - Cevallos", texto(fila(lista, 3, 0), R.id.txt_tipo));
        assertEquals("Desactivar", texto(fila(lista, 3, 1), R.id.txt_activar));
        View mercado = fila(lista, 3, 2);
        assertEquals("Mercado Central", texto(mercado, R.id.txt_tipo));
        assertEquals("Activar", texto(mercado, R.id.txt_activar));

        // Each click waits for its toast before the next, so the assign and unassign requests
        // never overlap.
        mercado.findViewById(R.id.txt_activar).performClick();
        esperarToast("Sector Mercado Central asignado");
        assertEquals("Desactivar", texto(fila(lista, 3, 2), R.id.txt_activar));
        fila(lista, 3, 1).findViewById(R.id.txt_activar).performClick();
        esperarToast("Sector Centro - Bolívar desasignado");
        assertEquals("Activar", texto(fila(lista, 3, 1), R.id.txt_activar));

        // A change leaves RESULT_OK. Robolectric does not hand the result to Principal by itself,
        // so receiveResult passes it on to trigger the map reload checked below.
        assertEquals(Activity.RESULT_OK, shadowOf(sectores).getResultCode());
        sectores.finish();
        shadowOf(principal).receiveResult(new Intent(principal, Sectores.class), shadowOf(sectores).getResultCode(), shadowOf(sectores).getResultIntent());
        RecyclerView sectoresMapa = mapa(principal);
        // After the reload, Mercado Central takes row 1, Centro - Cevallos stays at row 0 and
        // Centro - Bolívar is gone.
        Anfitrion.esperar(() -> sectoresMapa.findViewHolderForAdapterPosition(1) != null
                && "Mercado Central".equals(texto(sectoresMapa.findViewHolderForAdapterPosition(1).itemView, R.id.txt_sector)));
        assertEquals("Centro - Cevallos", texto(fila(sectoresMapa, 2, 0), R.id.txt_sector));
    }

    /** El supervisor abre Sectores desde el menu; devuelve su lista ya cargada. */
    private static RecyclerView abrirSectores() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        fila(mapa(principal), 2, 1);
        menu(principal, R.id.nav_sectores);
        RecyclerView lista = Anfitrion.abrir(principal, Sectores.class).findViewById(R.id.recycler_sector);
        // Reaching the third of three rows is what makes the returned list loaded.
        fila(lista, 3, 2);
        return lista;
    }

    @Test
    public void sectoresConUnaRespuestaDistintaDe1MuestraElMensaje() throws Exception {
        RecyclerView lista = abrirSectores();
        // Entretanto, desde otro lado (la central) le asignan Mercado Central y le quitan Centro - Bolivar.
        ServidorPrueba.post("/c/sector/asignarme", "idControlador=1&idSector=3");
        ServidorPrueba.post("/c/sector/desasignarme", "idControlador=1&idSector=2");
        fila(lista, 3, 2).findViewById(R.id.txt_activar).performClick();
        esperarToast("El sector Mercado Central ya está asignado");
        // esperando() must be false after each answer, so a rejected request does not leave the
        // screen waiting.
        assertFalse(esperando());
        fila(lista, 3, 1).findViewById(R.id.txt_activar).performClick();
        esperarToast("El sector Centro - Bolívar no está asignado");
        assertFalse(esperando());
    }

    @Test
    public void sectoresSiFallaAsignarODesasignarAvisaYNoQuedaEsperando() throws Exception {
        RecyclerView lista = abrirSectores();
        // Both routes are set to fail before either click, so each click gets its own failure
        // toast.
        ServidorPrueba.post("/stub/fallar", "ruta=/c/sector/asignarme");
        ServidorPrueba.post("/stub/fallar", "ruta=/c/sector/desasignarme");
        fila(lista, 3, 2).findViewById(R.id.txt_activar).performClick();
        esperarToast("No se pudo asignar el sector");
        assertFalse(esperando());
        fila(lista, 3, 1).findViewById(R.id.txt_activar).performClick();
        esperarToast("No se pudo desasignar el sector");
        assertFalse(esperando());
    }

    @Test
    public void sectoresSiFallaLaCargaAvisaYNoQuedaEsperando() throws Exception {
        // The failure is set before login, so the list request Sectores makes on opening is the
        // one that fails.
        ServidorPrueba.post("/stub/fallar", "ruta=/c/sector/listar");
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        menu(principal, R.id.nav_sectores);
        Anfitrion.abrir(principal, Sectores.class);
        esperarToast("No se pudo cargar los sectores");
        assertFalse(esperando());
    }

    @Test
    public void historialPorPlacaAliasYTarjeta() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        principal.findViewById(R.id.img_lista).performClick();
        HistorialPlaca historial = Anfitrion.abrir(principal, HistorialPlaca.class);
        RecyclerView lista = historial.findViewById(R.id.recycler_historial);

        // ch_placa selects plate search. The lower-case input still finds PBA-1234, with two
        // records: the active one first and the finished one second.
        historial.findViewById(R.id.ch_placa).performClick();
        buscar(historial, "pba-1234");
        View activa = fila(lista, 2, 0);
        assertEquals("PBA-1234", texto(activa, R.id.txt_placa_vehiculo));
        assertEquals("C02", texto(activa, R.id.txt_alias));
        assertEquals("Activo", texto(activa, R.id.txt_estado));
        View terminada = fila(lista, 2, 1);
        assertEquals("C01", texto(terminada, R.id.txt_alias));
        assertEquals("Finalizado", texto(terminada, R.id.txt_estado));
        // Times and date come out as the screen formats them; the supervisor field stays hidden on
        // these rows.
        assertEquals("09:15", texto(terminada, R.id.txt_hora_registro));
        assertEquals("09:44", texto(terminada, R.id.txt_hora_finalizacion));
        assertEquals("20 Mayo. 2024", texto(terminada, R.id.txt_fecha_registro));
        assertEquals(View.GONE, terminada.findViewById(R.id.txt_supervisor).getVisibility());

        // Checking alias unchecks placa and changes the hint, so only one search type is active at
        // a time.
        historial.findViewById(R.id.ch_alias).performClick();
        assertFalse(((CheckBox) historial.findViewById(R.id.ch_placa)).isChecked());
        assertEquals("Alias", ((EditText) historial.findViewById(R.id.txt_buscador)).getHint().toString());
        buscar(historial, "c03");
        assertEquals("TBC-0456", texto(fila(lista, 1, 0), R.id.txt_placa_vehiculo));

        historial.findViewById(R.id.ch_tarjeta).performClick();
        buscar(historial, "20098765");
        // A card search is expected to yield one row that shows the supervisor, ldual, with that
        // field visible.
        Anfitrion.esperar(() -> lista.getChildCount() == 1 && "ldual".equals(texto(lista.getChildAt(0), R.id.txt_supervisor)));
        assertEquals(View.VISIBLE, lista.getChildAt(0).findViewById(R.id.txt_supervisor).getVisibility());
        assertEquals("C01", texto(lista.getChildAt(0), R.id.txt_alias));
    }

    @Test
    public void historialSinDatoSinTipoOSinRegistrosLoDice() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        principal.findViewById(R.id.img_lista).performClick();
        HistorialPlaca historial = Anfitrion.abrir(principal, HistorialPlaca.class);
        // Blank data (spaces only) is rejected before the type is checked. With data but no box
        // checked, the screen asks for a type instead.
        buscar(historial, "  ");
        assertEquals("Ingrese el dato a consultar", ShadowToast.getTextOfLatestToast());
        buscar(historial, "PBA-1234");
        assertEquals("Seleccione el tipo de consulta", ShadowToast.getTextOfLatestToast());

        historial.findViewById(R.id.ch_placa).performClick();
        // An unknown plate shows the message, hides the list and clears the placa box.
        buscar(historial, "ZZZ-0000");
        Anfitrion.esperar(() -> historial.findViewById(R.id.txt_mensaje).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, historial.findViewById(R.id.recycler_historial).getVisibility());
        assertFalse(((CheckBox) historial.findViewById(R.id.ch_placa)).isChecked());
    }

    @Test
    public void recargaMuestraAlClienteEncontrado() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        menu(principal, R.id.nav_recarga);
        Recarga recarga = Anfitrion.abrir(principal, Recarga.class);
        // The search is by identity number; cont_info turns visible only when a client is found,
        // and the balance shows as "12.5".
        buscar(recarga, "1804567890");
        Anfitrion.esperar(() -> recarga.findViewById(R.id.cont_info).getVisibility() == View.VISIBLE);
        View info = recarga.findViewById(R.id.cont_info);
        assertEquals("María José Castro Pérez", texto(info, R.id.txt_nombres));
        assertEquals("1804567890", texto(info, R.id.txt_cedula));
        assertEquals("0981112233", texto(info, R.id.txt_celular));
        assertEquals("maria.castro@correo.example", texto(info, R.id.txt_correo));
        assertEquals("12.5", texto(info, R.id.txt_saldo));
    }

    @Test
    public void recargaSinCriterioOConUnDesconocidoLoDice() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        menu(principal, R.id.nav_recarga);
        Recarga recarga = Anfitrion.abrir(principal, Recarga.class);
        buscar(recarga, " ");
        assertEquals("Ingrese el criterio de búsqueda", ShadowToast.getTextOfLatestToast());
        // An unknown number gives a dialog naming the criterion, not a toast, and cont_info stays
        // hidden.
        buscar(recarga, "0999999999");
        Anfitrion.esperar(() -> dialogo() != null && dialogo().isShowing());
        assertEquals("No se encontró un usuario con el criterio 0999999999", mensaje(dialogo()));
        assertEquals(View.GONE, recarga.findViewById(R.id.cont_info).getVisibility());
    }

    @Test
    public void referidoListaLosCodigosDelControlador() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        menu(principal, R.id.nav_referido);
        Referido referido = Anfitrion.abrir(principal, Referido.class);
        RecyclerView codigos = referido.findViewById(R.id.recycler_referido);
        // Both referral codes of the controller appear, in the order the server returns them.
        assertEquals("ANA7K2Q", texto(fila(codigos, 2, 0), R.id.txtidcontrolador_id));
        assertEquals("ANA9P4M", texto(fila(codigos, 2, 1), R.id.txtidcontrolador_id));
    }

    @Test
    public void perfilMuestraElControladorYSuRol() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        menu(principal, R.id.nav_perfil);
        Perfil perfil = Anfitrion.abrir(principal, Perfil.class);
        // The labels are looked up from the window's decor view. A supervisor-only user sees the
        // supervisor section and not the courier one, and accept finishes the screen.
        assertEquals("Ana Lucía", texto(perfil.getWindow().getDecorView(), R.id.txt_nombre));
        assertEquals("Paredes Villacís", texto(perfil.getWindow().getDecorView(), R.id.txt_apellidos));
        assertEquals("0987654321", texto(perfil.getWindow().getDecorView(), R.id.txt_celular));
        assertEquals("ana.paredes@correo.example", texto(perfil.getWindow().getDecorView(), R.id.txt_correo));
        assertEquals(View.VISIBLE, perfil.findViewById(R.id.cont_supervisor).getVisibility());
        assertEquals(View.GONE, perfil.findViewById(R.id.cont_motorizado).getVisibility());
        perfil.findViewById(R.id.btn_aceptar).performClick();
        assertTrue(perfil.isFinishing());
    }

    @Test
    public void perfilConDosRolesMuestraAmbasSecciones() throws Exception {
        // ldual has both roles, so both sections are shown.
        Principal principal = Anfitrion.entrar("ldual", "dual123");
        menu(principal, R.id.nav_perfil);
        Perfil perfil = Anfitrion.abrir(principal, Perfil.class);
        assertEquals(View.VISIBLE, perfil.findViewById(R.id.cont_supervisor).getVisibility());
        assertEquals(View.VISIBLE, perfil.findViewById(R.id.cont_motorizado).getVisibility());
    }

    @Test
    public void configuracionApagaLosAnunciosYLoRecuerda() throws Exception {
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        // Tapping the Bolívar row opens its spaces. Waiting for 4 rows comes before sensor reads
        // row 1, the space whose state plaza 202 changes.
        View bolivar = fila(mapa(principal), 2, 1);
        bolivar.performClick();
        RecyclerView plazas = bolivar.findViewById(R.id.recycler_plazas);
        fila(plazas, 4, 1);
        // Con los anuncios prendidos (lo inicial), un cambio de sensor se anuncia.
        sensor(202, 3, () -> imagen(plazas.findViewHolderForAdapterPosition(1).itemView, R.id.img_estado_camara) == R.mipmap.sensoron);
        ShadowTextToSpeech voz = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("PlazaB02Ocupado por sensor", voz.getLastSpokenText());

        menu(principal, R.id.nav_configuracion);
        Configuracion configuracion = Anfitrion.abrir(principal, Configuracion.class);
        // Audio starts checked and one click turns it off. Reopening the screen shows it still
        // unchecked, so the setting outlives the activity.
        CheckBox audio = configuracion.findViewById(R.id.ch_audio);
        assertTrue(audio.isChecked());
        audio.performClick();
        configuracion.finish();
        menu(principal, R.id.nav_configuracion);
        Configuracion otraVez = Anfitrion.abrir(principal, Configuracion.class);
        assertFalse(((CheckBox) otraVez.findViewById(R.id.ch_audio)).isChecked());
        otraVez.finish();

        // Apagados, el cambio se muestra pero no se anuncia.
        voz.clearLastSpokenText();
        sensor(202, 2, () -> imagen(plazas.findViewHolderForAdapterPosition(1).itemView, R.id.img_estado_camara) == R.mipmap.sensoroff);
        assertNull(voz.getLastSpokenText());
    }
}
