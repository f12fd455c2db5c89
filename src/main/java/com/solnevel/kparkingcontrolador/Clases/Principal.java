/*
 * Runs the parking controller's main screen, with a side drawer menu and a bottom bar that
 * switches between a supervisor map and a motorizado map, and keeps the link to the ConexionServer
 * service that pushes plaza events. onCreate starts and binds the service, reads the stored login
 * to get the controller id and its role list, and chooses which map tabs to show. Once bound, the
 * service calls back into this activity through the OnComunicacion interfaces. Each callback
 * forwards its event to the map fragment picked by the role list or, with two roles, by
 * fragmentActual. Logout, exit and onDestroy release the binding, the service and the receiver in
 * a fixed order so none is released twice.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Servicio.ConexionServer;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionCambio;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionCambioPlaza;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionLiberarApp;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionLiberarPlaza;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionMulta;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionMultaPagada;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionParqueoApp;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionPonerCandado;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionPrincipal;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionRecargar;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionRegistroTarjeta;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionSancionar;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionSensor;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;
import com.solnevel.kparkingcontrolador.Utiles.PrefManager;
import com.solnevel.kparkingcontrolador.Utiles.ReproducirTextAudio;

/**
 * Implementing all these listener interfaces lets one activity take events from the service, from
 * both map fragments and from the plaza dialogs; the two show methods set the fragments'
 * fragmentListener to this instance.
 */
