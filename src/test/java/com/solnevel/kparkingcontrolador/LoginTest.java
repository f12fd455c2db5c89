/*
 * Robolectric tests of the login screen against the stub server. Before each test the server is
 * started and the app is launched. Each test types credentials into the two fields and taps the
 * enter button through ingresar. The tests check the version label, the toasts for blank fields
 * and for a rejected password, and that good credentials start Principal, finish the login
 * activity and store the user in preferences read back through Funciones.
 */
package com.solnevel.kparkingcontrolador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.solnevel.kparkingcontrolador.Clases.Login;
import com.solnevel.kparkingcontrolador.Clases.Principal;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Activity launched again before every test; the tests cast it to Login and to Funciones.
     */
    private Activity login;

    /**
     * Runs before every test: the stub server is started, then the activity is launched.
     */
    @Before
    public void arrancar() throws Exception {
        ServidorPrueba.iniciar();
        login = Anfitrion.lanzar();
    }

    /**
     * Both fields are set before the click, so the click handler reads the new values.
     */
    private void ingresar(String usuario, String clave) {
        ((EditText) login.findViewById(R.id.editUsuario)).setText(usuario);
        ((EditText) login.findViewById(R.id.editClave)).setText(clave);
        login.findViewById(R.id.btn_ingresar).performClick();
    }

    @Test
    public void laAppArrancaEnLoginDesdeElLanzador() {
        assertTrue(login instanceof Login);
        // Only the prefix is checked, so the test does not depend on the version string itself.
        assertTrue(((TextView) login.findViewById(R.id.txt_version)).getText().toString().startsWith("Versión: "));
    }

    @Test
    public void usuarioOClaveVaciosDanSuMensajeYNoEnvianNada() throws Exception {
        // A user of only spaces is expected to count as empty. The user is checked before the
        // password, so only the second call, with a filled user and an empty password, gets
        // "Ingrese su clave".
        ingresar("  ", "super123");
        assertEquals("Ingrese su usuario", ShadowToast.getTextOfLatestToast());
        ingresar("asupervisor", "");
        assertEquals("Ingrese su clave", ShadowToast.getTextOfLatestToast());
        // The pause and the esperar call come before the null checks, so a dialog or activity
        // started late by either click would still be caught.
        Thread.sleep(300);
        Anfitrion.esperar(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void buenasCredencialesAbrenPrincipalYGuardanElLogin() throws Exception {
        ingresar("asupervisor", "super123");
        // Login waits on the server. peek leaves the started activity queued for
        // getNextStartedActivity below.
        Anfitrion.esperar(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(Principal.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The login activity is itself a Funciones; the saved user and an id of 1 from getC() are
        // read back from its preferences.
        Funciones funciones = (Funciones) login;
        assertEquals("asupervisor", funciones.obtenerPreferenciaLoginUsuario(login).getUsuario());
        assertEquals(1, funciones.obtenerPreferenciaLoginUsuario(login).getC().getIdControlador());
    }

    @Test
    public void claveErradaMuestraElMensajeDelServidor() throws Exception {
        ingresar("asupervisor", "otra");
        Anfitrion.esperar(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Usuario o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // After a rejected login, getC() of the stored login stays null.
        assertNull(((Funciones) login).obtenerPreferenciaLoginUsuario(login).getC());
    }
}
