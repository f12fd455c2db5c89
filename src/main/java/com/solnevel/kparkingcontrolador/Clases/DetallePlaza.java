/*
 * Shows the detail screen for one parking space. Intent extras fill the header and choose the icon
 * and colours. Once the ConexionServer service binds in onResume, the connection callback asks the
 * server for either the fines list (state 4) or the space detail. A detail reply that carries a
 * plate starts a card history lookup, and each history row can open Galeria. Every server reply
 * comes back through a callback and is moved onto the UI thread before it touches views. The
 * release button confirms first, sends a release request and closes the screen when the server
 * answers.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.kparkingcontrolador.Adaptador.AdaptadorHistorialTarjeta;
import com.solnevel.kparkingcontrolador.Adaptador.AdaptadorListaSancion;
import com.solnevel.kparkingcontrolador.Modelo.Detalle;
import com.solnevel.kparkingcontrolador.Modelo.HistorialTarjeta;
import com.solnevel.kparkingcontrolador.Modelo.Sancion;
import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Servicio.ConexionServer;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;

import java.util.ArrayList;
import java.util.List;

/**
 * Depends on Funciones for the waiting dialog (mostrarEspera, ocultarEspera, pDialogo) and for
 * obtenerPreferenciaLoginUsuario, which supplies the logged-in controller through getC().
 */
public class DetallePlaza extends Funciones {
    /**
     * ButterKnife.bind in onCreate injects every view below, so they are null until that call has
     * run.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.txt_numero_plaza)
    TextView txtNumeroPlaza;
    @BindView(R.id.img_plaza)
    ImageView imgPlaza;
    @BindView(R.id.txt_placa)
    TextView txtPlaca;
    @BindView(R.id.txt_zona)
    TextView txtZona;
    @BindView(R.id.txt_num_plaza)
    TextView txtNumPlaza;
    @BindView(R.id.txt_direccion)
    TextView txtDireccion;
    @BindView(R.id.txt_hora_registro)
    TextView txtHoraRegistro;
    @BindView(R.id.txt_tiempo_parqueo)
    TextView txtTiempoParqueo;
    @BindView(R.id.txt_hora_salida)
    TextView txtHoraSalida;
    @BindView(R.id.txt_tiempo_restante)
    TextView txtTiempoRestante;
    @BindView(R.id.btn_liberar_plaza)
    Button btnLiberarPlaza;
    @BindView(R.id.txt_estado_plaza)
    TextView txtEstadoPlaza;
    @BindView(R.id.img_estado_camara)
    ImageView imgEstadoCamara;
    @BindView(R.id.cont_tiempo_parqueo)
    LinearLayout contTiempoParqueo;
    @BindView(R.id.recycler_historial)
    RecyclerView recyclerHistorial;
    @BindView(R.id.recycler_sancion)
    RecyclerView recyclerSancion;
    @BindView(R.id.cont_sancion)
    LinearLayout contSancion;
    @BindView(R.id.cont_tiempo_restante)
    LinearLayout contTiempoRestante;
    @BindView(R.id.cont_hora_salida)
    LinearLayout contHoraSalida;
    @BindView(R.id.cont_hora_registro)
    LinearLayout contHoraRegistro;
    @BindView(R.id.cont_historial)
    LinearLayout contHistorial;
    @BindView(R.id.cont_direccion)
    LinearLayout contDireccion;
    @BindView(R.id.txt_observacion)
    TextView txtObservacion;
    @BindView(R.id.txt_alias_plaza)
    TextView txtAliasPlaza;
    /**
     * Most ids come from intent extras in onCreate. idPlaza and idCuadra are filled only in
     * onServiceConnected. idControlador stays 0 unless the stored login id is positive.
     */
    protected int idEstadoPlaza, idTipoPlaza, idControlador, idPlaza, idEstadoCamara;
    protected int posicionPlaza, idCuadra;
    /**
     * Assigned only in onServiceConnected. Every emit call in this class goes through it, so each
     * request needs a completed binding first.
     */
    protected ConexionServer conexionServer;
    protected boolean mBound;
    protected String estadoPlaza;
    protected String zona, numPlaza, placa;
    /**
     * Both lists start empty in onCreate and are replaced by the server's list only when a
     * non-empty one arrives.
     */
    protected List<Sancion> listSancion;
    protected List<HistorialTarjeta> historialTarjetaList;
    protected AdaptadorHistorialTarjeta adaptadorHistorialTarjeta;
    protected AdaptadorListaSancion adaptadorListaSancion;

