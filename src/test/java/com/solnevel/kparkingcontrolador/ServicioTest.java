/*
 * Tests the background connection service against the test server: it starts with the login,
 * authenticates, shows the map the user's roles select, and carries spot changes pushed by the
 * server into the sector lists. It also speaks sensor changes only while audio is on, handles each
 * push once after reconnecting, survives pushes with no screen registered, and reports server
 * refusals to callers. VozGrabada replaces Robolectric's text-to-speech shadow to collect every
 * spoken text in one static list, cleared before each test. Server state is read from
 * /stub/estado: sesiones lists a controller's socket sessions, and waits compare it with a
 * snapshot taken before the action. Spots are found by walking the visible view tree for their
 * alias text.
 */
package com.solnevel.kparkingcontrolador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.solnevel.kparkingcontrolador.Clases.Configuracion;
import com.solnevel.kparkingcontrolador.Clases.FragmentMotorizado;
import com.solnevel.kparkingcontrolador.Clases.FragmentSupervisor;
import com.solnevel.kparkingcontrolador.Clases.Principal;
import com.solnevel.kparkingcontrolador.Servicio.ConexionServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServicioTest.VozGrabada.class)
public class ServicioTest {

    /** El texto a voz de Robolectric, que ademas junta lo dicho por todas las instancias de la app. */
    @Implements(TextToSpeech.class)
    public static class VozGrabada extends ShadowTextToSpeech {
        /**
         * Static so speech from any service or screen instance lands in one list; synchronized
         * because the test polls it while speak adds to it.
         */
        static final List<String> dichos = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        @Override
        protected int speak(CharSequence texto, int modo, Bundle parametros, String id) {
            dichos.add(texto.toString());
            // Delegating keeps Robolectric's own recording of spoken text working.
            return super.speak(texto, modo, parametros, id);
        }
    }

    @Before
    public void arrancar() throws Exception {
        ServidorPrueba.iniciar();
        // The list is static and outlives each test, so it is emptied here.
        VozGrabada.dichos.clear();
    }

    @Test
    public void elServicioArrancaConLaAppSeConectaYSeAutentica() throws Exception {
        // asupervisor authenticates as controller 1; entrar returns after a new session for it
        // appears on the server.
        entrar("asupervisor", "super123", 1);
        assertTrue(Anfitrion.servicio().isConnect());
    }

    @Test
    public void alConectarElServicioQuedaElMapaQueEligieronLosRoles() throws Exception {
        // mmotorizado is controller 2 and gets the motorcyclist map.
        Principal motorizado = entrar("mmotorizado", "moto123", 2);
        assertTrue(mapa(motorizado) instanceof FragmentMotorizado);

        // Con los dos roles, la pestaña elegida sigue en pantalla cuando Android vuelve a arrancar el
        // servicio (START_STICKY), que pide a Principal enlazarse otra vez.
        Principal dual = Anfitrion.entrar("ldual", "dual123");
        // A user with both roles starts on the supervisor map.
        assertTrue(mapa(dual) instanceof FragmentSupervisor);
        dual.findViewById(R.id.navigation_motorizado).performClick();
        Anfitrion.esperar(() -> mapa(dual) instanceof FragmentMotorizado);
        // Android restarts a sticky service with a null intent; startId 2 marks it as a later
        // start.
        Anfitrion.servicio().onStartCommand(null, 0, 2);
        Anfitrion.esperar(() -> true);
        assertTrue(mapa(dual) instanceof FragmentMotorizado);
        // The role label must follow the kept tab too.
        assertEquals("Motorizado", ((TextView) dual.findViewById(R.id.txt_rol)).getText().toString());
    }

