package com.solnevel.kparkingcontrolador;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.solnevel.kparkingcontrolador.Clases.Principal;

import com.solnevel.kparkingcontrolador.Servicio.ConexionServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.function.BooleanSupplier;

/** La parte del anfitrion (Android) bajo Robolectric: lanzar, abrir lo pedido, crear el servicio, esperar. */
public final class Anfitrion {

    private static Application aplicacion;
    private static ServiceController<ConexionServer> servicio;
    private static boolean creado;

    private Anfitrion() {
    }

    /** Lanza la actividad que el manifiesto declara como lanzador, como Android. */
    public static Activity lanzar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return iniciar(clase, intent);
    }

    /** Desde el lanzador, entra a la app como lo hace el usuario y devuelve la pantalla principal. */
    public static Principal entrar(String usuario, String clave) throws Exception {
        Activity login = lanzar();
        ((EditText) login.findViewById(R.id.editUsuario)).setText(usuario);
        ((EditText) login.findViewById(R.id.editClave)).setText(clave);
        login.findViewById(R.id.btn_ingresar).performClick();
        esperar(() -> shadowOf(login).peekNextStartedActivity() != null);
        Principal principal = abrir(login, Principal.class);
        esperar(() -> true);
        return principal;
    }

    /** Abre la actividad que la app pidio por ultimo desde {@code desde}. */
    public static <T extends Activity> T abrir(Activity desde, Class<T> clase) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(clase.getName())) {
            throw new AssertionError("no se pidio " + clase.getSimpleName() + ": " + intent);
        }
        return iniciar(clase, intent);
    }

    /**
     * Corre la actividad como Android: su bindService recibe el binder del servicio de la app, y el
     * servicio que arranca con startService se crea y recibe su onStartCommand.
     */
    public static <T extends Activity> T iniciar(Class<T> clase, Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        if (app != aplicacion) {
            if (creado) {
                servicio.get().cerrar();
            }
            aplicacion = app;
            creado = false;
            servicio = Robolectric.buildService(ConexionServer.class);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ConexionServer.class), servicio.get().onBind(null));
        }
        ActivityController<T> control = Robolectric.buildActivity(clase, intent).create();
        if (shadowOf(app).getNextStartedService() != null) {
            if (!creado) {
                creado = true;
                servicio.create();
            }
            servicio.startCommand(0, 1);
        }
        return control.start().postCreate(null).resume().visible().get();
    }

    /** El servicio de la app, una vez que la app lo arranco. */
    public static ConexionServer servicio() {
        return servicio.get();
    }

    /** Deja correr el hilo principal hasta que se cumpla la condicion (las respuestas llegan por red). */
    public static void esperar(BooleanSupplier condicion) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no se cumplio la condicion a tiempo");
    }
}
