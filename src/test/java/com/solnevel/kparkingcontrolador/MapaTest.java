/*
 * Robolectric tests of MapaMotorizado, run against the stub server started in arrancar.
 * irAPrimeraPlaza logs in as ldual, switches to the courier tab, opens the first zone and its
 * first space, and taps "Ir a plaza" to reach the map activity. The tests read its labels and walk
 * its overlays through capas. They also feed locations to its private Gps by reflection, answer
 * its location permission request, and revoke the Mapbox token on the server to see the tile
 * source fall back to MAPNIK.
 */
package com.solnevel.kparkingcontrolador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.kparkingcontrolador.Clases.MapaMotorizado;
import com.solnevel.kparkingcontrolador.Clases.Principal;
import com.solnevel.kparkingcontrolador.Utiles.Gps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** El mapa del motorizado: "Ir a plaza" en DialogIrPlaza abre MapaMotorizado. */
@RunWith(RobolectricTestRunner.class)
public class MapaTest {

    /** La primera plaza de la Zona Norte en la semilla del backend. */
    private static final double LATITUD_PLAZA = -1.241020, LONGITUD_PLAZA = -78.628150;

    /**
     * Only the server is started here; each test logs in and navigates itself through
     * irAPrimeraPlaza.
     */
    @Before
    public void arrancar() throws Exception {
        ServidorPrueba.iniciar();
    }

    /**
     * ldual (supervisor y motorizado) entra, toca "Motorizado" en la barra inferior, abre su
     * primera zona, toca su primera plaza y en el dialogo "Ir a plaza".
     */
    private MapaMotorizado irAPrimeraPlaza() throws Exception {
        Principal principal = Anfitrion.entrar("ldual", "dual123");
        principal.findViewById(R.id.navigation_motorizado).performClick();
        FragmentManager fragmentos = principal.getSupportFragmentManager();
        // A fragment can be found by tag before its view is created, so the wait needs both to be
        // non-null before getView is used below.
        Anfitrion.esperar(() -> fragmentos.findFragmentByTag("FragmentMotorizado") != null
                && fragmentos.findFragmentByTag("FragmentMotorizado").getView() != null);
        RecyclerView zonas = fragmentos.findFragmentByTag("FragmentMotorizado").getView().findViewById(R.id.recycler_sector);
        // Zones come from the server; the first row must exist before it can be clicked.
        Anfitrion.esperar(() -> zonas.getChildCount() > 0);
        zonas.getChildAt(0).performClick();
        // The spaces list sits inside the clicked zone row and fills only after the click, so it
        // is waited for separately.
        RecyclerView plazas = zonas.getChildAt(0).findViewById(R.id.recycler_plazas);
        Anfitrion.esperar(() -> plazas.getChildCount() > 0);
        plazas.getChildAt(0).performClick();
        // The dialog opened by tapping the space is the latest one; its button starts the map
        // activity, which abrir returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ir_plaza).performClick();
        return Anfitrion.abrir(principal, MapaMotorizado.class);
    }

    private static String texto(MapaMotorizado mapa, int id) {
        return ((TextView) mapa.findViewById(id)).getText().toString();
    }

    /**
     * Keeps the map's overlays of one type in list order. The tests rely on that order: the space
     * marker is at index 0 and the position marker at index 1.
     */
    private static <T extends Overlay> List<T> capas(MapaMotorizado mapa, Class<T> tipo) {
        List<T> lista = new ArrayList<>();
        for (Overlay capa : ((MapView) mapa.findViewById(R.id.openmapview)).getOverlays()) {
            if (tipo.isInstance(capa)) {
                lista.add(tipo.cast(capa));
            }
        }
        return lista;
    }

    /**
     * With a tolerance of 1e-9 degrees the point must carry the very values that were set, not
     * just nearby ones.
     */
    private static void assertPunto(double latitud, double longitud, GeoPoint punto) {
        assertEquals(latitud, punto.getLatitude(), 1e-9);
        assertEquals(longitud, punto.getLongitude(), 1e-9);
    }

