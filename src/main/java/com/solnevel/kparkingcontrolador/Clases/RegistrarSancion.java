/*
 * Drives the screen where a parking controller records a sanction against a vehicle at one parking
 * space. onCreate fills the space header from the launching Intent and wires the buttons. Binding
 * to ConexionServer in onResume triggers consultarMultas, which loads the sanction catalogue. A
 * plate check then either shows a server notice followed by the sanction list, or loads the
 * plate's card history, from which the record can be moved to this space. The chosen sanctions are
 * confirmed in a dialog and sent with emitMultar. The server calls all go through the bound
 * conexionServer, so they assume the service connection has already been made.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.kparkingcontrolador.Adaptador.AdaptadorHistorialTarjeta;
import com.solnevel.kparkingcontrolador.Adaptador.AdaptadorListaSancion;
import com.solnevel.kparkingcontrolador.Adaptador.AdaptadorSancion;
import com.solnevel.kparkingcontrolador.Modelo.HistorialTarjeta;
import com.solnevel.kparkingcontrolador.Modelo.Sancion;
import com.solnevel.kparkingcontrolador.Presenter.PresenterPlacaAleatoria;
import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Response.ResponseApi;
import com.solnevel.kparkingcontrolador.Servicio.ConexionServer;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionPlacaAleatoria;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnComunicacionPlacaAleatoria so that PresenterPlacaAleatoria can hand back a
 * generated plate through respuestaGenerarCodigo.
 */
