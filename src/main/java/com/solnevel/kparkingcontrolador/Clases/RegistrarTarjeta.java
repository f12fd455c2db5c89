/*
 * Registers a card for one parking space: it shows the space data passed in the launching Intent,
 * works out the space number to send, and collects the card number, start time, duration and
 * plate. It binds to ConexionServer in onResume and unbinds in onPause, and the binder callback
 * stores the service and copies placa, tipoRegistro and idEstadoPlaza from the extras. Every
 * server call (register, history lookup, space change) goes through that stored service. Each
 * answers through a callback that hops to the UI thread before touching views. Typing a plate of
 * six or more characters fetches its history, and the history button may then move those earlier
 * records to this space. Random plates are requested from PresenterPlacaAleatoria and come back
 * through respuestaGenerarCodigo.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.kparkingcontrolador.Adaptador.AdaptadorHistorialTarjeta;
import com.solnevel.kparkingcontrolador.Modelo.HistorialTarjeta;
import com.solnevel.kparkingcontrolador.Presenter.PresenterPlacaAleatoria;
import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Response.ResponseApi;
import com.solnevel.kparkingcontrolador.Servicio.ConexionServer;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionPlacaAleatoria;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends Funciones for its inherited helpers (login preferences, wait dialog, keyboard closing,
 * time formatting and the hora/minuto fields) and implements OnComunicacionPlacaAleatoria so the
 * presenter can hand back generated plates.
 */