    /**
     * Sets up views and reads extras only; server requests wait until the service connection is
     * established in onResume.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detalle_plaza);

        // Must come before any view access, because the @BindView fields are null until it runs.
        ButterKnife.bind(this);
        // The dialog stays up until the detail, error, fines or sanctioned-plate reply calls
        // ocultarEspera, or until onStop dismisses it.
        mostrarEspera(this, "Espere un momento...");
        toolbar.setTitle("Detalle plaza");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        historialTarjetaList = new ArrayList<>();
        listSancion = new ArrayList<>();

        // The launching activity must supply these extras. placa is assigned only when the extra
        // exists, so otherwise it keeps its earlier value, null on a fresh instance.
        Bundle b = getIntent().getExtras();

        zona = b.getString("zona");
        numPlaza = b.getString("numPlaza");
        idEstadoPlaza = b.getInt("idEstadoPlaza");
        idTipoPlaza = b.getInt("idTipoPlaza");
        idEstadoCamara = b.getInt("idEstadoCamara");
        estadoPlaza = b.getString("estadoPlaza");
        posicionPlaza = b.getInt("posicionPlaza");
        if (b.getString("placa") != null) {
            placa = b.getString("placa");
        }


        // The release button is hidden for states 14 and 4 and shown for every other state.
        if (idEstadoPlaza == 14 || idEstadoPlaza == 4) {
            btnLiberarPlaza.setVisibility(View.GONE);
        } else {
            btnLiberarPlaza.setVisibility(View.VISIBLE);
        }

        // Needs numPlaza from the extras above, because imagePlaza strips and displays it.
        imagePlaza(idEstadoPlaza, idTipoPlaza, idEstadoCamara, estadoPlaza);

        // Only a positive stored controller id is copied, so the release request sends 0 when the
        // login has none.
        if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getIdControlador() > 0)
            idControlador = obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getIdControlador();

        btnLiberarPlaza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avisoLiberarPlaza("¿Está seguro que desea liberar la plaza?");
            }
        });

        // Each RecyclerView gets its own LinearLayoutManager, since one manager instance cannot be
        // attached to two RecyclerViews. Nested scrolling is turned off so the lists do not run
        // their own nested scroll inside the parent.
        LinearLayoutManager layoutManagerVertical =
                new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerHistorial.setNestedScrollingEnabled(false);
        recyclerHistorial.setLayoutManager(layoutManagerVertical);

        LinearLayoutManager layoutManagerVertical2 =
                new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerSancion.setNestedScrollingEnabled(false);
        recyclerSancion.setLayoutManager(layoutManagerVertical2);

    }

    /**
     * Sets the state label and header number, then picks the image and label colour from the state
     * id and the camera icon from the camera id. The parameters shadow the fields of the same
     * name. State 1 branches again on the space type. Any state, type or camera value with no case
     * leaves the image and colour as they were.
     */
    public void imagePlaza(int idEstadoPlaza, int idTipoPlaza, int idEstadoCamara, String estadoPlaza) {
        txtEstadoPlaza.setText(estadoPlaza);

        // replace removes every "$", not only the first, so "$12" shows as "12" and "1$2$" as
        // "12".
        if (numPlaza.contains("$")) {
            String numeroSinSigno = numPlaza.replace("$", "");
            txtNumeroPlaza.setText(numeroSinSigno);
        } else {
            txtNumeroPlaza.setText(numPlaza);
        }

        // For example, state 1 with type 3 gives the no_estacionar image on a red label, while
        // state 2 ignores the type and always gives the orange occupied image.
        switch (idEstadoPlaza) {
            case 1:

                switch (idTipoPlaza) {
                    case 1:
                        imgPlaza.setImageResource(R.drawable.libre_controlador_carro);
                        txtEstadoPlaza.setBackgroundResource(R.color.colorVerde);
                        break;
                    // paso de cebra
                    case 2:
                        imgPlaza.setImageResource(R.drawable.paso_cebra);
                        txtEstadoPlaza.setBackgroundResource(R.color.colorGris);
                        break;
                    // sin estacionar
                    case 3:
                        imgPlaza.setImageResource(R.drawable.no_estacionar);
                        txtEstadoPlaza.setBackgroundResource(R.color.colorRojo);
                        break;
                    // vado
                    case 4:
                        imgPlaza.setImageResource(R.drawable.vado);
                        txtEstadoPlaza.setBackgroundResource(R.color.colorVerdeObscuro);
                        break;
                    // parada de taxis
                    case 5:
                        imgPlaza.setImageResource(R.drawable.parada_taxis);
                        txtEstadoPlaza.setBackgroundResource(R.color.colorAmarillo);
                        break;
                    // Uso de camionetas
                    case 6:
                        imgPlaza.setImageResource(R.drawable.parada_camionetas);
                        txtEstadoPlaza.setBackgroundResource(R.color.colorVerdeNormal);

                        break;
                    // espacio publico
                    case 7:
                        imgPlaza.setImageResource(R.drawable.otro_espacio_publico);
                        txtEstadoPlaza.setBackgroundResource(R.color.colorGrisClaro);
                        break;
                    // Area de carga y descarga
                    case 8:
                        imgPlaza.setImageResource(R.drawable.zona_carga_descarga);
                        txtEstadoPlaza.setBackgroundResource(R.color.colorAmbar);
                        break;
                    // parada de bus
                    case 9:
                        imgPlaza.setImageResource(R.drawable.parada_bus);
                        txtEstadoPlaza.setBackgroundResource(R.color.colorAzul);
                        break;
                    default:
                        break;
                }
                break;
            // PLAZA OCUPADA POR CONTROLADOR ESTADO 2
            case 2:
                imgPlaza.setImageResource(R.drawable.ic_ocupado_dos_car);
                txtEstadoPlaza.setBackgroundResource(R.color.colorNaranja);
                break;
            // PLAZA OCUPADA POR CAMARA ESTADO 3
            case 3:
                imgPlaza.setImageResource(R.drawable.ocupado_camara_carro);
                txtEstadoPlaza.setBackgroundResource(R.color.colorNaranja);
                break;
            case 4:
                imgPlaza.setImageResource(R.drawable.ic_candado_cerrado_carro);
                txtEstadoPlaza.setBackgroundResource(R.color.colorAmbar);
                break;
            // PLAZA PAGADA ESTADO 5
            case 5:
                imgPlaza.setImageResource(R.drawable.pagado_carro);
                txtEstadoPlaza.setBackgroundResource(R.color.colorMorado);
                break;
            // PLAZA LIBRE ESTADO 6
            case 6:
                imgPlaza.setImageResource(R.drawable.libre_camara_carro);
                txtEstadoPlaza.setBackgroundResource(R.color.colorVerde);
                break;
            case 7:
                imgPlaza.setImageResource(R.drawable.ic_libre_siete_carro);
                txtEstadoPlaza.setBackgroundResource(R.color.colorAzul);
                break;
            case 8:
                imgPlaza.setImageResource(R.drawable.ic_ocupado_ocho_car);
                txtEstadoPlaza.setBackgroundResource(R.color.colorNaranja);
                break;
            case 9:
                imgPlaza.setImageResource(R.drawable.ic_candado_abierto_carro);
                txtEstadoPlaza.setBackgroundResource(R.color.colorRojo);
                break;
            case 10:
                imgPlaza.setImageResource(R.drawable.ic_controlador_pin_carro);
                txtEstadoPlaza.setBackgroundResource(R.color.colorGris);
                break;
            // Fin de parqueo por el cliente
            case 11:
                imgPlaza.setImageResource(R.drawable.ic_cliente_fin_parqueo);
                txtEstadoPlaza.setBackgroundResource(R.color.colorVerde);
                break;
            // Plaza liberada por cliente 12
            case 12:
                imgPlaza.setImageResource(R.drawable.libre_por_cliente);
                txtEstadoPlaza.setBackgroundResource(R.color.colorAmbar);
                break;
            case 13:
                imgPlaza.setImageResource(R.drawable.ic_notifiacion);
                txtEstadoPlaza.setBackgroundResource(R.color.colorNaranja);
                break;
            case 14:
                imgPlaza.setImageResource(R.drawable.puesto_candado_motociclista);
                txtEstadoPlaza.setBackgroundResource(R.color.colorAmbar);
                break;
            case 15:
                imgPlaza.setImageResource(R.drawable.ic_compra_tiempo);
                txtEstadoPlaza.setBackgroundResource(R.color.colorNaranja);
                break;
            case 16:
                imgPlaza.setImageResource(R.drawable.ic_candado_preventivo);
                txtEstadoPlaza.setBackgroundResource(R.color.colorNaranja);
                break;
            case 17:
                imgPlaza.setImageResource(R.drawable.ic_notifiacion);
                txtEstadoPlaza.setBackgroundResource(R.color.colorExcedido);
                break;
        }

        // Camera values 1, 4 and 5 share the nosensor icon. Only 2 and 3 get distinct off and on
        // icons.
        switch (idEstadoCamara) {
            case 1:
                imgEstadoCamara.setImageResource(R.mipmap.nosensor);
                break;
            case 2:
                imgEstadoCamara.setImageResource(R.mipmap.sensoroff);
                break;
            case 3:
                imgEstadoCamara.setImageResource(R.mipmap.sensoron);
                break;
            case 4:
                imgEstadoCamara.setImageResource(R.mipmap.nosensor);
                break;
            case 5:
                imgEstadoCamara.setImageResource(R.mipmap.nosensor);
                break;
        }

    }

