/*
 * Shows a parking space's details and lists its registration records, fetched through the bound
 * ConexionServer service. onCreate fills the header from Intent extras, preselects the car option
 * and prepares the RecyclerView. onResume binds the service and onPause unbinds it. Once
 * connected, the plate and space number are read from the extras, and if a plate was passed,
 * verificarTipoRegistro asks the service for the records and fills the list on the UI thread.
 * onDestroy also stops the service.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.kparkingcontrolador.Adaptador.AdaptadorTipoRegistro;
import com.solnevel.kparkingcontrolador.Modelo.Registro;
import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Servicio.ConexionServer;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;

import java.util.List;

public class TipoRegistro extends Funciones {
    protected ConexionServer conexionServer;
    /**
     * True between onServiceConnected and onServiceDisconnected. Android calls the latter only
     * when the connection is lost, not after unbindService.
     */
    protected boolean mBound;
    protected AdaptadorTipoRegistro adaptadorTipoRegistro;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_sector)
    TextView txtSector;
    @BindView(R.id.txt_num_plaza)
    TextView txtNumPlaza;
    @BindView(R.id.txt_estado)
    TextView txtEstado;
    @BindView(R.id.txt_calle_principal)
    TextView txtCallePrincipal;
    @BindView(R.id.txt_calle_secundaria)
    TextView txtCalleSecundaria;
    @BindView(R.id.ch_auto)
    RadioButton chAuto;
    @BindView(R.id.ch_moto)
    RadioButton chMoto;
    @BindView(R.id.edit_placa1)
    EditText editPlaca1;
    @BindView(R.id.card_1)
    CardView card1;
    @BindView(R.id.recycler_tipo_registro)
    RecyclerView recyclerTipoRegistro;
    protected String placa;
    protected int idPlaza;
    /**
     * Runs again after each bind in onResume, so returning to the screen repeats the record
     * request.
     */
    ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Casting to LocalBinder gives direct access to the ConexionServer instance, which
            // requires the service to run in this app's process.
            ConexionServer.LocalBinder binder = (ConexionServer.LocalBinder) service;
            conexionServer = binder.getService();
            mBound = true;
            Bundle recibo = getIntent().getExtras();
            placa = recibo.getString("placa");
            idPlaza = recibo.getInt("idPlaza");
            // A missing or empty plate skips the request, leaving the list empty, and closes the
            // wait indicator shown in onCreate.
            if (placa != null && !placa.isEmpty()){
                verificarTipoRegistro();
            } else {
                ocultarEspera();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro_tipo);
        ButterKnife.bind(this);
        toolbar.setTitle("Tipo de registro");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mostrarEspera(this,"Espere por favor...");

        Bundle recibo = getIntent().getExtras();
        txtSector.setText(recibo.getString("zona"));
        txtNumPlaza.setText(recibo.getString("numPlaza"));
        txtEstado.setText(recibo.getString("estadoPlaza"));
        txtCallePrincipal.setText(recibo.getString("callePrincipal"));
        txtCalleSecundaria.setText(recibo.getString("calleSecundaria"));
        // Preselects the car option. The listeners below keep car and moto mutually exclusive by
        // unchecking the other whenever one becomes checked.
        chAuto.setChecked(true);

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

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerTipoRegistro.setNestedScrollingEnabled(false);
        recyclerTipoRegistro.setLayoutManager(layoutManager);
    }

    public void verificarTipoRegistro(){
        // Sends the space id and the controller id from the stored login. The reply arrives
        // through the callback, not as a return value.
        conexionServer.emitTipoRegistro(idPlaza,obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getIdControlador(), new ConexionServer.consultarRegistroTipo() {
            @Override
            public void respuestaRegistroTipo(final List<Registro> registro) {
                // The callback may run off the main thread, so view work is posted with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a null list nothing is done, so neither the adapter nor the wait
                        // indicator changes.
                        if (registro != null){
                            ocultarEspera();
                            adaptadorTipoRegistro = new AdaptadorTipoRegistro(registro, new AdaptadorTipoRegistro.OnClicklistener() {
                                @Override
                                public void onClic(Registro registro, int posicion) {

                                }
                            });
                            recyclerTipoRegistro.setAdapter(adaptadorTipoRegistro);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the service only when the activity is destroyed; the binding itself is already
        // released in onPause.
        stopService(new Intent(this,ConexionServer.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent(this, ConexionServer.class);
        // BIND_AUTO_CREATE starts the service if it is not running. The connection is released in
        // onPause, so binds and unbinds stay paired across resume and pause.
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mConnection != null) {
            unbindService(mConnection);
        }

    }
}