public class RegistrarTarjeta extends Funciones implements SearchView.OnQueryTextListener, OnComunicacionPlacaAleatoria {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_historial_tarjeta)
    Button btnHistorialTarjeta;
    @BindView(R.id.edit_num_tarjeta1)
    EditText editNumTarjeta1;
    @BindView(R.id.edit_observacion)
    EditText editObservacion;
    @BindView(R.id.btn_cancelar)
    Button btnCancelar;
    @BindView(R.id.btn_registrar)
    Button btnRegistrar;
    @BindView(R.id.cont_historial)
    LinearLayout contHistorial;
    @BindView(R.id.recycler_historial)
    RecyclerView recyclerHistorial;
    @BindView(R.id.edit_placa1)
    EditText editPlaca1;
    @BindView(R.id.txt_hora1)
    TextView txtHora1;
    @BindView(R.id.txt_estado)
    TextView txtEstado;
    @BindView(R.id.txt_sector)
    TextView txtSector;
    @BindView(R.id.txt_num_plaza)
    TextView txtNumPlaza;
    @BindView(R.id.txt_calle_principal)
    TextView txtCallePrincipal;
    @BindView(R.id.txt_calle_secundaria)
    TextView txtCalleSecundaria;
    @BindView(R.id.ch_auto)
    RadioButton chAuto;
    @BindView(R.id.ch_moto)
    RadioButton chMoto;
    @BindView(R.id.cont_registro)
    LinearLayout contRegistro;
    @BindView(R.id.btn_generar)
    Button btnGenerar;
    @BindView(R.id.img_borrar)
    ImageView imgBorrar;
    @BindView(R.id.ch_1)
    RadioButton ch1;
    @BindView(R.id.ch_2)
    RadioButton ch2;
    @BindView(R.id.txt_alias)
    TextView txtAlias;
    @BindView(R.id.card_1)
    CardView card1;
    /**
     * Ids and position of the space and notification, filled from the Intent extras in onCreate;
     * idEstadoPlaza is filled only in onServiceConnected.
     */
    protected int idNotificacion, idPlaza, posicionPlaza, idEstadoPlaza;
    /**
     * Read from the extras in onCreate and again in onServiceConnected; a value of 1 switches the
     * screen to the "a lado" variant with a derived sub-space number.
     */
    protected int tipoRegistro;
    protected int idCuadra;
    protected String cuadra;
    protected String alias;
    protected AdaptadorHistorialTarjeta adaptadorHistorialTarjeta;
    protected String placa ="";
    /**
     * Duration sent with the card as "HH:MM:SS"; set by the ch1/ch2 listeners, to "01:00:00" or
     * "00:30:00", and emptied by the card number watcher when it clears both.
     */
    protected String tiempo="";
    protected int idControlador;
    protected List<HistorialTarjeta> historialTarjetaList;
    protected ConexionServer conexionServer;
    /**
     * True between onServiceConnected and onServiceDisconnected.
     */
    protected boolean mBound;
    protected PresenterPlacaAleatoria presenterPlacaAleatoria;
    /**
     * Space number sent to the server: for tipoRegistro 1 it is the next sub-number (e.g. "7"
     * becomes "7-1", "7-2" becomes "7-3"); otherwise it is the displayed number.
     */
    protected String nuevoNumPlaza;
    /**
     * Numeric suffix used to build nuevoNumPlaza in the tipoRegistro 1 case.
     */
    protected int num;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resgistrar_tarjeta);
        ButterKnife.bind(this);
        // Created before any listener can read it, so the history button sees an empty list until
        // a lookup succeeds.
        historialTarjetaList = new ArrayList<>();
        presenterPlacaAleatoria = new PresenterPlacaAleatoria(this);

        Bundle bundle = getIntent().getExtras();
        // Sector label joins the zona and cuadra extras, e.g. "Centro - 12".
        txtSector.setText(bundle.getString("zona") + " - " + bundle.getString("cuadra"));
        // A "$" in the space number is stripped only for display; the raw extra is still used
        // below when no "-" is present.
        if (bundle.getString("numPlaza").contains("$")){
            txtNumPlaza.setText(bundle.getString("numPlaza").replace("$",""));
        } else {
            txtNumPlaza.setText(bundle.getString("numPlaza"));
        }

        txtEstado.setText(bundle.getString("estadoPlaza"));
        txtCallePrincipal.setText(bundle.getString("callePrincipal"));
        txtCalleSecundaria.setText(bundle.getString("calleSecundaria"));
        tipoRegistro = bundle.getInt("tipoRegistro");
        idNotificacion = bundle.getInt("idNotificacion");
        idPlaza = bundle.getInt("idPlaza");
        posicionPlaza = bundle.getInt("posicionPlaza");
        idCuadra = bundle.getInt("idCuadra");
        cuadra = bundle.getString("cuadra");
        alias = bundle.getString("alias");
        txtAlias.setText(alias);
        // idControlador keeps its default 0 unless the stored login holds a positive id.
        if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getIdControlador() > 0){
            idControlador = obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getIdControlador();
        }

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        // With nested scrolling off, the history list hands scrolling to its parent instead of
        // scrolling on its own.
        recyclerHistorial.setNestedScrollingEnabled(false);
        recyclerHistorial.setLayoutManager(layoutManager);
        // For tipoRegistro 1 a sub-space number is derived. Example "7-2": split on "-" gives "7"
        // and 2, the suffix becomes 3, and the result is "7-3". A number without "-", such as "7",
        // becomes "7-1".
        if (tipoRegistro ==1){
            toolbar.setTitle("Registrar tarjeta a lado");
            final String numPlaza = bundle.getString("numPlaza");
            if (numPlaza.contains("-")){
                String numeroMostrado = txtNumPlaza.getText().toString().trim();
                String[] partes = numeroMostrado.split("-");
                String numero = "";
                if (partes.length > 0){
                    numero = partes[0];
                    this.num = Integer.parseInt(partes[1]);
                    this.num = this.num + 1;
                    nuevoNumPlaza = numero.concat("-").concat(String.valueOf(this.num));
                }
            } else {
                nuevoNumPlaza = numPlaza.concat("-1");
            }
        } else {
            toolbar.setTitle("Registrar tarjeta");
            nuevoNumPlaza = txtNumPlaza.getText().toString().trim();
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Vehicle type starts as car; chAuto and chMoto are kept mutually exclusive by their
        // listeners below.
        chAuto.setChecked(true);


        // The duration buttons cannot be tapped; they are set only from the first digit of the
        // card number by the watcher below.
        ch1.setClickable(false);
        ch1.setFocusableInTouchMode(false);
        ch2.setClickable(false);
        ch2.setFocusableInTouchMode(false);

        editNumTarjeta1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The first digit of the trimmed card number picks the duration: "3…" checks ch1
                // (one hour), "2…" checks ch2 (thirty minutes), any other digit or an empty field
                // clears both and the duration.
                if (editNumTarjeta1.getText().toString().trim().length() == 0){
                    ch1.setChecked(false);
                    ch2.setChecked(false);
                    tiempo = "";
                } else {
                    if (editNumTarjeta1.getText().toString().trim().substring(0,1).equals("3")){
                        ch1.setChecked(true);
                        ch2.setChecked(false);
                    } else if (editNumTarjeta1.getText().toString().trim().substring(0,1).equals("2")){
                        ch1.setChecked(false);
                        ch2.setChecked(true);
                    } else if (!(editNumTarjeta1.getText().toString().trim().substring(0,1).equals("3"))
                            || !(editNumTarjeta1.getText().toString().trim().substring(0,1).equals("2"))){
                        ch1.setChecked(false);
                        ch2.setChecked(false);
                        tiempo = "";
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Checking one vehicle type unchecks the other; unchecking does nothing, so one of them
        // stays selected.
        chAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    chMoto.setChecked(false);
                }
            }
        });

        chMoto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    chAuto.setChecked(false);
                }
            }
        });

        // Checking ch1 or ch2 unchecks its partner and stores the matching duration in tiempo;
        // unchecking leaves tiempo as it was.
        ch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    ch2.setChecked(false);
                    tiempo = "01:00:00";
                }
            }
        });

        ch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    ch1.setChecked(false);
                    tiempo = "00:30:00";
                }
            }
        });

        // Tapping the time label opens the picker; the chosen time is written back into the label
        // as "HH:MM".
        txtHora1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                horaSeleccionada();
            }
        });


        btnRegistrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and only the first failure is shown: card number present, at
                // least 8 characters after trimming, start time chosen, duration chosen, plate
                // present; only then is confirmation asked.
                if (editNumTarjeta1.getText().toString().trim().isEmpty()) {
                    Toast.makeText(RegistrarTarjeta.this, "Ingrese el número de tarjeta", Toast.LENGTH_SHORT).show();
                } else if (editNumTarjeta1.getText().toString().trim().length() < 8) {
                    Toast.makeText(RegistrarTarjeta.this, "Verifique el número de tarjeta sea correcto", Toast.LENGTH_SHORT).show();
                } else if (txtHora1.getText().toString().trim().isEmpty()) {
                    Toast.makeText(RegistrarTarjeta.this, "Ingrese la hora de registro", Toast.LENGTH_SHORT).show();
                } else if (tiempo.isEmpty() || tiempo.equals("00:00:00") || tiempo == null) {
                    Toast.makeText(RegistrarTarjeta.this, "Seleccione el tiempo a registrar", Toast.LENGTH_SHORT).show();
                } else if (editPlaca1.getText().toString().trim().isEmpty()) {
                    Toast.makeText(RegistrarTarjeta.this, "Ingrese la placa del vehículo", Toast.LENGTH_SHORT).show();
                } else {
                    avisoRegistro();
                }
            }
        });

        editPlaca1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Six or more characters trigger a history query on every further change; shorter
                // text hides the panel and empties the list so the history button does nothing.
                if (editPlaca1.getText().toString().trim().length() >= 6) {
                    verificarHistorialTarjeta(editPlaca1.getText().toString().trim());
                } else {
                    contHistorial.setVisibility(View.GONE);
                    historialTarjetaList.clear();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting upper-case text runs this watcher again, but the second pass finds the
                // text already upper case and stops. The cursor is then moved to the end so typing
                // continues after the last character.
                String cadena = s.toString();
                if (!cadena.equals(cadena.toUpperCase())) {
                    cadena = cadena.toUpperCase();
                    editPlaca1.setText(cadena);
                }
                editPlaca1.setSelection(editPlaca1.getText().length());
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnHistorialTarjeta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses only the first history entry. Its start "HH:MM" and its duration are turned
                // into minutes; e.g. start "10:15" gives 615 and duration "01:00:00" gives 60, so
                // horaLibreHistorial is 675. The current time is turned into minutes the same way.
                if (historialTarjetaList.size() > 0){
                    String[] datosHora = historialTarjetaList.get(0).getHora().split(":");
                    String[] datosTiempo = historialTarjetaList.get(0).getTiempo().split(":");
                    String[] horaActual = formatoHora(getHora()).split(":");

                    int horaHistorial = Integer.parseInt(datosHora[0])*60 + Integer.parseInt(datosHora[1]); //hora del registrado
                    int tiempoHistorial = Integer.parseInt(datosTiempo[0])*60 + Integer.parseInt(datosTiempo[1]);
                    int horaLibreHistorial = horaHistorial + tiempoHistorial;
                    int minutoActual = Integer.parseInt(horaActual[0])*60 + Integer.parseInt(horaActual[1]); //hora nueva

                    if (minutoActual >= horaHistorial && minutoActual <= horaLibreHistorial){
                        // A one-hour record is moved with tipo 1; any other duration is moved with
                        // tipo 2 only when it belongs to the same cuadra as this space; otherwise
                        // a notice is shown and the screen closes.
                        if (historialTarjetaList.get(0).getTiempo().equals("01:00:00")){
                            evaluarCambioPlaza(idPlaza,historialTarjetaList,1);
                        } else {
                            if (idCuadra == historialTarjetaList.get(0).getIdCuadra()){
                                evaluarCambioPlaza(idPlaza,historialTarjetaList,2);
                            } else {
                                avisoCambio("AVISO","No se puede realizar el cambio. Por favor verifique el historial");
                            }
                        }
                    } else {
                        avisoCambio("AVISO","No se puede realizar el cambio. Por favor verifique el historial.");
                    }
                }
            }
        });

        btnGenerar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wait dialog stays up until respuestaGenerarCodigo hides it.
                mostrarEspera(RegistrarTarjeta.this,"Generando. Espere por favor...");
                presenterPlacaAleatoria.generarPlacaAleatoria(idControlador);
            }
        });

        imgBorrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the generated plate unlocks the field for typing and hides this delete
                // icon again.
                editPlaca1.setText(null);
                imgBorrar.setVisibility(View.GONE);
                editPlaca1.setEnabled(true);
            }
        });
    }

    /**
     * Binding callback: keeps the service for all emit calls and reloads placa, tipoRegistro and
     * idEstadoPlaza from the same Intent extras, then fills in the space's plate with them (the
     * history lookup needs the service).
     */
    ServiceConnection mConnection = new ServiceConnection(){
        @Override
        public void onServiceConnected(ComponentName arg0, IBinder service) {
            ConexionServer.LocalBinder mLocalBinder = (ConexionServer.LocalBinder) service;
            conexionServer = mLocalBinder.getService();
            mBound = true;

            Bundle bundle = getIntent().getExtras();
            placa = bundle.getString("placa");
            tipoRegistro = bundle.getInt("tipoRegistro");
            idEstadoPlaza = bundle.getInt("idEstadoPlaza");
            if (tipoRegistro == 2 && (idEstadoPlaza == 8 || idEstadoPlaza == 9)){
                if (placa == null){
                    return;
                } else {
                    // A plate that is non-empty and not the literal text "null" is looked up and
                    // locked; anything else leaves the field empty and editable.
                    if (!placa.isEmpty() && placa != null && !placa.equals("null")){
                        verificarHistorialTarjeta(placa);
                        editPlaca1.setText(placa);
                        editPlaca1.setEnabled(false);
                    } else {
                        editPlaca1.setText(null);
                        editPlaca1.setEnabled(true);
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBound = false;
        }
    };

    /**
     * Sends the card with its number upper-cased, its duration, its start time, the plate, the
     * observation and nuevoNumPlaza. The callback returns en/m, and the result is handled on the
     * UI thread because it updates views.
     */
    public void registrarTarjeta(){
        conexionServer.emitRegistrarTarjetaFracciones(posicionPlaza, tipoRegistro, editNumTarjeta1.getText().toString().trim().toUpperCase(), "#ffffff", tiempo, txtHora1.getText().toString().trim(), idPlaza, idControlador, editPlaca1.getText().toString().trim(), false, idNotificacion, nuevoNumPlaza, editObservacion.getText().toString().trim(), new ConexionServer.respuestaRegistroTarjeta() {
            @Override
            public void respuestaRegistroT(int en, String m) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success (en == 1) the card, time, duration and observation are
                        // cleared but the plate stays, locked, and its history is fetched again to
                        // show the new record. On en == -1 the server message is shown. Other
                        // values change nothing.
                        if (en == 1){
                            cerrarTeclado(editNumTarjeta1);
                            editNumTarjeta1.setText(null);
                            txtHora1.setText(null);
                            editNumTarjeta1.setText(null);
                            ch1.setChecked(false);
                            ch2.setChecked(false);
                            editObservacion.setText(null);
                            editPlaca1.setEnabled(false);

                            ocultarEspera();
                            verificarHistorialTarjeta(editPlaca1.getText().toString().trim());

                        } else if (en == -1){
                            cerrarTeclado(editNumTarjeta1);
                            ocultarEspera();
                            avisoError(m);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a comma-separated list of every history record's fraction id, e.g. ids 12 and 15 give
     * "12,15," and dropping the last character leaves "12,15". The first record's space is taken
     * as the previous space. A null or empty list does nothing.
     */
    public void evaluarCambioPlaza(int idPlaza, List<HistorialTarjeta> list, int tipo){
        if (list != null){
            if (list.size() > 0){
                StringBuffer stringBuffer = new StringBuffer();
                for (HistorialTarjeta historialTarjeta:list){
                    stringBuffer.append(String.valueOf(historialTarjeta.getIdPlazaFraccion()).concat(","));
                }

                cambioPlaza(list.get(0).getIdPlaza(),idPlaza,stringBuffer.toString().substring(0,stringBuffer.length() - 1), tipo);
            }
        }
    }

    /**
     * Asks before moving the records. On "Si" the move is sent through the bound service. Whatever
     * the server answers, its message is shown in avisoCambio, which closes this screen when
     * accepted.
     */
    public void cambioPlaza(final int idPlazaAnterior, final int idPlazaNuevo, final String idPlazaFracciones, final int tipo){
        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
        alerta.setMessage("Estos datos han sido registrados en otra plaza, ¿Desea cambiar los datos a esta plaza?")
                .setTitle("Alerta")
                .setCancelable(false)
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        conexionServer.emitCambioPlaza(idControlador, idPlazaAnterior, idPlazaNuevo, idPlazaFracciones, tipo, new ConexionServer.respuestaCambioPlaza() {
                            @Override
                            public void respuestaCambioPlaza(final int en, final String m) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (en == 1){
                                            avisoCambio("AVISO",m);
                                        } else {
                                            avisoCambio("AVISO",m);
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
                });
        alerta.show();
    }

    /**
     * Confirmation step between validation and registrarTarjeta; cancelling leaves every field as
     * typed.
     */
    public void avisoRegistro(){
        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
        alerta.setMessage("¿Desea registrar la nueva tarjeta?")
                .setTitle("Alerta")
                .setCancelable(false)
                .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        registrarTarjeta();
                    }
                })
                .setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        alerta.show();
    }

    /**
     * Asks the server for this plate's history using the controller id from the stored login. A
     * non-empty answer replaces historialTarjetaList, shows the panel, closes the keyboard and
     * builds a new adapter. Null or empty hides the panel but keeps the previous list.
     */
    public void verificarHistorialTarjeta(final String placa){
        conexionServer.emitConsultarHistorial(obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getIdControlador(), placa, new ConexionServer.verificarHistorialTarjeta() {
            @Override
            public void respuestaHistorialTarjeta(final List<HistorialTarjeta> historialTarjeta) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (historialTarjeta != null) {
                            if (historialTarjeta.size() > 0) {
                                historialTarjetaList = historialTarjeta;
                                contHistorial.setVisibility(View.VISIBLE);
                                cerrarTeclado(editPlaca1);
                                adaptadorHistorialTarjeta =
                                        new AdaptadorHistorialTarjeta(idCuadra, placa, historialTarjeta, new AdaptadorHistorialTarjeta.OnClicklistenerCamara() {
                                            @Override
                                            public void onClic(HistorialTarjeta historialTarjeta, int position) {
                                                // The camera and gallery callbacks open Galeria for
                                                // the tapped record's fraction id; only tipoImagen
                                                // differs (1 or 2).
                                                Intent intent = new Intent(RegistrarTarjeta.this, Galeria.class);
                                                intent.putExtra("idPlazaFracion", historialTarjeta.getIdPlazaFraccion());
                                                intent.putExtra("tipoImagen", 1);
                                                startActivity(intent);
                                            }
                                        }, new AdaptadorHistorialTarjeta.OnClicklistenerGaleria() {
                                            @Override
                                            public void onClic(HistorialTarjeta historialTarjeta, int position) {
                                                Intent intent = new Intent(RegistrarTarjeta.this, Galeria.class);
                                                intent.putExtra("idPlazaFracion", historialTarjeta.getIdPlazaFraccion());
                                                intent.putExtra("tipoImagen", 2);
                                                startActivity(intent);
                                            }
                                        });
                                recyclerHistorial.setAdapter(adaptadorHistorialTarjeta);
                            } else {
                                contHistorial.setVisibility(View.GONE);
                            }
                        } else {
                            contHistorial.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    protected void onDestroy() {
        super.onDestroy();
        // Stops the ConexionServer service on leaving, besides the unbind done in onPause.
        stopService(new Intent(RegistrarTarjeta.this, ConexionServer.class));
        editPlaca1.setText(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding on each resume and unbinding on each pause keeps the connection tied to the
        // visible screen; onServiceConnected fires again after every bind.
        bindService(new Intent(this, ConexionServer.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mConnection != null) {
            unbindService(mConnection);
        }
    }

    /**
     * Picker opens at 07:30 in 24-hour mode. The branches zero-pad each part below 10, so 9:05
     * shows "09:05", 14:30 shows "14:30" and 10:10 shows "10:10".
     */
    public void horaSeleccionada() {
        hora = 7;
        minuto = 30;

        TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String horas = String.valueOf(hourOfDay);
                String min = String.valueOf(minute);

                if (hourOfDay > 10 && minute < 10) {
                    txtHora1.setText(horas + ":" + "0" + min);
                } else if (hourOfDay > 10 && minute > 10) {
                    txtHora1.setText(horas + ":" + min);
                } else if (hourOfDay < 10 && minute > 10) {
                    txtHora1.setText("0" + horas + ":" + min);
                } else if (hourOfDay < 10 && minute < 10) {
                    txtHora1.setText("0" + horas + ":" + "0" + min);
                } else if (hourOfDay == 0 && minute == 0) {
                    txtHora1.setText("0" + horas + ":" + "0" + min);
                } else if (hourOfDay == 10 && minute == 10) {
                    txtHora1.setText(horas + ":" + min);
                } else if (hourOfDay == 10 && minute < 10) {
                    txtHora1.setText(horas + ":" + "0" + min);
                } else if (hourOfDay == 10 && minute > 10) {
                    txtHora1.setText(horas + ":" + min);
                } else if (hourOfDay > 10 && minute == 10) {
                    txtHora1.setText(horas + ":" + min);
                } else if (hourOfDay < 10 && minute == 10) {
                    txtHora1.setText("0" + horas + ":" + min);
                }
            }
        }, hora, minuto, true);
        mTimePicker.setTitle("Seleccione el horario");
        mTimePicker.show();
    }

    private void avisoError(String mensaje) {
        new AlertDialog.Builder(this)
                .setMessage(mensaje)
                .setTitle("AVISO")
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Non-cancellable notice whose only button also finishes the activity, so every history-change
     * outcome returns to the previous screen.
     */
    public void avisoCambio(String titulo, String mensaje) {
        AlertDialog.Builder aviso = new AlertDialog.Builder(this);
        aviso.setMessage(mensaje)
                .setTitle(titulo)
                .setCancelable(false)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });
        aviso.show();
    }

    /**
     * Returning false leaves query submission to the SearchView's default handling; neither text
     * callback does anything else.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public void respuestaGenerarCodigo(ResponseApi responseApi) {
        // A null answer returns early and leaves the wait dialog showing.
        if (responseApi == null){
            return;
        }
        if (responseApi.getEn() == 1){
            ocultarEspera();
            // Setting the generated plate fires the plate watcher, which upper-cases it and, at
            // six or more characters, fetches its history. The field is then locked and the delete
            // icon shown so it can be cleared.
            editPlaca1.setText(""+responseApi.getPlaca());
            editPlaca1.setEnabled(false);
            imgBorrar.setVisibility(View.VISIBLE);
        }else {
            ocultarEspera();
            Toast.makeText(this, responseApi.getM(), Toast.LENGTH_SHORT).show();
        }
    }
}