public class RegistrarSancion extends Funciones implements OnComunicacionPlacaAleatoria{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_zona)
    TextView txtZona;
    @BindView(R.id.img_plaza)
    ImageView imgPlaza;
    @BindView(R.id.txt_estado_plaza)
    TextView txtEstadoPlaza;
    @BindView(R.id.img_estado_camara)
    ImageView imgEstadoCamara;
    @BindView(R.id.txt_direccion)
    TextView txtDireccion;
    @BindView(R.id.txt_numero_plaza)
    TextView txtNumeroPlaza;
    @BindView(R.id.edit_placa)
    EditText editPlaca;
    @BindView(R.id.btn_consultar)
    Button btnConsultar;
    @BindView(R.id.txt_num_historial)
    TextView txtNumHistorial;
    @BindView(R.id.btn_cambiar)
    Button btnCambiar;
    @BindView(R.id.txt_mensaje)
    TextView txtMensaje;
    @BindView(R.id.btn_borrar)
    Button btnBorrar;
    @BindView(R.id.btn_generar)
    Button btnGenerar;
    @BindView(R.id.cont_edit_placa)
    LinearLayout contEditPlaca;
    @BindView(R.id.recycler_sancion)
    RecyclerView recyclerSancion;
    @BindView(R.id.recycler_historial)
    RecyclerView recyclerHistorial;
    @BindView(R.id.btn_enviar_sancion)
    Button btnEnviarSancion;
    @BindView(R.id.cont_historial)
    LinearLayout contHistorial;
    @BindView(R.id.cont_sanciones)
    LinearLayout contSanciones;

    /**
     * Created in onCreate with this activity as its listener; results come back in
     * respuestaGenerarCodigo.
     */
    protected PresenterPlacaAleatoria presenterPlacaAleatoria;
    /**
     * Copied from the launching Intent's extras in onCreate and shown in the header;
     * callePrincipal and calleSecundaria are joined as "principal y secundaria".
     */
    protected String zona, numPlaza, estadoPlaza, callePrincipal, calleSecundaria;
    /**
     * idPlaza is not read in onCreate but in onServiceConnected, so it stays 0 until the service
     * binds; the plate check and the sanction upload both send it.
     */
    protected int idPlaza, idEstadoPlaza, idTipoPlaza, idEstadoCamara, posicionPlaza, idCuadra;
    /**
     * Stays 0 unless the stored login preference carries a positive controller id (see onCreate);
     * it is sent with every server call.
     */
    protected int idControlador;
    /**
     * Holds the confirmation dialog built by dialog_confirmacion_sancion so the dialog's own
     * Aceptar and Cancelar buttons can dismiss it; it must be assigned before the dialog is shown.
     */
    private AlertDialog dialogConfirmacion;

    //Multas
    protected List<Sancion> listSanciones;
    /**
     * Passed as the image list to emitMultar; onCreate starts it empty.
     */
    protected ArrayList<String> datosImagen;
    protected String cuadra;

    //Adaptadores

    protected AdaptadorSancion adaptadorSancion;
    protected AdaptadorHistorialTarjeta adaptadorHistorialTarjeta;
    /**
     * Replaced by the latest history result from the plate check; btnCambiar reads its first entry
     * as the most recent record.
     */
    protected List<HistorialTarjeta> historialTarjetaList;

    //instancia servidor
    protected ConexionServer conexionServer;
    /**
     * True between onServiceConnected and onServiceDisconnected.
     */
    protected boolean mBound;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks up the @BindView
        // ids in the inflated view tree.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sancion);
        ButterKnife.bind(this);
        // The presenter keeps this activity as its callback target for generated plates.
        presenterPlacaAleatoria = new PresenterPlacaAleatoria(RegistrarSancion.this);
        toolbar.setTitle("Registro de sanción");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listSanciones = new ArrayList<>();
        datosImagen = new ArrayList<>();
        historialTarjetaList = new ArrayList<>();

        // Assumes the launching Intent always carries extras; idPlaza is deliberately left for
        // onServiceConnected.
        Bundle datos = getIntent().getExtras();
        zona = datos.getString("zona");
        numPlaza = datos.getString("numPlaza");
        idEstadoPlaza = datos.getInt("idEstadoPlaza");
        idTipoPlaza = datos.getInt("idTipoPlaza");
        idEstadoCamara = datos.getInt("idEstadoCamara");
        estadoPlaza = datos.getString("estadoPlaza");
        posicionPlaza = datos.getInt("posicionPlaza");
        callePrincipal = datos.getString("callePrincipal");
        calleSecundaria = datos.getString("calleSecundaria");
        idCuadra = datos.getInt("idCuadra");
        cuadra = datos.getString("cuadra");


        // Draws the space image, colour and camera icon from the ids just read, so it must run
        // after the extras are copied.
        imagePlaza(idEstadoPlaza, idTipoPlaza, idEstadoCamara, estadoPlaza);
        txtZona.setText(zona);
        txtDireccion.setText(callePrincipal + " y " + calleSecundaria);

        // The controller id is taken only when positive; otherwise the field keeps its default of
        // 0.
        if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getIdControlador() > 0)
            idControlador = obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getIdControlador();

        // Plate check: an empty or whitespace-only plate only shows a toast; otherwise
        // emitVerificarPlaza answers with a code estado and a message m.
        btnConsultar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!editPlaca.getText().toString().trim().isEmpty()) {
                    mostrarEspera(RegistrarSancion.this, "Obteniendo información");
                    // The trimmed plate text is read again inside later callbacks, so editing the
                    // field while a request is pending changes what the history query sends.
                    conexionServer.emitVerificarPlaza(idPlaza, editPlaca.getText().toString().trim(), idControlador, new ConexionServer.respuestaVerificarPlaza() {
                        @Override
                        public void respuestaVerificarP(int estado, String m) {
                            // estado 1 is a notice from the server: the wait dialog closes and
                            // mensajeVerificarPlaza shows m, whose Aceptar button reveals the
                            // sanction list. estado -1 goes on to the card history. Any other code
                            // only closes the wait dialog.
                            if (estado == 1) {
                                ocultarEspera();
                                mensajeVerificarPlaza(m);
                            } else if (estado == -1) {
                                // The history request is started from the UI thread, and its
                                // answer is switched back to the UI thread again before any view
                                // is touched.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        conexionServer.emitConsultarHistorial(idControlador, editPlaca.getText().toString().trim(),
                                                new ConexionServer.verificarHistorialTarjeta() {
                                                    @Override
                                                    public void respuestaHistorialTarjeta(final List<HistorialTarjeta> historialTarjetas) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // A null history result leaves the screen unchanged.
                                                                // An empty one hides the history, sanction and send
                                                                // views. A non-empty one shows all three.
                                                                if (historialTarjetas != null) {
                                                                    if (historialTarjetas.size() > 0) {
                                                                        // Singular or plural wording: 1 gives "1 resultado
                                                                        // verifique el historial", and 3 gives "3 resultados
                                                                        // verifique el historial".
                                                                        if (historialTarjetas.size() == 1)
                                                                            txtNumHistorial.setText(historialTarjetas.size() + " resultado verifique el historial");
                                                                        else
                                                                            txtNumHistorial.setText(historialTarjetas.size() + " resultados verifique el historial");
                                                                        ocultarEspera();
                                                                        // Keeps the result for btnCambiar, which compares
                                                                        // its first entry with this space.
                                                                        historialTarjetaList = historialTarjetas;
                                                                        cerrarTeclado(editPlaca);
                                                                        contHistorial.setVisibility(View.VISIBLE);
                                                                        contSanciones.setVisibility(View.VISIBLE);
                                                                        btnEnviarSancion.setVisibility(View.VISIBLE);


                                                                        // The history adapter receives the block id and
                                                                        // plate for display; its camera and gallery click
                                                                        // callbacks are empty, so taps on those do nothing
                                                                        // here.
                                                                        adaptadorHistorialTarjeta = new AdaptadorHistorialTarjeta(idCuadra, editPlaca.getText().toString().trim(), historialTarjetas,
                                                                                new AdaptadorHistorialTarjeta.OnClicklistenerCamara() {
                                                                                    @Override
                                                                                    public void onClic(HistorialTarjeta historialTarjeta, int position) {
                                                                                    }
                                                                                }, new AdaptadorHistorialTarjeta.OnClicklistenerGaleria() {
                                                                            @Override
                                                                            public void onClic(HistorialTarjeta historialTarjeta, int position) {

                                                                            }
                                                                        });
                                                                        recyclerHistorial.setAdapter(adaptadorHistorialTarjeta);

                                                                        // The sanction adapter wraps listSanciones as loaded
                                                                        // by consultarMultas; tapping a row passes its
                                                                        // idSancion to actualizarSeleccion, and
                                                                        // dialog_confirmacion_sancion later reads the
                                                                        // isSelecionado flags.
                                                                        adaptadorSancion = new AdaptadorSancion(listSanciones, new AdaptadorSancion.OnClicklistener() {
                                                                            @Override
                                                                            public void onClic(Sancion sancion, int position) {
                                                                                Log.e("idSancion1", "" + sancion.getIdSancion());
                                                                                adaptadorSancion.actualizarSeleccion(sancion.getIdSancion());
                                                                            }
                                                                        });
                                                                        recyclerSancion.setAdapter(adaptadorSancion);

                                                                    } else {
                                                                        // An empty history still closes the wait dialog,
                                                                        // which mostrarEspera opened before the request.
                                                                        ocultarEspera();
                                                                        contSanciones.setVisibility(View.GONE);
                                                                        contHistorial.setVisibility(View.GONE);
                                                                        btnEnviarSancion.setVisibility(View.GONE);
                                                                    }

                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                    }
                                });

                            } else {
                                ocultarEspera();
                            }
                        }
                    });
                } else {
                    Toast.makeText(RegistrarSancion.this, "Ingrese la placa del vehículo", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Move a record to this space: acts only when the last plate check left a non-empty
        // history, and uses entry 0 as the latest record.
        btnCambiar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (historialTarjetaList.size() > 0) {
                    // The start hour, the duration and the current time are each split on ':' and
                    // turned into minutes as hours*60+minutes; for example "14:30" gives 14*60+30
                    // = 870 and "01:00:00" gives 60. Parts beyond the minutes are ignored.
                    String[] datosUltimoHistorial = historialTarjetaList.get(0).getHora().split(":");
                    String[] datoTiempo = historialTarjetaList.get(0).getTiempo().split(":");
                    String[] horaActual = formatoHora(getHora()).split(":");
                    int minUltimoH = (Integer.parseInt(datosUltimoHistorial[0]) * 60) + Integer.parseInt(datosUltimoHistorial[1]);
                    int tiempoUltimoH = (Integer.parseInt(datoTiempo[0]) * 60) + Integer.parseInt(datoTiempo[1]);
                    int horaActualM = (Integer.parseInt(horaActual[0]) * 60) + Integer.parseInt(horaActual[1]);

                    // The move is offered only inside this time test; outside it the notice is
                    // shown and its Aceptar button closes the screen.
                    if (horaActualM >= minUltimoH && horaActualM <= (minUltimoH + tiempoUltimoH)) {
                        // A duration of exactly "01:00:00" is sent as ticket type 1 with no block
                        // check. Any other duration is sent as type 2, and only when the record
                        // belongs to this same block (idCuadra).
                        if (historialTarjetaList.get(0).getTiempo().equals("01:00:00")) {
                            evaluarCambioPlaza(idPlaza, historialTarjetaList, 1);
                        } else {
                            if (idCuadra == historialTarjetaList.get(0).getIdCuadra()) {
                                evaluarCambioPlaza(idPlaza, historialTarjetaList, 2);
                            } else {
                                avisoCambio("AVISO", "No se puede realizar el cambio. Por favor verifique el historial");
                            }
                        }
                    } else {
                        avisoCambio("AVISO", "No se puede realizar el cambio. Por favor verifique el historial.");
                    }
                }
            }
        });

        // The dialog is built fresh on each tap, so it lists the sanctions selected at that
        // moment; it goes into dialogConfirmacion before show, as its buttons dismiss it through
        // that field.
        btnEnviarSancion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogConfirmacion = dialog_confirmacion_sancion(editPlaca.getText().toString().trim());
                dialogConfirmacion.show();
            }
        });

        // Asks the presenter for a generated plate; the wait dialog opened here is closed in
        // respuestaGenerarCodigo.
        btnGenerar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mostrarEspera(RegistrarSancion.this, "Generando. Espere por favor...");
                presenterPlacaAleatoria.generarPlacaAleatoria(idControlador);
            }
        });

        // Undoes respuestaGenerarCodigo: it clears the plate, makes the field editable again and
        // hides this button.
        btnBorrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBorrar.setVisibility(View.GONE);
                editPlaca.setText(null);
                editPlaca.setEnabled(true);
            }
        });

        // Each RecyclerView needs its own LayoutManager instance, because a LayoutManager can be
        // attached to only one view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerSancion.setNestedScrollingEnabled(false);
        recyclerSancion.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerHistorial.setNestedScrollingEnabled(false);
        recyclerHistorial.setLayoutManager(layoutManager2);

        //Convierte el input a letras Mayusculas
        editPlaca.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Calling setText inside afterTextChanged fires this watcher again; on that second
                // pass the text is already upper case, so the check fails and the loop stops.
                String consulta = s.toString();
                if (!consulta.equals(consulta.toUpperCase())) {
                    consulta = consulta.toUpperCase();
                    editPlaca.setText(consulta);
                }
                // setText puts the cursor at the start, so it is moved back to the end; for
                // example, typing "abc" shows "ABC" with the cursor after the C.
                editPlaca.setSelection(editPlaca.getText().length());
            }
        });

    }

    /**
     * Loads the sanction catalogue for this space, and is called from onServiceConnected on every
     * bind. respuestaMulta stores the list and message. respuestaMultaSacionado means a plate is
     * already recorded: that plate is shown and locked, and the plate check is hidden.
     */
    public void consultarMultas() {
        // The first argument is always 1 here; idPlaza and idControlador must already be set,
        // which onServiceConnected ensures for idPlaza.
        conexionServer.emitConsultarMulta(1, idPlaza, idControlador, new ConexionServer.respuestaConsultaMulta() {
            @Override
            public void respuestaMulta(final int estado, final String mensaje, final List<Sancion> sanciones, List<Sancion> historialMultas) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // All three known codes (-1, 1, 0) do the same thing: close the wait
                        // dialog, store the catalogue, show the message and re-enable the plate
                        // field. Any other code leaves the wait dialog open. The historialMultas
                        // argument is not used.
                        if (estado == -1) {
                            ocultarEspera();
                            listSanciones = sanciones; //Lista de todas las multas
                            txtMensaje.setText(mensaje);
                            btnConsultar.setVisibility(View.VISIBLE);
                            btnConsultar.setVisibility(View.VISIBLE);
                            editPlaca.setEnabled(true);
                        } else if (estado == 1) {
                            ocultarEspera();
                            listSanciones = sanciones; //Lista de todas las multas
                            txtMensaje.setText(mensaje);
                            btnConsultar.setVisibility(View.VISIBLE);
                            btnConsultar.setVisibility(View.VISIBLE);
                            editPlaca.setEnabled(true);
                        } else if (estado == 0) {
                            ocultarEspera();
                            listSanciones = sanciones; //Lista de todas las multas
                            txtMensaje.setText(mensaje);
                            btnConsultar.setVisibility(View.VISIBLE);
                            btnConsultar.setVisibility(View.VISIBLE);
                            editPlaca.setEnabled(true);
                        }
                    }
                });
            }

            @Override
            public void respuestaMultaSacionado(int estado, String m, String placa) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Puts the plate returned by the server into the field and disables it, so
                        // the user cannot check a different plate from this state.
                        ocultarEspera();
                        txtMensaje.setText(m);
                        btnConsultar.setVisibility(View.GONE);
                        editPlaca.setText(placa);
                        btnConsultar.setVisibility(View.GONE);
                        editPlaca.setEnabled(false);
                    }
                });
            }

        });
    }

    /**
     * Stops the ConexionServer service when the screen is destroyed, after the unbind in onPause
     * has already run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService(new Intent(RegistrarSancion.this, ConexionServer.class));
    }

    /**
     * Binds on every resume, so returning to the screen reconnects and, through
     * onServiceConnected, reloads the sanctions.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent(RegistrarSancion.this, ConexionServer.class);
        bindService(intent, mConnection, Service.BIND_AUTO_CREATE);
    }

    /**
     * Every onResume bind is matched by this unbind. mConnection is assigned when it is declared,
     * so the check always passes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mConnection != null)
            unbindService(mConnection);
    }

    /**
     * Sets the state label and space number, then picks the space image and label colour from
     * idEstadoPlaza. An id with no case leaves the image and colour from the layout unchanged.
     */
    public void imagePlaza(int idEstadoPlaza, int idTipoPlaza, int idEstadoCamara, String estadoPlaza) {
        txtEstadoPlaza.setText(estadoPlaza);
        txtNumeroPlaza.setText(numPlaza);
        // Only state 1 looks further at idTipoPlaza (types 1 to 9); every other state uses one
        // image and colour no matter the type.
        switch (idEstadoPlaza) {
            case 1: //Libre
                switch (idTipoPlaza) {
                    case 1:
                        imgPlaza.setImageResource(R.drawable.libre_controlador_carro);
                        txtEstadoPlaza.setBackgroundResource(R.color.colorVerde);
                        break;
                    case 2:
                        imgPlaza.setImageResource(R.drawable.paso_cebra);
                        txtEstadoPlaza.setBackgroundResource(R.color.colorGris);
                        break;
                    case 3:
                        imgPlaza.setImageResource(R.drawable.no_estacionar); //Grafico no_estacionar
                        txtEstadoPlaza.setBackgroundResource(R.color.colorRojo);
                        break;
                    case 4:
                        imgPlaza.setImageResource(R.drawable.vado);
                        txtEstadoPlaza.setBackgroundResource(R.color.colorVerdeObscuro);
                        break;
                    case 5:
                        imgPlaza.setImageResource(R.drawable.parada_taxis);
                        txtEstadoPlaza.setBackgroundResource(R.color.colorAmarillo);
                        break;
                    case 6:
                        imgPlaza.setImageResource(R.drawable.parada_camionetas);
                        txtEstadoPlaza.setBackgroundResource(R.color.colorVerdeNormal);
                        break;
                    case 7:
                        imgPlaza.setImageResource(R.drawable.otro_espacio_publico); //Grafico otros espacios
                        txtEstadoPlaza.setBackgroundResource(R.color.colorGrisClaro);
                        break;
                    case 8:
                        imgPlaza.setImageResource(R.drawable.zona_carga_descarga); //Grafico zona de carga y descarga
                        txtEstadoPlaza.setBackgroundResource(R.color.colorAmbar);
                        break;
                    case 9:
                        imgPlaza.setImageResource(R.drawable.parada_bus);
                        txtEstadoPlaza.setBackgroundResource(R.color.colorAzul);
                        break;
                    default:
                        break;
                }

                break;
            case 2:
                imgPlaza.setImageResource(R.drawable.ic_ocupado_dos_car);
                txtEstadoPlaza.setBackgroundResource(R.color.colorNaranja);
                break;
            case 3: //Ocupado
                imgPlaza.setImageResource(R.drawable.ocupado_camara_carro);
                txtEstadoPlaza.setBackgroundResource(R.color.colorNaranja);
                break;
            case 4: //Candado cerrado
                imgPlaza.setImageResource(R.drawable.ic_candado_cerrado_carro);
                txtEstadoPlaza.setBackgroundResource(R.color.colorAmbar);
                break;
            case 5:

                imgPlaza.setImageResource(R.drawable.pagado_carro);
                txtEstadoPlaza.setBackgroundResource(R.color.colorMorado);
                break;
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
            case 11:
                imgPlaza.setImageResource(R.drawable.ic_cliente_fin_parqueo);
                txtEstadoPlaza.setBackgroundResource(R.color.colorVerde);
                break;
            case 12:
                imgPlaza.setImageResource(R.drawable.libre_por_cliente);
                txtEstadoPlaza.setBackgroundResource(R.color.colorAmbar);
                break;
            case 13: //Notificación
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
            default:
                break;

        }

        // Camera states 1 to 5 map onto three icons: 2 and 4 share sensoroff, and 3 and 5 share
        // sensoron.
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
                imgEstadoCamara.setImageResource(R.mipmap.sensoroff);
                break;
            case 5:
                imgEstadoCamara.setImageResource(R.mipmap.sensoron);
                break;
            default:
                break;
        }

    }

    /**
     * Shows the server notice from the plate check. It may be called from a server callback
     * thread, so the dialog is built on the UI thread.
     */
    private void mensajeVerificarPlaza(final String m) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(RegistrarSancion.this)
                        .setMessage(m)
                        .setTitle("AVISO")
                        .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Accepting reveals the sanctions and the send button, but not the
                                // history; the sanction adapter is rebuilt from the current
                                // listSanciones, so earlier row selections are not carried over.
                                dialog.cancel();
                                contSanciones.setVisibility(View.VISIBLE);
                                btnEnviarSancion.setVisibility(View.VISIBLE);
                                cerrarTeclado(editPlaca);
                                Log.e("idSancion3", listSanciones.toString());
                                adaptadorSancion = new AdaptadorSancion(listSanciones, new AdaptadorSancion.OnClicklistener() {
                                    @Override
                                    public void onClic(Sancion sancion, int position) {
                                        Log.e("idSancion2", "" + sancion.getIdSancion());
                                        adaptadorSancion.actualizarSeleccion(sancion.getIdSancion());
                                    }
                                });
                                recyclerSancion.setAdapter(adaptadorSancion);
                                dialog.cancel();
                            }
                        });
                dialog.show();
            }
        });
    }

    /**
     * Joins the fraction ids of every history entry into a comma list and asks to move them from
     * the space of entry 0 to this one. Null or empty input does nothing.
     */
    public void evaluarCambioPlaza(int idPlaza, List<HistorialTarjeta> listaHistorial, int tipoTicket) {
        if (listaHistorial != null) {
            if (listaHistorial.size() > 0) {
                // Each id is appended with a trailing comma, and the last comma is cut off
                // afterwards. For example, fractions 12 and 15 give "12,15," and then "12,15".
                // This is safe because the list has at least one entry here.
                StringBuffer idPlazaFraccion = new StringBuffer();
                for (HistorialTarjeta datoHistorialT : listaHistorial) {
                    idPlazaFraccion.append(String.valueOf(datoHistorialT.getIdPlazaFraccion()).concat(","));
                }
                cambioPlaza(listaHistorial.get(0).getIdPlaza(), idPlaza, idPlazaFraccion.toString().substring(0, idPlazaFraccion.length() - 1), tipoTicket);
            }
        }
    }

    /**
     * A confirmation dialog that cannot be cancelled by tapping outside. Only "Si" sends
     * emitCambioPlaza with the controller, the old space, the new space, the fraction list and the
     * ticket type.
     */
    public void cambioPlaza(final int idPlazaAnterior, final int idPlazaNuevo, final String idPlazaFracciones, final int tipo) {
        final androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(RegistrarSancion.this);
        dialog.setMessage("Estos datos han sido registrados en otra plaza, ¿Desea cambiar los datos a esta plaza?")
                .setTitle("Alerta")
                .setCancelable(false)
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.e("CAMBIO ", "botton");
                        dialog.cancel();
                        conexionServer.emitCambioPlaza(idControlador, idPlazaAnterior, idPlazaNuevo, idPlazaFracciones, tipo, new ConexionServer.respuestaCambioPlaza() {
                            @Override
                            public void respuestaCambioPlaza(final int en, final String mensaje) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Success and failure both show the server message through
                                        // avisoCambio, and its button closes the screen either
                                        // way.
                                        if (en == 1) {
                                            avisoCambio("AVISO", mensaje);
                                        } else {
                                            avisoCambio("AVISO", mensaje);
                                        }
                                    }
                                });
                            }
                        });

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * A dialog that cannot be dismissed by tapping outside; its only button ends the activity. It
     * is used for every outcome of a space change.
     */
    public void avisoCambio(String title, String mensaje) {
        final androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(RegistrarSancion.this);
        dialog.setMessage(mensaje)
                .setTitle(title)
                .setCancelable(false)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                })
                .show();
    }

    /**
     * Once bound, it takes the service from the LocalBinder and only then reads idPlaza from the
     * extras, so every server call that needs the space id waits for this point.
     */
    ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            ConexionServer.LocalBinder binder = (ConexionServer.LocalBinder) service;
            conexionServer = binder.getService();
            mBound = true;
            Bundle datos = getIntent().getExtras();
            idPlaza = datos.getInt("idPlaza");
            // Without a positive idPlaza, the sanction catalogue is never requested and
            // listSanciones stays empty.
            if (idPlaza > 0) {
                mostrarEspera(RegistrarSancion.this, "Espere por favor...");
                consultarMultas();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
        }
    };

    /**
     * Callback from PresenterPlacaAleatoria. A null response is ignored. en 1 puts the generated
     * plate in the field, locks it and shows btnBorrar. Any other value shows the response message
     * as a toast.
     */
    @Override
    public void respuestaGenerarCodigo(ResponseApi rp) {
        if (rp == null) return;
        if (rp.getEn() == 1) {
            ocultarEspera();
            editPlaca.setText(rp.getPlaca() + "");
            btnBorrar.setVisibility(View.VISIBLE);
            editPlaca.setEnabled(false);
        } else {
            ocultarEspera();
            Toast.makeText(RegistrarSancion.this, rp.getM(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the confirmation dialog for the selected sanctions; it reads adaptadorSancion, which
     * both places that show the send button also create.
     */
    public AlertDialog dialog_confirmacion_sancion(String numPlaca) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RegistrarSancion.this);
        alertDialogBuilder.setCancelable(true);
        LayoutInflater li = getLayoutInflater();
        View view = li.inflate(R.layout.dialog_confirmacion_sancion, null);

        Button btnAceptar = view.findViewById(R.id.btn_aceptar);
        Button btnCancelar = view.findViewById(R.id.btn_cancelar);
        TextView txtInfo = view.findViewById(R.id.txt_info);
        TextView txtPlaca = view.findViewById(R.id.txt_placa);
        RecyclerView recyclerSanciones = view.findViewById(R.id.recycler_sanciones);

        txtInfo.setText("¿Está seguro de asignar la sanción al vehículo?");
        txtPlaca.setText(numPlaca);

        // Each selected row is copied into a new Sancion that carries only the id and the
        // description; these copies are what emitMultar receives.
        List<Sancion> listSancioneSelecionadas = new ArrayList<>();
        final List<Sancion> listaRecylerSanciones = new ArrayList<>();
        for (int i = 0; i < adaptadorSancion.obtenerLista().size(); i++) {
            Sancion tipoSancion = new Sancion();
            if (adaptadorSancion.obtenerLista().get(i).isSelecionado()) {
                tipoSancion.setIdSancion(adaptadorSancion.obtenerLista().get(i).getIdSancion());
                tipoSancion.setDescripcion(adaptadorSancion.obtenerLista().get(i).getDescripcion());
                listSancioneSelecionadas.add(tipoSancion);
            }
        }
        listaRecylerSanciones.addAll(listSancioneSelecionadas);

        final LinearLayoutManager layoutManagerSanciones = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerSanciones.setNestedScrollingEnabled(false);
        recyclerSanciones.setLayoutManager(layoutManagerSanciones);
        // The confirmation list only displays the sanctions; its row click does nothing.
        recyclerSanciones.setAdapter(new AdaptadorListaSancion(listaRecylerSanciones, new AdaptadorListaSancion.OnClicklistener() {
            @Override
            public void onClic(Sancion sanc, int position) {

            }
        }));

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so with no sanction selected the user sees the
                // toast and must open the dialog again.
                dialogConfirmacion.dismiss();

                if (listaRecylerSanciones.size() > 0) {
                    mostrarEspera(RegistrarSancion.this, "Enviando información. Espere por favor...");
                    // Sends the space, the selected sanctions, the trimmed plate text at the
                    // moment of the tap, the fixed values "#ffffff", "", "" and datosImagen.
                    conexionServer.emitMultar(idPlaza, listaRecylerSanciones, editPlaca.getText().toString().trim(), "#ffffff", "", "", datosImagen, new ConexionServer.respuestaMulta() {
                        @Override
                        public void respuestaRespuestaM(int estado, final String mensaje) {
                            // Only code 1 closes the wait dialog, shows the server message and
                            // ends the screen; other codes are not acted on.
                            if (estado == 1) {
                                ocultarEspera();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(RegistrarSancion.this, mensaje, Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                });
                            }
                        }
                    });
                } else {
                    Toast.makeText(RegistrarSancion.this, "Seleccione la sanción", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Cancel only closes the dialog; the sanction selection in the main list is kept.
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogConfirmacion.dismiss();
            }
        });

        alertDialogBuilder.setView(view);
        return alertDialogBuilder.create();
    }

}