    @Test
    public void losCambiosQueEmpujaElServidorSeVenEnElMapa() throws Exception {
        Principal principal = entrar("asupervisor", "super123", 1);
        abrirSector(principal, "Centro - Cevallos");
        String[][] cambios = {{"4", "Sancionar"}, {"5", "Multa pagada"}, {"7", "Libre por otra plaza"},
                {"8", "Inicio parqueo tarjeta"}, {"9", "Por sancionar"}, {"10", "Inicio parqueo por app"},
                {"11", "Fin parqueo cliente"}, {"14", "Candado motorizado"}, {"15", "Compra de tiempo"},
                {"1", "Libre"}};
        // Each pair is a pushed idEstadoPlaza and the label C01 must show; the list ends on 1 so
        // the spot is back to Libre.
        for (String[] cambio : cambios) {
            // T=1 pushes a spot state with a plate; T=2 and T=3 below push camera states instead.
            ServidorPrueba.post("/stub/plaza", "idPlaza=101&T=1&idEstadoPlaza=" + cambio[0] + "&placa=PBX-0101");
            // Waiting on each label before the next push checks every state, not just the last
            // one.
            Anfitrion.esperar(() -> cambio[1].equals(estadoEnPantalla(principal, "C01")));
        }
        // Camera state 3 turns the sensor icon to sensoron, and state 2 below turns it to
        // sensoroff.
        ServidorPrueba.post("/stub/plaza", "idPlaza=101&T=2&idEstadoPlazaCamara=3");
        Anfitrion.esperar(() -> sensorEnPantalla(principal, "C01") == R.mipmap.sensoron);
        ServidorPrueba.post("/stub/plaza", "idPlaza=101&T=3&idEstadoPlazaCamara=2");
        Anfitrion.esperar(() -> sensorEnPantalla(principal, "C01") == R.mipmap.sensoroff);
    }

    @Test
    public void losCambiosQueEmpujaElServidorSeVenEnLasPlazasFiltradas() throws Exception {
        Principal principal = entrar("asupervisor", "super123", 1);
        // With a filter applied to the sector, C01 must first be shown as Libre so the push is
        // checked against a visible row.
        PrincipalTest.filtrar(abrirSector(principal, "Centro - Cevallos"), 0);
        Anfitrion.esperar(() -> "Libre".equals(estadoEnPantalla(principal, "C01")));
        ServidorPrueba.post("/stub/plaza", "idPlaza=101&T=1&idEstadoPlaza=4&placa=PBX-0101");
        Anfitrion.esperar(() -> "Sancionar".equals(estadoEnPantalla(principal, "C01")));
        ServidorPrueba.post("/stub/plaza", "idPlaza=101&T=2&idEstadoPlazaCamara=3");
        Anfitrion.esperar(() -> sensorEnPantalla(principal, "C01") == R.mipmap.sensoron);
    }

    @Test
    public void unCambioDeSensorSeAnunciaSoloConElAudioEncendido() throws Exception {
        Principal principal = entrar("asupervisor", "super123", 1);
        abrirSector(principal, "Centro - Cevallos");
        ServidorPrueba.post("/stub/plaza", "idPlaza=101&T=2&idEstadoPlazaCamara=3");
        // The spoken text joins Plaza and the alias with no space, so the match is exact.
        Anfitrion.esperar(() -> VozGrabada.dichos.contains("PlazaC01Ocupado por sensor"));

        ((NavigationView) principal.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_configuracion, 0);
        Configuracion configuracion = Anfitrion.abrir(principal, Configuracion.class);
        // Audio was on, since the first change was spoken, so this click turns it off.
        configuracion.findViewById(R.id.ch_audio).performClick();
        configuracion.finish();
        // Cleared only now so speech from before the toggle is not counted.
        VozGrabada.dichos.clear();
        ServidorPrueba.post("/stub/plaza", "idPlaza=101&T=2&idEstadoPlazaCamara=2");
        // Waiting for the icon first makes sure the change was handled before checking that
        // nothing was spoken.
        Anfitrion.esperar(() -> sensorEnPantalla(principal, "C01") == R.mipmap.sensoroff);
        assertTrue(VozGrabada.dichos.isEmpty());
    }

    @Test
    public void trasUnaReconexionCadaAvisoSeAtiendeUnaSolaVez() throws Exception {
        entrar("asupervisor", "super123", 1);
        // Sessions and the speech count for one push are taken while the first connection is up.
        List<String> antes = sesiones(1);
        int porAviso = anuncios("idPlaza=101&T=2&idEstadoPlazaCamara=3");

        ServidorPrueba.post("/stub/cortar", "");
        // The wait ends when the service has authenticated again with a session not seen before
        // the cut.
        Anfitrion.esperar(() -> sesionNueva(1, antes));
        // Gives late or repeated handling time to show before the second count.
        Thread.sleep(500);
        // If one push were handled twice after reconnecting, this count would exceed porAviso,
        // e.g. 2 against 1.
        assertEquals(porAviso, anuncios("idPlaza=101&T=2&idEstadoPlazaCamara=2"));
    }

