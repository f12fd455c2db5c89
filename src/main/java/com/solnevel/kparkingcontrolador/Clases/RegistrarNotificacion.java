/*
 * Form where the controller views a parking space and picks a vehicle type for a notification.
 * onCreate fills the sector, space number, state and street labels from intent extras and keeps
 * the auto and moto options exclusive. onResume binds ConexionServer and onPause unbinds it; while
 * connected, the service instance, plate and space number are held in fields. onDestroy also asks
 * the service to stop.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Servicio.ConexionServer;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;

/**
 * Pagina donde el controlador registra una notificacion
 */
public class RegistrarNotificacion extends Funciones {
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
    @BindView(R.id.txt_hora1)
    TextView txtHora1;
    @BindView(R.id.ch_2)
    RadioButton ch2;
    @BindView(R.id.edit_placa1)
    EditText editPlaca1;
    @BindView(R.id.card_1)
    CardView card1;
    @BindView(R.id.btn_cancelar)
    Button btnCancelar;
    @BindView(R.id.btn_historial_tarjeta)
    Button btnHistorialTarjeta;
    @BindView(R.id.btn_registrar)
    Button btnRegistrar;
    /**
     * Set only when onServiceConnected runs and never cleared afterward, so mBound is the flag
     * that tells whether the connection is live.
     */
    protected ConexionServer conexionServer;
    protected boolean mBound;
    /**
     * Read in the connection callback from the same "numPlaza" text extra that onCreate shows.
     */
    protected String numPlaza;
    protected String placa;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrar_notificacion);
        ButterKnife.bind(this);
        toolbar.setTitle("Registrar notificación");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getExtras returns null when the intent has no extras, so this screen must be started
        // with an extras bundle. Missing string keys just give null label text.
        Bundle bundle = getIntent().getExtras();
        txtSector.setText(bundle.getString("zona"));
        txtNumPlaza.setText(bundle.getString("numPlaza"));
        txtEstado.setText(bundle.getString("estadoPlaza"));
        txtCallePrincipal.setText(bundle.getString("callePrincipal"));
        txtCalleSecundaria.setText(bundle.getString("calleSecundaria"));

        // Auto starts selected, and the listeners below keep at most one of auto and moto checked.
        chAuto.setChecked(true);/// por defecto
        chAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Only a check clears the other option. Checking moto unchecks auto, and auto's
                // listener then sees false and does nothing, so the two listeners never call each
                // other endlessly.
                if (checked) {
                    chMoto.setChecked(false);

                }
            }
        });
        chMoto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    chAuto.setChecked(false);

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // By onDestroy, onPause has already unbound, so this request ends the service unless
        // something else keeps it bound or started.
        Intent intent = new Intent(this, ConexionServer.class);
        stopService(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent(this, ConexionServer.class);
        // Each bind here is paired with the unbind in onPause. BIND_AUTO_CREATE creates the
        // service if it is not running.
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mConnection != null) {
            unbindService(mConnection);
        }
    }

    /**
     * Conexión con el servicio ConexionServer; al conectarse lee la placa y la plaza.
     */
    ServiceConnection mConnection = new ServiceConnection() {
        // Runs after each bind in onResume, so every resume reconnects and reads the plate and
        // space number again from the same intent.
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            ConexionServer.LocalBinder binder = (ConexionServer.LocalBinder) service;
            conexionServer = binder.getService();
            mBound = true;
            Bundle bundle = getIntent().getExtras();
            placa = bundle.getString("placa");
            numPlaza = bundle.getString("numPlaza");
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Called only when the service's process ends unexpectedly; unbindService does not
            // trigger it.
            mBound = false;
        }
    };


}