public class Principal extends Funciones implements
        NavigationView.OnNavigationItemSelectedListener,
        OnComunicacionPrincipal,
        OnComunicacionRegistroTarjeta,
        OnComunicacionLiberarPlaza,
        OnComunicacionCambioPlaza,
        OnComunicacionSancionar,
        OnComunicacionRecargar,
        OnComunicacionMulta,
        OnComunicacionParqueoApp,
        OnComunicacionLiberarApp,
        OnComunicacionCambio,
        OnComunicacionSensor,
        FragmentSupervisor.fragmentListener,
        FragmentMotorizado.fragmentListener,
        DialogRegistroPlaza.liberarPlaza,
        OnComunicacionPonerCandado,
        OnComunicacionMultaPagada,
        DialogIrPlaza.liberarPlaza,
        DialogIrPlaza.ponerCandado{

    /**
     * Bound by ButterKnife in onCreate; it becomes the support action bar and anchors the drawer
     * toggle.
     */
    @BindView(R.id.toolbar) Toolbar toolbar;

    /**
     * Shows the active role's name; both the bottom bar handler and the role check in onCreate set
     * it.
     */
    @BindView(R.id.txt_rol) TextView txtRol;

    /**
     * Refresh button; it reloads whichever map fragmentActual names.
     */
    @BindView(R.id.img_actualizar) ImageView imgActualizar;

    /**
     * Opens the HistorialPlaca screen.
     */
    @BindView(R.id.img_lista) ImageView imgLista;

    /**
     * Shows the logged-in user name when the stored login has a non-empty one.
     */
    @BindView(R.id.txt_usuario) TextView txtUsuario;

    /**
     * Null until showMapFragmentSupervisor runs; each event callback tests it before forwarding,
     * so an event that arrives before this map exists is dropped.
     */
    private FragmentSupervisor fragmentSupervisor;
    /**
     * Same rule as fragmentSupervisor; only showMapFragmentMotorizado sets it.
     */
    private FragmentMotorizado fragmentMotorizado;

    /**
     * Set in onServiceConnected from the local binder; respuestaLiberar and candado call it with
     * no null check, so they need the binding to have connected.
     */
    private ConexionServer conexionServer;

    /**
     * Holds the tag of the map last put in the frame, or null before any map is shown. Only the
     * two literals assigned in the show methods should be stored, because every check in this
     * class compares it with ==, which matches those literals as the same interned strings.
     */
    private String fragmentActual;

    /**
     * True from onServiceConnected until onServiceDisconnected; it guards cancelNotification and
     * the unbind in onDestroy and in the no-controller branch.
     */
    private boolean mBound = false;
    /**
     * True between onPause and onResume; onCreate skips the bind while it is set.
     */
    private boolean enPausa;
    protected PrefManager prefManager;
    /**
     * Controller id from the stored login; a zero in onCreate means no controller is logged in,
     * and the activity stops the service and closes.
     */
    protected int idControlador;

    private ReproducirTextAudio reproducirTextAudio;

    /**
     * Bottom bar handler: each tab sets the role label and swaps its own map into the frame.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_motorizado:
                    txtRol.setText("Motorizado");
                    showMapFragmentMotorizado();
                    return true;
                case R.id.navigation_supervisor:
                    txtRol.setText("Supervisor");
                    showMapFragmentSupervisor();
                    return true;
            }
            // Returning false for any other id tells BottomNavigationView not to mark that item as
            // selected.
            return false;
        }
    };

    /**
     * Sets up the screen, the service and the map in a set order: layout and view binding, service
     * start, receiver, drawer and bottom bar, then the bind or teardown decided by the controller
     * id, then the role tabs and the drawer header.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal);
        // ButterKnife.bind must follow setContentView, since it looks the annotated views up in
        // the inflated layout.
        ButterKnife.bind(this);
        prefManager = new PrefManager(this);
        reproducirTextAudio = new ReproducirTextAudio(this);

        // Starting the service before binding keeps it running after this activity unbinds; only
        // the stopService calls in logout and in the no-controller branch end it.
        Intent intentServicio = new Intent(this, ConexionServer.class);
        startService(intentServicio);

        // A broadcast with action "servicioDeFondo" makes the receiver bind again; onDestroy
        // unregisters it, which pairs with this registration.
        IntentFilter filtro = new IntentFilter();
        filtro.addAction("servicioDeFondo");
        registerReceiver(receiver, filtro);

        if (mBound) {
            this.conexionServer.cancelNotification(getApplicationContext(), 1);
        }

        setSupportActionBar(toolbar);
        // When the stored user name is null or empty the label keeps its layout text.
        if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getUsuario() != null && !obtenerPreferenciaLoginUsuario(getApplicationContext()).getUsuario().isEmpty() && obtenerPreferenciaLoginUsuario(getApplicationContext()).getUsuario() != null){
            txtUsuario.setText(obtenerPreferenciaLoginUsuario(getApplicationContext()).getUsuario());
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's home icon to the drawer; syncState puts the icon in the
        // state that matches the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Drawer items go to this class's onNavigationItemSelected, while bottom bar items go to
        // the anonymous listener above.
        navigationView.setNavigationItemSelectedListener(this);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // The stored login and its getC() object are read with no null check here, so both must
        // exist when this activity starts.
        idControlador = obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getIdControlador();
        if (idControlador != 0) {
            // The bind runs only while not paused and while mConnection still exists, since the
            // teardown paths set it to null.
            if (!enPausa) {
                if (mConnection != null) {
                    bindService(new Intent(this, ConexionServer.class), mConnection, Context.BIND_AUTO_CREATE);
                }
            }
        } else {
            if (mBound) {
                this.conexionServer.cancelNotification(getApplicationContext(), 1);
            }
            // With no controller id the service is stopped and the activity closes; the unbind
            // comes first and clears mConnection so onDestroy does not unbind a second time.
            Intent servicio = new Intent(this, ConexionServer.class);
            if (mBound && mConnection != null) {
                unbindService(mConnection);
                mConnection = null;
            }
            stopService(servicio);
            // finish does not return from onCreate, so the role and header setup below still runs
            // before the activity goes away.
            finish();
        }

        // The role list chooses the tabs: one role shows only its own tab and map, two roles show
        // both tabs and open on the supervisor map. Example: a list with a single role of id 2
        // hides the supervisor tab, sets the label to "Motorizado" and shows the motorizado map.
        if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR() != null) {
            if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 1) {
                if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol()==1){
                    txtRol.setText("Supervisor");
                    navigation.findViewById(R.id.navigation_supervisor).setVisibility(View.VISIBLE);
                    navigation.findViewById(R.id.navigation_motorizado).setVisibility(View.GONE);
                    showMapFragmentSupervisor();
                } else if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol()==2) {
                    txtRol.setText("Motorizado");
                    navigation.findViewById(R.id.navigation_motorizado).setVisibility(View.VISIBLE);
                    navigation.findViewById(R.id.navigation_supervisor).setVisibility(View.GONE);
                    showMapFragmentMotorizado();
                }
            } else if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 2) {
                txtRol.setText("Supervisor");
                navigation.findViewById(R.id.navigation_motorizado).setVisibility(View.VISIBLE);
                navigation.findViewById(R.id.navigation_supervisor).setVisibility(View.VISIBLE);
                showMapFragmentSupervisor();
            }
        }

        // Header view 0 of the drawer holds the name and mail fields, filled from the stored
        // controller's first names, last names and mail.
        View hView =  navigationView.getHeaderView(0);
        TextView txtNombre = hView.findViewById(R.id.txt_nombre);
        TextView txtCorreo = hView.findViewById(R.id.txt_correo);
        if (obtenerPreferenciaLoginUsuario(getApplicationContext()) != null){
            txtNombre.setText(obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getNombres() + " " +obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getApellidos());
            txtCorreo.setText(obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getCorreo());
        }

        imgActualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh reloads the map named by fragmentActual; before any map is shown neither
                // branch runs.
                if (fragmentActual == "FragmentSupervisor"){
                    fragmentSupervisor.actualizarSupervisor();
                } else if (fragmentActual == "FragmentMotorizado") {
                    fragmentMotorizado.actualizarMotorizado();
                }
            }
        });

        imgLista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The plate history screen opens on top, and this activity stays below it.
                startActivity(new Intent(Principal.this, HistorialPlaca.class));
            }
        });
    }

    /**
     * Clearing enPausa on resume and setting it on pause; onCreate reads it before the first
     * onResume, when it is still false.
     */
    @Override
    protected void onResume() {
        super.onResume();
        enPausa = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        enPausa = true;
    }

    /**
     * Back with the drawer open closes only the drawer; otherwise it takes the default path.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Drawer menu handler: each item opens its screen or starts a confirmation, and the drawer
     * then closes.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Read from the stored login at click time and passed to Recarga and Referido under two
        // different extra keys, "idcontrolador" and "idControlador", which each screen must read
        // with its own spelling.
        int idControlador = obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getIdControlador();
        if (id == R.id.nav_perfil) {
            startActivity(new Intent(this, Perfil.class));
        } else if (id == R.id.nav_recarga) {
            Intent intent = new Intent(this, Recarga.class);
            intent.putExtra("idcontrolador", idControlador);
            startActivity(intent);
        } else if (id == R.id.nav_sectores) {
            // Request code 1 is the one onActivityResult checks before refreshing the supervisor
            // sector.
            startActivityForResult(new Intent(this, Sectores.class), 1);
        } else if (id == R.id.nav_bitacora) {
           startActivity(new Intent(this, ListaChat.class));
        } else if (id == R.id.nav_contactenos) {

        } else if (id == R.id.nav_leyenda) {

        } else if (id == R.id.nav_referido) {
            Intent intent = new Intent(this, Referido.class);
            intent.putExtra("idControlador", idControlador);
            startActivity(intent);
        } else if (id == R.id.nav_acerca) {

        } else if (id == R.id.nav_configuracion) {
            startActivity(new Intent(this, Configuracion.class));
        } else if (id == R.id.nav_salir) {
            // salir and cerrarSesion only show a confirmation; their work runs from the dialog's
            // SI button.
            salir();
        } else if (id == R.id.nav_sesion) {
            cerrarSesion();
        }
        // The drawer closes after every item, including those that open another screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Logout after confirmation: cancels notification 1 if bound, unbinds and clears mConnection,
     * stops the service, clears the stored login, marks the next launch as a first launch, then
     * opens Login and closes this screen.
     */
    private void cerrarSesion() {
        new AlertDialog.Builder(this)
                .setMessage("¿Está seguro de cerrar sesión?")
                .setTitle("AVISO")
                .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // The notification is cancelled through the service, so this has to happen
                        // while the binding is still in place, before the unbind below.
                        if (mBound) {
                            conexionServer.cancelNotification(getApplicationContext(), 1);
                        }
                        Intent intentServicio = new Intent(Principal.this, ConexionServer.class);
                        // Unbinding before stopService matters, because a service that still has a
                        // BIND_AUTO_CREATE binding is not destroyed by stopService alone.
                        if (mConnection != null) {
                            unbindService(mConnection);
                            // Clearing mConnection keeps onDestroy, which runs after finish, from
                            // unbinding again; unbindService on a connection that is no longer
                            // registered throws IllegalArgumentException.
                            mConnection = null;
                        }
                        stopService(intentServicio);
                        clearLoginUsuario();
                        prefManager.setFirstTimeLaunch(true);
                        // Login is started before finish, so the task still has an activity when
                        // this one closes.
                        startActivity(new Intent(Principal.this, Login.class));
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel(); // Si el usuario pulsa en NO, se cierra el dialogo
                    }
                }).show();
    }

    /**
     * Exit after confirmation; unlike cerrarSesion it keeps the stored login and leaves the
     * service running.
     */
    private void salir() {
        new AlertDialog.Builder(this)
                .setMessage("¿Está seguro de desea salir?")
                .setTitle("AVISO")
                .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Exiting only finishes this activity; onDestroy unbinds it from the
                        // service, which goes on running until stopService.
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel(); // Si el usuario pulsa en NO, se cierra el dialogo
                    }
                }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed here: it opens the exit confirmation and returns true so
            // the event goes no further, while other keys take the default path.
            case KeyEvent.KEYCODE_BACK:
                salir();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This connection is shared by onCreate, the broadcast receiver and the teardown paths.
     */
    ServiceConnection mConnection = new ServiceConnection() {
        // Runs on the main thread once the bind completes, and again after any later bind made by
        // the receiver.
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast holds only for ConexionServer's LocalBinder, which a service in the same
            // process returns.
            ConexionServer.LocalBinder binder = (ConexionServer.LocalBinder) service;
            conexionServer = binder.getService();
            // Hands this activity to the service under the name "Principal"; mBound is set only
            // after that, so the teardown code never unbinds a connection that has not delivered a
            // binder.
            conexionServer.registrarConexionServer(Principal.this, "Principal");
            mBound = true;
            // The map the roles chose stays; only when they chose none does the connection put
            // the supervisor map in the frame.
            if (fragmentActual == null) {
                showMapFragmentSupervisor();
            }
        }

        // Called when the service's process dies, not on unbindService; clearing mBound stops the
        // teardown code from cancelling the notification or unbinding.
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
        }
    };

    /**
     * Puts the supervisor map in R.id.frame, reusing the fragment the manager already holds under
     * the tag "FragmentSupervisor" so it is not rebuilt; the listener is set either way, since the
     * field may hold a new instance.
     */
    public void showMapFragmentSupervisor() {
        fragmentActual = "FragmentSupervisor";
        if (getSupportFragmentManager().findFragmentByTag("FragmentSupervisor") == null) {
            fragmentSupervisor = FragmentSupervisor.newInstance();
            fragmentSupervisor.setFragmentListener(this);
        } else {
            fragmentSupervisor = (FragmentSupervisor) getSupportFragmentManager().findFragmentByTag("FragmentSupervisor");
            fragmentSupervisor.setFragmentListener(this);
        }
        // Each call adds a back stack entry, even when the same map is chosen twice in a row.
        getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.frame, fragmentSupervisor, "FragmentSupervisor").commit();
    }

    /**
     * Same steps as showMapFragmentSupervisor for the motorizado map, under the tag
     * "FragmentMotorizado".
     */
    public void showMapFragmentMotorizado() {
        fragmentActual = "FragmentMotorizado";
        if (getSupportFragmentManager().findFragmentByTag("FragmentMotorizado") == null) {
            fragmentMotorizado = FragmentMotorizado.newInstance();
            fragmentMotorizado.setFragmentListener(this);
        } else {
            fragmentMotorizado = (FragmentMotorizado) getSupportFragmentManager().findFragmentByTag("FragmentMotorizado");
            fragmentMotorizado.setFragmentListener(this);
        }
        getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.frame, fragmentMotorizado, "FragmentMotorizado").commit();
    }

    /**
     * On each "servicioDeFondo" broadcast this binds again with the shared mConnection, and its
     * onServiceConnected registers this activity with the service again.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras();
            Intent intentServicio = new Intent(Principal.this, ConexionServer.class);
            bindService(intentServicio, mConnection, Context.BIND_AUTO_CREATE);
        }
    };

    /**
     * Handles the Sectores result only.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the Sectores item; the supervisor map reloads its sector only
        // on RESULT_OK and only if that map was created.
        if (requestCode == 1) {
            if(resultCode == RESULT_OK){
                if (fragmentSupervisor == null)
                    return;
                fragmentSupervisor.actualizarSector();
            }
        }
    }

    /**
     * Releases what onCreate took: hides the waiting dialog, unregisters the receiver, and unbinds
     * if the connection is still held.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ocultarEspera();
        unregisterReceiver(receiver);
        // Both checks are needed: mBound is false when the bind never connected, and mConnection
        // is null after logout or the no-controller branch has already unbound.
        if (mBound && mConnection != null) {
            unbindService(mConnection);
            mConnection = null;
        }
    }

    /**
     * Plaza move event, sent to the map mapaDelEvento picks; a result of 0, or a picked map that
     * does not exist yet, drops the event.
     */
    @Override
    public void respuestaCambioPlaza(int idPlazaAnterior, int idPlazaNuevo, int tipo) {
        // With two roles mapaDelEvento reads fragmentActual when the event arrives. Example: two
        // roles with the motorizado tab visible give 2, so fragmentMotorizado gets the move from
        // idPlazaAnterior to idPlazaNuevo.
        if (mapaDelEvento() == 1 && fragmentSupervisor != null) {
            fragmentSupervisor.cambioPlaza(idPlazaAnterior, idPlazaNuevo, tipo);
        } else if (mapaDelEvento() == 2 && fragmentMotorizado != null) {
            fragmentMotorizado.cambioPlaza(idPlazaAnterior, idPlazaNuevo, tipo);
        }
    }

    /**
     * State change event that carries a plate and a state text; it is routed the same way as
     * respuestaCambioPlaza.
     */
    @Override
    public void respuestaCambio(int idPlaza, int idEstadoPlaza, String placa, String estado) {
        if (mapaDelEvento() == 1 && fragmentSupervisor != null) {
            fragmentSupervisor.cambioPlaza(idPlaza, idEstadoPlaza, placa, estado);
        } else if (mapaDelEvento() == 2 && fragmentMotorizado != null) {
            fragmentMotorizado.cambioPlaza(idPlaza, idEstadoPlaza, placa, estado);
        }
    }

    /**
     * The map a plaza change goes to, routed as the other events: with one role that role's map
     * (1 supervisor, 2 motorizado), with two roles the map on the visible tab, otherwise none (0).
     */
    private int mapaDelEvento() {
        // A null role list routes the event to no map.
        if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR() == null) {
            return 0;
        }
        if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 1) {
            // With one role its id is returned as it is; an id other than 1 or 2 matches neither
            // branch in the callers, so the event is dropped.
            return obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol();
        } else if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 2) {
            if (fragmentActual == "FragmentSupervisor") {
                return 1;
            } else if (fragmentActual == "FragmentMotorizado") {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Dismisses the inherited pDialogo when one exists, so it is not left showing while the
     * activity is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (pDialogo != null) {
            pDialogo.dismiss();
        }
    }

    /**
     * Card registration result. An idPlaza of 0 or less is ignored. Tipo 1 adds an adjacent row to
     * the supervisor map whatever the roles; any other tipo updates the plaza state on the map
     * picked by the roles. Example: two roles, motorizado tab visible, tipo 2, idPlaza 14 leads to
     * fragmentMotorizado.actualizarEstadoPlaza(placa, 14).
     */
    @Override
    public void respuestaRegistroTarjeta(int posicion, String numero, String placa, int tipo, int idPlaza, int idTarjeta, int idPlazaFraccion) {
        if (idPlaza > 0) {
            if (tipo == 1) {
                if (fragmentSupervisor == null)
                    return;
                fragmentSupervisor.agregarPlazaAlado(placa, numero, idPlaza, idTarjeta, posicion);
            } else {
                if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR() != null) {
                    if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 1) {
                        if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol()==1) {
                            if (fragmentSupervisor == null)
                                return;
                            fragmentSupervisor.actualizarEstadoPlaza(placa, idPlaza);
                        } else if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol()==2) {
                            if (fragmentMotorizado == null)
                                return;
                            fragmentMotorizado.actualizarEstadoPlaza(placa, idPlaza);
                        }
                    } else if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 2) {
                        // With two roles only the map on the visible tab gets the update; the
                        // other map is not told.
                        if (fragmentActual == "FragmentSupervisor"){
                            if (fragmentSupervisor == null)
                                return;
                            fragmentSupervisor.actualizarEstadoPlaza(placa, idPlaza);
                        }
                        if (fragmentActual == "FragmentMotorizado"){
                            if (fragmentMotorizado == null)
                                return;
                            fragmentMotorizado.actualizarEstadoPlaza(placa, idPlaza);
                        }
                    }
                }
            }
        }
    }

    /**
     * Release result. An idPlaza of 0 or less is ignored. A plaza number with a hyphen names an
     * adjacent row, which the supervisor map removes by position; any other number is freed by id
     * on the map picked by the roles. Example: "7-1" calls borrarPlazaAlado(posicion), while "7"
     * calls liberarPlaza(idPlaza).
     */
    @Override
    public void respuestaLiberarPlaza(int posicion, String numeroPlaza, int idPlaza) {
        if (idPlaza > 0) {
            if (numeroPlaza.contains("-")){
                if (fragmentSupervisor == null)
                    return;
                fragmentSupervisor.borrarPlazaAlado(posicion);
            } else {
                if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR() != null) {
                    if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 1) {
                        if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol()==1) {
                            if (fragmentSupervisor == null)
                                return;
                            fragmentSupervisor.liberarPlaza(idPlaza);
                        } else if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol()==2) {
                            if (fragmentMotorizado == null)
                                return;
                            fragmentMotorizado.liberarPlaza(idPlaza);
                        }
                    } else if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 2) {
                        if (fragmentActual == "FragmentSupervisor"){
                            if (fragmentSupervisor == null)
                                return;
                            fragmentSupervisor.liberarPlaza(idPlaza);
                        }
                        if (fragmentActual == "FragmentMotorizado"){
                            if (fragmentMotorizado == null)
                                return;
                            fragmentMotorizado.liberarPlaza(idPlaza);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a release to the server through the bound service. The answer comes back through the
     * callback, which may run off the main thread, so the toast and the map updates are posted
     * with runOnUiThread; the parameters are final so the anonymous classes can capture them.
     */
    @Override
    public void respuestaLiberar(final int posicion, final String numeroPlaza, final int idPlaza, int tipoAccion, int idControlador) {
        conexionServer.emitLiberarPlaza(posicion, numeroPlaza, idPlaza, 1, idControlador, new ConexionServer.respuestaLiberarPlaza() {
                @Override
                public void respuestaLibPlaza(final int estado, final String mensaje) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // An empty or null message means nothing changes on screen; a refusal
                            // only shows the server's message.
                            if (mensaje != null && !mensaje.isEmpty()) {
                                Toast.makeText(Principal.this, mensaje, Toast.LENGTH_SHORT).show();
                                // After the toast only estado 1 goes on to change a map; any other
                                // estado stops there.
                                if (estado != 1)
                                    return;
                                if (numeroPlaza.contains("-")){
                                    // respuestaLiberarPlaza, called by the same answer, removes the
                                    // adjacent row.
                                } else {
                                    // With one role the released plaza is freed on that role's own
                                    // map, if that map exists.
                                    if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR()!=null){
                                        if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size()==1) {
                                            if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol() == 1) {
                                                if (fragmentSupervisor == null)
                                                    return;
                                                fragmentSupervisor.liberarPlaza(idPlaza);
                                            }else if(obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol() == 2){
                                                if (fragmentMotorizado == null)
                                                    return;
                                                fragmentMotorizado.liberarPlaza(idPlaza);
                                            }
                                        }else if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 2) {
                                            if (fragmentActual == "FragmentSupervisor" && fragmentMotorizado != null){
                                                fragmentMotorizado.liberarPlaza(idPlaza);
                                            }
                                            if (fragmentActual == "FragmentMotorizado" && fragmentSupervisor != null){
                                                fragmentSupervisor.liberarPlaza(idPlaza);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            });
    }

    /**
     * Penalty event. Unlike the other state events, even with one role the role's map must also be
     * the one named by fragmentActual, so a supervisor-only user gets nothing until the supervisor
     * map has been shown.
     */
    @Override
    public void respuestaSancionar(int idPlaza, int idEstadoPlaza, String placa, String estado) {
        if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR() != null) {
            if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 1) {
                if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol()==1) {
                    if (fragmentActual == "FragmentSupervisor"){
                        if (fragmentSupervisor == null)
                            return;
                        fragmentSupervisor.sancionarPlaza(idPlaza, idEstadoPlaza, placa, estado);
                    }
                } else if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol()==2) {
                    if (fragmentActual == "FragmentMotorizado"){
                        if (fragmentMotorizado == null)
                            return;
                        fragmentMotorizado.sancionarPlaza(idPlaza, idEstadoPlaza, placa, estado);
                    }
                }
            } else if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 2) {
                if (fragmentActual == "FragmentSupervisor"){
                    if (fragmentSupervisor == null)
                        return;
                    fragmentSupervisor.sancionarPlaza(idPlaza, idEstadoPlaza, placa, estado);
                }
                if (fragmentActual == "FragmentMotorizado"){
                    if (fragmentMotorizado == null)
                        return;
                    fragmentMotorizado.sancionarPlaza(idPlaza, idEstadoPlaza, placa, estado);
                }
            }
        }
    }

    /**
     * Time top-up event: with one role it goes to that role's map, with two roles to the map named
     * by fragmentActual, and it calls recargaTiempo there.
     */
    @Override
    public void respuestaRecargaTiempo(int idPlaza, int idEstadoPlaza, String placa, String estado) {
        if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR() != null) {
            if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 1) {
                if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol()==1) {
                    if (fragmentSupervisor == null)
                        return;
                    fragmentSupervisor.recargaTiempo(idPlaza, idEstadoPlaza, placa, estado);
                } else if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol()==2) {
                    if (fragmentMotorizado == null)
                        return;
                    fragmentMotorizado.recargaTiempo(idPlaza, idEstadoPlaza, placa, estado);
                }
            } else if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 2) {
                if (fragmentActual == "FragmentSupervisor"){
                    if (fragmentSupervisor == null)
                        return;
                    fragmentSupervisor.recargaTiempo(idPlaza, idEstadoPlaza, placa, estado);
                }
                if (fragmentActual == "FragmentMotorizado"){
                    if (fragmentMotorizado == null)
                        return;
                    fragmentMotorizado.recargaTiempo(idPlaza, idEstadoPlaza, placa, estado);
                }
            }
        }
    }

    /**
     * Fine event, routed like respuestaRecargaTiempo, to multa.
     */
    @Override
    public void respuestaMulta(int idPlaza, int idEstadoPlaza, String placa, String estado) {
        if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR() != null) {
            if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 1) {
                if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol()==1) {
                    if (fragmentSupervisor == null)
                        return;
                    fragmentSupervisor.multa(idPlaza, idEstadoPlaza, placa, estado);
                } else if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol()==2) {
                    if (fragmentMotorizado == null)
                        return;
                    fragmentMotorizado.multa(idPlaza, idEstadoPlaza, placa, estado);
                }
            } else if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 2) {
                if (fragmentActual == "FragmentSupervisor"){
                    if (fragmentSupervisor == null)
                        return;
                    fragmentSupervisor.multa(idPlaza, idEstadoPlaza, placa, estado);
                }
                if (fragmentActual == "FragmentMotorizado"){
                    if (fragmentMotorizado == null)
                        return;
                    fragmentMotorizado.multa(idPlaza, idEstadoPlaza, placa, estado);
                }
            }
        }
    }

    /**
     * App parking event, routed like respuestaRecargaTiempo, to parqueoApp.
     */
    @Override
    public void respuestaParqueoApp(int idPlaza, int idEstadoPlaza, String placa, String estado) {
        if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR() != null) {
            if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 1) {
                if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol()==1) {
                    if (fragmentSupervisor == null)
                        return;
                    fragmentSupervisor.parqueoApp(idPlaza, idEstadoPlaza, placa, estado);
                } else if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol()==2) {
                    if (fragmentMotorizado == null)
                        return;
                    fragmentMotorizado.parqueoApp(idPlaza, idEstadoPlaza, placa, estado);
                }
            } else if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 2) {
                if (fragmentActual == "FragmentSupervisor"){
                    if (fragmentSupervisor == null)
                        return;
                    fragmentSupervisor.parqueoApp(idPlaza, idEstadoPlaza, placa, estado);
                }
                if (fragmentActual == "FragmentMotorizado"){
                    if (fragmentMotorizado == null)
                        return;
                    fragmentMotorizado.parqueoApp(idPlaza, idEstadoPlaza, placa, estado);
                }
            }
        }
    }

    /**
     * App release event, routed like respuestaRecargaTiempo, to liberarApp.
     */
    @Override
    public void respuestaLiberarApp(int idPlaza, int idEstadoPlaza, String placa, String estado) {
        if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR() != null) {
            if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 1) {
                if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol()==1) {
                    if (fragmentSupervisor == null)
                        return;
                    fragmentSupervisor.liberarApp(idPlaza, idEstadoPlaza, placa, estado);
                } else if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol()==2) {
                    if (fragmentMotorizado == null)
                        return;
                    fragmentMotorizado.liberarApp(idPlaza, idEstadoPlaza, placa, estado);
                }
            } else if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 2) {
                if (fragmentActual == "FragmentSupervisor"){
                    if (fragmentSupervisor == null)
                        return;
                    fragmentSupervisor.liberarApp(idPlaza, idEstadoPlaza, placa, estado);
                }
                if (fragmentActual == "FragmentMotorizado"){
                    if (fragmentMotorizado == null)
                        return;
                    fragmentMotorizado.liberarApp(idPlaza, idEstadoPlaza, placa, estado);
                }
            }
        }
    }

    /**
     * Sensor events carry no plate, only the plaza id, the state id and the state text.
     */
    @Override
    public void respuestaSensor(int idPlaza, int idEstadoPlaza, String estado) {
        // Routed like the other state events: by the single role's id, or with two roles by
        // fragmentActual, to estadoSensor.
        if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR() != null) {
            if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 1) {
                if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol()==1) {
                    if (fragmentSupervisor == null)
                        return;
                    fragmentSupervisor.estadoSensor(idPlaza, idEstadoPlaza, estado);
                } else if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol()==2) {
                    if (fragmentMotorizado == null)
                        return;
                    fragmentMotorizado.estadoSensor(idPlaza, idEstadoPlaza, estado);
                }
            } else if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 2) {
                if (fragmentActual == "FragmentSupervisor"){
                    if (fragmentSupervisor == null)
                        return;
                    fragmentSupervisor.estadoSensor(idPlaza, idEstadoPlaza, estado);
                }
                if (fragmentActual == "FragmentMotorizado"){
                    if (fragmentMotorizado == null)
                        return;
                    fragmentMotorizado.estadoSensor(idPlaza, idEstadoPlaza, estado);
                }
            }
        }
    }

    /**
     * Lock event, routed like the sensor event; like it, it carries no plate, only the plaza id,
     * the state id and the state text.
     */
    @Override
    public void respuestaPonerCandado(int idPlaza, int idEstadoPlaza, String estado) {
        if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR() != null) {
            if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 1) {
                if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol()==1) {
                    if (fragmentSupervisor == null)
                        return;
                    fragmentSupervisor.ponerCandado(idPlaza, idEstadoPlaza, estado);
                } else if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol()==2) {
                    if (fragmentMotorizado == null)
                        return;
                    fragmentMotorizado.ponerCandado(idPlaza, idEstadoPlaza, estado);
                }
            } else if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 2) {
                if (fragmentActual == "FragmentSupervisor"){
                    if (fragmentSupervisor == null)
                        return;
                    fragmentSupervisor.ponerCandado(idPlaza, idEstadoPlaza, estado);
                }
                if (fragmentActual == "FragmentMotorizado"){
                    if (fragmentMotorizado == null)
                        return;
                    fragmentMotorizado.ponerCandado(idPlaza, idEstadoPlaza, estado);
                }
            }
        }
    }

    /**
     * Paid fine event, routed like respuestaRecargaTiempo, to multaPagada.
     */
    @Override
    public void respuestaMultaPagada(int idPlaza, int idEstadoPlaza, String placa, String estado) {
        if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR() != null) {
            if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 1) {
                if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol()==1) {
                    if (fragmentSupervisor == null)
                        return;
                    fragmentSupervisor.multaPagada(idPlaza, idEstadoPlaza, placa, estado);
                } else if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol()==2) {
                    if (fragmentMotorizado == null)
                        return;
                    fragmentMotorizado.multaPagada(idPlaza, idEstadoPlaza, placa, estado);
                }
            } else if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 2) {
                if (fragmentActual == "FragmentSupervisor"){
                    if (fragmentSupervisor == null)
                        return;
                    fragmentSupervisor.multaPagada(idPlaza, idEstadoPlaza, placa, estado);
                }
                if (fragmentActual == "FragmentMotorizado"){
                    if (fragmentMotorizado == null)
                        return;
                    fragmentMotorizado.multaPagada(idPlaza, idEstadoPlaza, placa, estado);
                }
            }
        }
    }

    /**
     * Forwards a lock request straight to the service; since conexionServer is set only in
     * onServiceConnected, this needs the binding to have connected first.
     */
    @Override
    public void candado(int idPlaza, int idEstadoPlaza, int idControlador) {
        conexionServer.ponerCandado(idPlaza, idEstadoPlaza, idControlador);
    }

    @Override
    public void conexionServidor() {}
}