    /**
     * Requests the detail of idPlaza for the controller id read fresh from preferences, not the
     * idControlador field. A detail reply fills the text views; an error reply shows the server
     * message.
     */
    public void consultarDetallePlaza() {

        conexionServer.emitDetallePlaza(
                idPlaza,
                obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getIdControlador(),
                new ConexionServer.consultarDetallePlaza() {
                    @Override
                    public void respuestaDetallePlaza(final Detalle plaza) {
                        // The reply arrives in a ConexionServer callback, so view updates are
                        // posted to the main thread, the only thread Android allows to change
                        // views.
                        DetallePlaza.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ocultarEspera();
                                //CARGAR DATOS DE LA PLAZA EN EL DETALLE
                                txtZona.setText(zona);

                                // Same "$" stripping as in imagePlaza, applied to the second
                                // number field in the detail section.
                                if (numPlaza.contains("$")) {
                                    String numeroSin = numPlaza.replace("$", "");
                                    txtNumPlaza.setText(numeroSin);
                                } else {
                                    txtNumPlaza.setText(numPlaza);
                                }

                                txtPlaca.setText(plaza.getPlaca());

                                // The history lookup runs only for a non-null, non-empty plate, so
                                // a space with no plate never shows the history section.
                                if (plaza.getPlaca() != null && !plaza.getPlaca().isEmpty()) {
                                    verificarHistorialTarjeta(plaza.getPlaca());
                                }

                                // Street names are joined with " y ". A principal of "A" and a
                                // secondary of "B" show as "A y B".
                                txtDireccion.setText(plaza.getPrincipal() + " y " + plaza.getSecundaria());

                                txtHoraRegistro.setText(plaza.getHora());
                                txtTiempoParqueo.setText(plaza.getTiempo());
                                txtHoraSalida.setText(plaza.getHoraSalida());
                                txtTiempoRestante.setText(plaza.getTiempoRestante());

                                // getObservacion must not be null here. An empty string falls back
                                // to the fixed "Sin observaciones" text.
                                if (!plaza.getObservacion().isEmpty()) {
                                    txtObservacion.setText(plaza.getObservacion());
                                } else {
                                    txtObservacion.setText("Sin observaciones");
                                }

                            }
                        });
                    }