    @Test
    public void elMotorizadoVeLosCambiosDePlaza() throws Exception {
        Principal principal = entrar("mmotorizado", "moto123", 2);
        abrirSector(principal, "Zona Norte");
        ServidorPrueba.post("/stub/plaza", "idPlaza=102&T=1&idEstadoPlaza=7");
        Anfitrion.esperar(() -> "Libre por otra plaza".equals(estadoEnPantalla(principal, "C02")));
    }

    @Test
    public void unAvisoDeTarjetaQueLlegaAntesDeQueLaPantallaSeRegistreNoRompeElServicio() throws Exception {
        Principal principal = entrar("asupervisor", "super123", 1);
        abrirSector(principal, "Centro - Cevallos");
        // Failures on other threads don't fail the test by themselves, so they are collected
        // through the default handler.
        List<Throwable> fallos = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler antes = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((hilo, fallo) -> fallos.add(fallo));
        // Un servicio que Android vuelve a crear sin pantalla: se conecta y autentica, nadie se registra.
        List<String> sesiones = sesiones(1);
        // Built and created directly by Robolectric, so it runs alongside the service Principal
        // already uses.
        ConexionServer solo = Robolectric.buildService(ConexionServer.class).create().get();
        try {
            // Its own session must appear before the push so it receives the push too.
            Anfitrion.esperar(() -> sesionNueva(1, sesiones));
            Thread.sleep(500);
            // State 8 shows as Inicio parqueo tarjeta; the first service's screen must still
            // update.
            ServidorPrueba.post("/stub/plaza", "idPlaza=101&T=1&idEstadoPlaza=8&placa=PBX-0101");
            Anfitrion.esperar(() -> "Inicio parqueo tarjeta".equals(estadoEnPantalla(principal, "C01")));
            // Gives the extra service time to handle the push, and fail if it does, before the
            // check.
            Thread.sleep(500);
            assertTrue(fallos.toString(), fallos.isEmpty());
        } finally {
            // Closed and the handler restored in finally, so a failed assertion leaves neither
            // behind for the following tests.
            solo.cerrar();
            Thread.setDefaultUncaughtExceptionHandler(antes);
        }
    }

    @Test
    public void loQueElServidorRechazaNoSeDaPorHecho() throws Exception {
        entrar("asupervisor", "super123", 1);
        List<String> respuestas = Collections.synchronizedList(new ArrayList<>());
        // Spot 9999 is not in the server's data, so freeing it is refused; each callback records
        // estado and mensaje as one string.
        Anfitrion.servicio().emitLiberarPlaza(0, "99", 9999, 1, 1, (estado, mensaje) -> respuestas.add(estado + " " + mensaje));
        // Moving spot 101 to itself is refused; the answers may come in either order, hence
        // contains below.
        Anfitrion.servicio().emitCambioPlaza(1, 101, 101, "", 1, (estado, mensaje) -> respuestas.add(estado + " " + mensaje));
        Anfitrion.esperar(() -> respuestas.size() == 2);
        assertTrue(respuestas.toString(), respuestas.contains("-1 La plaza no existe"));
        assertTrue(respuestas.toString(), respuestas.contains("-1 Las plazas son la misma"));
    }

    /** Entra a la app y espera a que su servicio se autentique en el servidor con una sesion nueva. */
    private static Principal entrar(String usuario, String clave, int idControlador) throws Exception {
        // Sessions open before login are recorded so an older one is not taken for the new
        // connection.
        List<String> antes = sesiones(idControlador);
        Principal principal = Anfitrion.entrar(usuario, clave);
        Anfitrion.esperar(() -> sesionNueva(idControlador, antes));
        return principal;
    }

    private static boolean sesionNueva(int idControlador, List<String> antes) {
        List<String> ahora = sesiones(idControlador);
        // Whatever remains after removing the earlier sessions is new; an empty rest means no new
        // authentication yet.
        ahora.removeAll(antes);
        return !ahora.isEmpty();
    }