    @Test
    public void irAPlazaAbreElMapaConLosDatosYElMarcadorDeLaPlaza() throws Exception {
        MapaMotorizado mapa = irAPrimeraPlaza();

        assertEquals("Zona Norte", texto(mapa, R.id.txt_zona));
        assertEquals("1", texto(mapa, R.id.txt_numero));
        assertEquals("Libre", texto(mapa, R.id.txt_estado));
        assertEquals("Av. Cevallos", texto(mapa, R.id.txt_principal));
        assertEquals("Juan Montalvo", texto(mapa, R.id.txt_secundaria));
        List<Marker> marcadores = capas(mapa, Marker.class);
        // Before any location arrives, the only marker is the space's, titled with its number.
        assertEquals(1, marcadores.size());
        assertEquals("1", marcadores.get(0).getTitle());
        assertPunto(LATITUD_PLAZA, LONGITUD_PLAZA, marcadores.get(0).getPosition());
    }

    @Test
    public void cadaUbicacionPoneMiPosicionYLaRutaHastaLaPlaza() throws Exception {
        // Permission is granted before the map opens, unlike siNiegaLaUbicacionNoSeLaVuelvePedir,
        // where the map asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapaMotorizado mapa = irAPrimeraPlaza();
        // Reads the private field named "gps" by reflection; renaming that field in MapaMotorizado
        // breaks this test.
        Field campo = MapaMotorizado.class.getDeclaredField("gps");
        campo.setAccessible(true);
        Gps gps = (Gps) campo.get(mapa);
        LocationManager ubicaciones = (LocationManager) mapa.getSystemService(Context.LOCATION_SERVICE);

        // Two positions in turn check that a new location replaces the previous marker and route
        // instead of adding to them.
        double[][] posiciones = {{-1.240500, -78.629000}, {-1.240800, -78.628600}};
        for (double[] p : posiciones) {
            // Lo que harian el GPS del telefono y Play Services, que entrega la ubicacion a Gps.
            Location ubicacion = new Location(LocationManager.GPS_PROVIDER);
            ubicacion.setLatitude(p[0]);
            ubicacion.setLongitude(p[1]);
            ubicacion.setTime(System.currentTimeMillis());
            // simulateLocation sets the shadow manager's last known location, which is then handed
            // straight to the Gps callback.
            shadowOf(ubicaciones).simulateLocation(ubicacion);
            gps.onLocationChanged(ubicaciones.getLastKnownLocation(LocationManager.GPS_PROVIDER));
            Anfitrion.esperar(() -> true);

            // Una sola marca de mi posicion y una sola ruta, las de la ultima ubicacion.
            List<Marker> marcadores = capas(mapa, Marker.class);
            // Two markers: the space at index 0 and the current position at index 1. The single
            // route starts at the position and ends at the space.
            assertEquals(2, marcadores.size());
            assertEquals("Mi posicion actual", marcadores.get(1).getTitle());
            assertPunto(p[0], p[1], marcadores.get(1).getPosition());
            List<Polyline> rutas = capas(mapa, Polyline.class);
            assertEquals(1, rutas.size());
            List<GeoPoint> puntos = rutas.get(0).getActualPoints();
            assertPunto(p[0], p[1], puntos.get(0));
            assertPunto(LATITUD_PLAZA, LONGITUD_PLAZA, puntos.get(puntos.size() - 1));
        }
    }

    @Test
    public void siNiegaLaUbicacionNoSeLaVuelvePedir() throws Exception {
        MapaMotorizado mapa = irAPrimeraPlaza();
        // The map asks for fine location on opening. After a denial, the last request must be the
        // same object, so no second request was made.
        ShadowActivity.PermissionsRequest pedido = shadowOf(mapa).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, pedido.requestedPermissions[0]);
        mapa.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(pedido, shadowOf(mapa).getLastRequestedPermission());
    }

    @Test
    public void unTokenDeMapboxRechazadoCambiaLosMosaicosAMapnik() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The token from the app's resources is revoked on the stub server before the map opens,
        // so its Mapbox tiles get rejected.
        ServidorPrueba.post("/stub/token/revocar", "token=" + app.getString(R.string.mapbox_token));
        MapaMotorizado mapa = irAPrimeraPlaza();
        MapView mapView = mapa.findViewById(R.id.openmapview);
        // Compared by identity with the MAPNIK constant; the wait lasts until the map switches to
        // it.
        Anfitrion.esperar(() -> mapView.getTileProvider().getTileSource() == TileSourceFactory.MAPNIK);
    }
}
