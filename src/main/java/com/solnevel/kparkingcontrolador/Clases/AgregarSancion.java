/*
 * Lets a controller add sanctions to a parking space that was sanctioned before. Each resume binds
 * the ConexionServer service. Once it connects, the intent extras give the space id, plate and
 * alias, and the full sanction list is requested and shown as a selectable list. The send button
 * gathers the checked entries and posts them with the plate through the service. On success the
 * screen closes; otherwise the server message appears in a dialog. The service is unbound on pause
 * and stopped on destroy, so the connection and the loaded list are rebuilt after every resume.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.kparkingcontrolador.Adaptador.AdaptadorSancion;
import com.solnevel.kparkingcontrolador.Modelo.Sancion;
import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Servicio.ConexionServer;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;

import java.util.ArrayList;
import java.util.List;

public class AgregarSancion extends Funciones {
    /**
     * Image data sent with the sanctions. It is reset to a new empty list on every service
     * connection and nothing here adds to it, so an empty list is what gets posted.
     */
    protected ArrayList<String> datosImagen;
    /**
     * Set only in onServiceConnected. The send path can't reach it while null, because the adapter
     * that path depends on is created from a reply of this same service.
     */
    protected ConexionServer conexionServer;
    protected boolean mBound;
    /**
     * Null until the sanction query answers, and replaced on every answer, so earlier selections
     * are dropped when the list reloads.
     */
    private AdaptadorSancion adaptadorSancion;
    /**
     * Read from the "idPlaza" extra. A missing extra gives 0, which skips loading the list.
     */
    private int idPlaza;
    private String placa;
    private String alias;
    @BindView(R.id.recycler_sancion)
    RecyclerView recyclerSancion;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_enviar_sancion)
    Button btnEnviarSancion;
    @BindView(R.id.lbl_info)
    TextView lblInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_sancion);
        ButterKnife.bind(this);
        toolbar.setTitle("Agregar nuevas sanciones");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayoutManager linear = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerSancion.setNestedScrollingEnabled(false);
        recyclerSancion.setLayoutManager(linear);

        btnEnviarSancion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Sancion> multas = new ArrayList<>();
                List<Sancion> multasPost = new ArrayList<>();
                // the adapter only exists once the sanctions have been loaded
                if (adaptadorSancion != null) {
                    for (int i = 0; i < adaptadorSancion.obtenerLista().size(); i++) {
                        // Only the id and description of each checked item are copied into a fresh
                        // Sancion, so no other field of the listed items is sent.
                        Sancion sancion = new Sancion();
                        if (adaptadorSancion.obtenerLista().get(i).isSelecionado()) {
                            sancion.setIdSancion(adaptadorSancion.obtenerLista().get(i).getIdSancion());
                            sancion.setDescripcion(adaptadorSancion.obtenerLista().get(i).getDescripcion());
                            multas.add(sancion);
                        }
                    }
                }
                multasPost.addAll(multas);
                // With nothing checked, or no list loaded yet, only the "Seleccione la sanción"
                // toast is shown and nothing is sent.
                if (multasPost.size() > 0) {
                    mostrarEspera(AgregarSancion.this, "Enviando información. Espere por favor...");
                    // Posts the space id, the checked sanctions and the plate, along with a fixed
                    // "#ffffff" colour, two empty strings and the image list. The reply is moved
                    // onto the UI thread for the toast or dialog.
                    conexionServer.emitMultar(idPlaza, multasPost, placa, "#ffffff", "", "", datosImagen, new ConexionServer.respuestaMulta() {
                        @Override
                        public void respuestaRespuestaM(int codigo, final String mensaje) {
                            // Code 1 is success: the server message is toasted and the activity
                            // finishes. Any other code keeps the screen open, so the user can
                            // change the selection and send again.
                            if (codigo == 1) {
                                ocultarEspera();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(AgregarSancion.this, mensaje, Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                });
                            } else {
                                ocultarEspera();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(AgregarSancion.this);
                                        builder.setMessage(mensaje)
                                                .setTitle("Aviso")
                                                .setCancelable(false)
                                                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                        builder.show();
                                    }
                                });
                            }
                        }

                    });
                } else {
                    Toast.makeText(AgregarSancion.this, "Seleccione la sanción", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void consultarMultas() {
        // Asks the service for sanctions, passing a fixed first argument of 2, the space id and
        // the logged-in controller's id taken from the saved login preferences.
        conexionServer.emitConsultarMulta(2, idPlaza, obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getIdControlador(), new ConexionServer.respuestaConsultaMulta() {
            @Override
            public void respuestaMulta(int codigo, String msg, List<Sancion> multasSel, final List<Sancion> multasAll) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is built from multasAll alone. A tap passes the tapped
                        // sanction's id to the adapter, which updates its own selection state, and
                        // that state is what the send button later reads.
                        adaptadorSancion = new AdaptadorSancion(multasAll, new AdaptadorSancion.OnClicklistener() {
                            @Override
                            public void onClic(Sancion sancion, int posicion) {
                                adaptadorSancion.actualizarSeleccion(sancion.getIdSancion());

                            }

                        });
                        recyclerSancion.setAdapter(adaptadorSancion);
                    }
                });
            }

            @Override
            public void respuestaMultaSacionado(int codigo, String msg, String placaSancionada) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ocultarEspera();
                    }
                });
            }
        });
    }

    /**
     * Connection callbacks for ConexionServer. Everything that needs the service starts from
     * onServiceConnected.
     */
    ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            ConexionServer.LocalBinder binder = (ConexionServer.LocalBinder) service;
            conexionServer = binder.getService();
            mBound = true;

            // Extras are read here, not in onCreate, so the list query runs only after the service
            // is available.
            Bundle extras = getIntent().getExtras();
            idPlaza = extras.getInt("idPlaza");
            placa = extras.getString("placa");
            alias = extras.getString("alias");
            datosImagen = new ArrayList<>();
            // For a space id of 0 or less, neither the query nor the info label runs, and the
            // adapter stays null.
            if (idPlaza > 0) {
                mostrarEspera(AgregarSancion.this, "Espere por favor...");
                consultarMultas();
                lblInfo.setText("Agregar sanción a la plaza número " + alias + " sancionada anteriormente.");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent(this, ConexionServer.class);
        // BIND_AUTO_CREATE creates the service if needed. Because onPause unbinds, each resume
        // binds again and reloads the list.
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unbinds the connection made in onResume, keeping each bind paired with one unbind.
        if (mConnection != null)
            unbindService(mConnection);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ConexionServer service explicitly when this screen is destroyed, in addition
        // to the unbind done on pause.
        stopService(new Intent(this, ConexionServer.class));
    }

}