    /** Cuantas veces se anuncia un cambio de sensor que hace el servidor. */
    private static int anuncios(String cambio) throws Exception {
        // Counts from zero for this push only.
        VozGrabada.dichos.clear();
        ServidorPrueba.post("/stub/plaza", cambio);
        Anfitrion.esperar(() -> !VozGrabada.dichos.isEmpty());
        // One more second after the first announcement lets any repeated one arrive before
        // counting.
        Thread.sleep(1000);
        Anfitrion.esperar(() -> true);
        return VozGrabada.dichos.size();
    }

    /** Las sesiones de socket con las que el controlador esta conectado y autenticado en el servidor. */
    private static List<String> sesiones(int idControlador) {
        try {
            List<String> sesiones = new ArrayList<>();
            // A controller can hold several sessions at once, e.g. while a second service instance
            // is connected, so all are collected.
            JSONArray conectados = new JSONObject(ServidorPrueba.get("/stub/estado")).getJSONArray("conectados");
            for (int i = 0; i < conectados.length(); i++) {
                if (conectados.getJSONObject(i).getInt("idControlador") == idControlador) {
                    sesiones.add(conectados.getJSONObject(i).getString("sesion"));
                }
            }
            return sesiones;
        } catch (Exception e) {
            // Rethrown unchecked so sesionNueva, used in wait conditions, needs no throws clause.
            throw new AssertionError(e);
        }
    }

    private static Object mapa(Principal principal) {
        // The map is whichever fragment currently fills R.id.frame.
        return principal.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Toca la flecha del sector para desplegar sus plazas, como el usuario, y devuelve su tarjeta. */
    private static View abrirSector(Activity actividad, String sector) throws Exception {
        // Waits until the sector label is visible, then finds it again to use it.
        Anfitrion.esperar(() -> buscar(actividad.getWindow().getDecorView(), R.id.txt_sector, sector) != null);
        View tarjeta = buscar(actividad.getWindow().getDecorView(), R.id.txt_sector, sector);
        // Climbs from the label to the view that is a direct child of the RecyclerView, the
        // sector's whole card.
        while (!(tarjeta.getParent() instanceof RecyclerView)) {
            tarjeta = (View) tarjeta.getParent();
        }
        tarjeta.findViewById(R.id.imageViewExpand).performClick();
        // Advances the main looper by one second so the expansion and the spot rows it adds are
        // laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return tarjeta;
    }

    /** El estado que muestra en pantalla la plaza con ese alias, o null si no se ve. */
    private static String estadoEnPantalla(Activity actividad, String alias) {
        View plaza = plazaEnPantalla(actividad, alias);
        // null, not an exception, while the spot is hidden, so waits can keep polling.
        return plaza == null ? null : ((TextView) plaza.findViewById(R.id.txt_estado_plaza)).getText().toString();
    }

    /** El icono de sensor que muestra la plaza con ese alias. */
    private static int sensorEnPantalla(Activity actividad, String alias) {
        View plaza = plazaEnPantalla(actividad, alias);
        // Gives the resource the icon drawable was created from, compared with R.mipmap ids; 0
        // when the spot is not shown.
        return plaza == null ? 0 : shadowOf(((ImageView) plaza.findViewById(R.id.img_estado_camara)).getDrawable()).getCreatedFromResId();
    }

    private static View plazaEnPantalla(Activity actividad, String alias) {
        View texto = buscar(actividad.getWindow().getDecorView(), R.id.txt_alias_plaza, alias);
        // The alias label's parent is the spot row that also holds the state and camera views.
        return texto == null ? null : (View) texto.getParent();
    }

    private static View buscar(View vista, int id, String texto) {
        // Hidden views and their children are skipped, so a collapsed sector or a covered screen
        // doesn't match.
        if (!vista.isShown()) {
            return null;
        }
        // The id is checked first so only a view with that id is cast to TextView.
        if (vista.getId() == id && texto.contentEquals(((TextView) vista).getText())) {
            return vista;
        }
        // Depth first in child order; the first match is returned.
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                View encontrada = buscar(((ViewGroup) vista).getChildAt(i), id, texto);
                if (encontrada != null) {
                    return encontrada;
                }
            }
        }
        return null;
    }
}