                    @Override
                    public void error(final String msm) {
                        // On error the waiting dialog closes and the server message is toasted.
                        // The screen stays open with only the header filled.
                        DetallePlaza.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ocultarEspera();
                                Toast.makeText(DetallePlaza.this, msm, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    /**
     * Holds the service binding. onResume binds and onPause unbinds each time, so every return to
     * the screen reconnects and repeats the server query.
     */
    ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast holds because ConexionServer returns a LocalBinder from its binding.
            // getService then gives direct access to the running service.
            ConexionServer.LocalBinder binder = (ConexionServer.LocalBinder) service;
            conexionServer = binder.getService();
            mBound = true;
            // Extras are read again here because idPlaza and idCuadra are read only in this place,
            // and the query below needs them.
            Bundle b = getIntent().getExtras();
            idPlaza = b.getInt("idPlaza");
            idEstadoPlaza = b.getInt("idEstadoPlaza");
            zona = b.getString("zona");
            idCuadra = b.getInt("idCuadra");

            // State 4 loads the fines list instead of the normal detail. Every other state goes
            // through consultarDetallePlaza.
            if (idEstadoPlaza == 4) {
                consultarMultas(idPlaza, obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getIdControlador());
            } else {
                consultarDetallePlaza();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ConexionServer when the screen is destroyed, after the final unbind in onPause.
        Intent intent = new Intent(this, ConexionServer.class);
        stopService(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // BIND_AUTO_CREATE starts the service if it is not running, so the connection callback
        // fires even on a cold start.
        Intent intent = new Intent(this, ConexionServer.class);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with the bindService in onResume so each pause/resume cycle keeps exactly one
        // binding.
        if (mConnection != null) {
            unbindService(mConnection);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // pDialogo comes from Funciones. Dismissing it on stop keeps a waiting dialog from staying
        // attached to a screen that is no longer visible.
        if (pDialogo != null) {
            pDialogo.dismiss();
        }

    }

    /**
     * The confirmation dialog has only a positive button. Accepting sends the release request and
     * closes the dialog at once, without waiting for the server.
     */
    private void avisoLiberarPlaza(String msm) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage(msm)
                .setTitle("AVISO")
                .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        mostrarEspera(DetallePlaza.this, "Espere un momento...");
                        // Sends posicionPlaza, the raw numPlaza (any "$" kept), idPlaza, the
                        // constant 1 and the idControlador field (0 if no positive id was stored).
                        conexionServer.emitLiberarPlaza(
                                posicionPlaza,
                                numPlaza,
                                idPlaza, 1,
                                idControlador,
                                new ConexionServer.respuestaLiberarPlaza() {
                                    @Override
                                    public void respuestaLibPlaza(int estado, final String msm) {
                                        DetallePlaza.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The server's reply message is toasted and the
                                                // activity finishes, returning to whatever screen
                                                // launched it.
                                                ocultarEspera();
                                                Toast.makeText(DetallePlaza.this, msm, Toast.LENGTH_SHORT).show();
                                                finish();
                                            }
                                        });
                                    }
                                });
                        dialog.cancel();
                    }
                })

                .show();
    }

    /**
     * Asks the server for the fines of a space. The first argument is always the constant 2. Two
     * reply shapes exist: a list of sanctions, or a single sanctioned plate that switches the
     * screen to a reduced layout.
     */
    public void consultarMultas(int idPlaza, int idControlador) {
        conexionServer.emitConsultarMulta(
                2,
                idPlaza,
                idControlador,
                new ConexionServer.respuestaConsultaMulta() {
                    @Override
                    public void respuestaMulta(int estado, String msm, final List<Sancion> listSancion, List<Sancion> listSancionTotal) {
                        DetallePlaza.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The waiting dialog closes first. A null list changes nothing
                                // else. An empty list hides the sanction section. A non-empty list
                                // replaces the field and fills the adapter.
                                ocultarEspera();
                                if (listSancion != null) {
                                    if (listSancion.size() > 0) {
                                        contSancion.setVisibility(View.VISIBLE);
                                        DetallePlaza.this.listSancion = listSancion;
                                        // The count text is singular only for exactly one entry.
                                        // One gives "1 Sanción" and three give "3 Sanciones".
                                        if (DetallePlaza.this.listSancion.size() == 1) {
                                            txtObservacion.setText(DetallePlaza.this.listSancion.size() + " Sanción");
                                        } else {
                                            txtObservacion.setText(DetallePlaza.this.listSancion.size() + " Sanciones");
                                        }

                                        adaptadorListaSancion = new AdaptadorListaSancion(
                                                DetallePlaza.this.listSancion,
                                                new AdaptadorListaSancion.OnClicklistener() {
                                                    // Tapping a sanction row has no effect, because the
                                                    // listener body is empty.
                                                    @Override
                                                    public void onClic(Sancion multa, int position) {
                                                    }
                                                }
                                        );
                                        recyclerSancion.setAdapter(adaptadorListaSancion);
                                    } else {
                                        contSancion.setVisibility(View.GONE);
                                    }
                                }

                            }
                        });
                    }

                    @Override
                    public void respuestaMultaSacionado(int estado, String msm, final String placa) {
                        DetallePlaza.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ocultarEspera();

                                txtPlaca.setText(placa);
                                txtZona.setText(zona);

                                // Same "$" stripping as the detail reply, so the number looks the
                                // same on both paths.
                                if (numPlaza.contains("$")) {
                                    String numeroSin = numPlaza.replace("$", "");
                                    txtNumPlaza.setText(numeroSin);
                                } else {
                                    txtNumPlaza.setText(numPlaza);
                                }

                                // These sections stay hidden for the rest of this screen's life,
                                // since no code here makes them visible again. contHistorial is
                                // shown again only by a non-empty history reply.
                                contDireccion.setVisibility(View.GONE);
                                contHoraRegistro.setVisibility(View.GONE);
                                contTiempoParqueo.setVisibility(View.GONE);
                                contHistorial.setVisibility(View.GONE);
                                contHoraSalida.setVisibility(View.GONE);
                                contTiempoRestante.setVisibility(View.GONE);

                            }
                        });
                    }
                }
        );
    }

    /**
     * Loads the card history for a plate using the controller id from preferences. A non-null,
     * non-empty reply shows the history list; a null or empty reply hides the section.
     */
    public void verificarHistorialTarjeta(final String placa) {
        conexionServer.emitConsultarHistorial(
                obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getIdControlador(),
                placa,
                new ConexionServer.verificarHistorialTarjeta() {
                    @Override
                    public void respuestaHistorialTarjeta(final List<HistorialTarjeta> listaHistorialTarjeta) {
                        DetallePlaza.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listaHistorialTarjeta != null) {
                                    if (listaHistorialTarjeta.size() > 0) {
                                        // The field keeps the latest non-empty list. The adapter
                                        // receives the same list instance, along with idCuadra and
                                        // the plate.
                                        historialTarjetaList = listaHistorialTarjeta;
                                        contHistorial.setVisibility(View.VISIBLE);

                                        adaptadorHistorialTarjeta = new AdaptadorHistorialTarjeta(
                                                idCuadra,
                                                placa,
                                                listaHistorialTarjeta,
                                                new AdaptadorHistorialTarjeta.OnClicklistenerCamara() {
                                                    @Override
                                                    public void onClic(HistorialTarjeta historialTarjeta, int position) {
                                                        // The camera icon opens Galeria with tipoImagen 1,
                                                        // and the gallery icon below uses 2. Both pass the
                                                        // row's fraction id under the key "idPlazaFracion",
                                                        // and extras are looked up only by that exact
                                                        // spelling.
                                                        Intent iGaleria = new Intent(DetallePlaza.this, Galeria.class);
                                                        iGaleria.putExtra("idPlazaFracion", historialTarjeta.getIdPlazaFraccion());
                                                        iGaleria.putExtra("tipoImagen", 1);
                                                        startActivity(iGaleria);
                                                    }
                                                },
                                                new AdaptadorHistorialTarjeta.OnClicklistenerGaleria() {
                                                    @Override
                                                    public void onClic(HistorialTarjeta historialTarjeta, int position) {
                                                        Intent iGaleria = new Intent(DetallePlaza.this, Galeria.class);
                                                        iGaleria.putExtra("idPlazaFracion", historialTarjeta.getIdPlazaFraccion());
                                                        iGaleria.putExtra("tipoImagen", 2);
                                                        startActivity(iGaleria);
                                                    }
                                                }
                                        );

                                        recyclerHistorial.setAdapter(adaptadorHistorialTarjeta);
                                    } else {
                                        // Both the empty and the null reply hide the section, so
                                        // the history from an earlier plate never stays on screen
                                        // after a failed lookup.
                                        contHistorial.setVisibility(View.GONE);
                                    }
                                } else {
                                    contHistorial.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
        );

    }

}
