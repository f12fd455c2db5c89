/*
 * Lists the parking sectors for the logged-in controller and lets the user assign or release a
 * sector by tapping it. Creation shows a wait indicator and builds three presenters that call back
 * into this activity. It requests the sector list when the stored controller id is positive, and
 * respuestaSectore then fills the RecyclerView through AdaptadorSector. A tap records the row
 * position and sends a release or an assign request depending on the row's getMio flag. The
 * matching reply flips that flag on the same row, refreshes the list and sets the activity result
 * to RESULT_OK.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.kparkingcontrolador.Adaptador.AdaptadorSector;
import com.solnevel.kparkingcontrolador.Modelo.Sector;
import com.solnevel.kparkingcontrolador.Presenter.PresenterAsignarSector;
import com.solnevel.kparkingcontrolador.Presenter.PresenterDesasignarSector;
import com.solnevel.kparkingcontrolador.Presenter.PresenterSector;
import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Response.ResponseApi;
import com.solnevel.kparkingcontrolador.Response.ResponseSector;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionAsignarSector;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionDesAsignarSector;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionSectores;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;

import java.util.ArrayList;
import java.util.List;

public class Sectores extends Funciones implements OnComunicacionSectores, OnComunicacionAsignarSector, OnComunicacionDesAsignarSector {
    @BindView(R.id.recycler_sector)
    RecyclerView recyclerSector;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * The rows shown by the adapter. They are replaced by the server list on load and changed in
     * place by the assign and release replies.
     */
    protected List<Sector> sectorList;
    /**
     * Set on every tap, and read by the assign and release replies to choose which row's flag to
     * change.
     */
    protected int posicionSector;
    protected PresenterSector presenterSector;
    protected PresenterAsignarSector presenterAsignarSector;
    protected PresenterDesasignarSector presenterDesasignarSector;
    /**
     * Controller id taken from the stored login and sent with every assign or release request. It
     * stays 0 when the stored id is not positive.
     */
    protected int idControlador;
    protected AdaptadorSector adaptadorSector;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sectores);
        ButterKnife.bind(this);
        toolbar.setTitle("Sectores");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mostrarEspera(this, "Espere un momento...");
        presenterSector = new PresenterSector(this);
        presenterAsignarSector = new PresenterAsignarSector(this);
        presenterDesasignarSector = new PresenterDesasignarSector(this);
        sectorList = new ArrayList<>();
        // With an id of 0 or less no sector request is sent, so the list stays empty and the wait
        // indicator is hidden.
        if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getIdControlador() > 0) {
            idControlador = obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getIdControlador();
            presenterSector.consultarSectores(obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getIdControlador());
        } else {
            ocultarEspera();
        }
        // The layout manager is set here, but the adapter is attached only later in
        // respuestaSectore, once data has arrived.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerSector.setNestedScrollingEnabled(false);
        recyclerSector.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void respuestaSectore(ResponseSector responseSector) {
        // Outcome cases: a null reply only hides the wait indicator. en equal to 1 with a
        // non-empty list shows the rows, and en equal to 1 with a null or empty list shows m as a
        // toast. Any other en shows m in a dialog that closes the screen. For example, en 1 with
        // three sectors yields three rows, while en 0 ends in errorCargarSectores.
        if (responseSector != null) {
            if (responseSector.getEn() == 1) {
                if (responseSector.getlS() != null) {
                    if (responseSector.getlS().size() > 0) {
                        ocultarEspera();
                        // sectorList is the list handed to the adapter. The replies change flags
                        // on sectorList and then call notifyDataSetChanged to redraw.
                        sectorList = responseSector.getlS();
                        adaptadorSector = new AdaptadorSector(sectorList, new AdaptadorSector.OnClicklistener() {
                            @Override
                            public void onClic(Sector sector, int posicion) {
                                posicionSector = posicion;

                                // A getMio of 1 is what a successful assign sets, so tapping such
                                // a row sends a release; any other value sends an assign.
                                if (sectorList.get(posicion).getMio() == 1) {
                                    mostrarEspera(Sectores.this, "Un momento...");
                                    presenterDesasignarSector.desAsignarSector(idControlador, sector.getIdSector());
                                } else {
                                    mostrarEspera(Sectores.this, "Un momento...");
                                    presenterAsignarSector.asignarSector(idControlador, sector.getIdSector());
                                }
                            }
                        });
                        recyclerSector.setAdapter(adaptadorSector);

                    } else {
                        ocultarEspera();
                        Toast.makeText(this, responseSector.getM(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ocultarEspera();
                    Toast.makeText(this, responseSector.getM(), Toast.LENGTH_SHORT).show();
                }
            } else {
                ocultarEspera();
                errorCargarSectores(responseSector);
            }
        } else {
            ocultarEspera();
        }
    }

    /**
     * The dialog cannot be cancelled, so the only way out is Aceptar, which closes it and finishes
     * the activity.
     */
    public void errorCargarSectores(ResponseSector responseSector) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(responseSector.getM())
                .setTitle("Información")
                .setCancelable(false)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.cancel();
                        finish();
                    }
                });
        alertDialog.show();
    }

    @Override
    public void errorSector() {
        ocultarEspera();
        Toast.makeText(this, "No se pudo cargar los sectores", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void respuestaAsignarSector(ResponseApi responseApi) {
        if (responseApi != null) {

            // Only en equal to 1 updates the row and the result; any other outcome leaves both
            // untouched and shows the server's message.
            if (responseApi.getEn() == 1) {
                ocultarEspera();
                sectorList.get(posicionSector).setMio(1);
                adaptadorSector.notifyDataSetChanged();
                Toast.makeText(this, responseApi.getM(), Toast.LENGTH_SHORT).show();
                // RESULT_OK with an empty Intent only tells the caller that an assignment changed;
                // no data is attached.
                setResult(RESULT_OK, new Intent());
            } else {
                ocultarEspera();
                Toast.makeText(this, responseApi.getM(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void errorAsignarSector() {
        ocultarEspera();
        Toast.makeText(this, "No se pudo asignar el sector", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void respuestaDesAsignarSector(ResponseApi responseApi) {
        if (responseApi != null) {

            if (responseApi.getEn() == 1) {
                ocultarEspera();
                // Setting the flag to 0 makes the next tap on this row send an assign request
                // again.
                sectorList.get(posicionSector).setMio(0);
                adaptadorSector.notifyDataSetChanged();
                Toast.makeText(this, responseApi.getM(), Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK, new Intent());
            } else {
                ocultarEspera();
                Toast.makeText(this, responseApi.getM(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void errorDesAsignarSector() {
        ocultarEspera();
        Toast.makeText(this, "No se pudo desasignar el sector", Toast.LENGTH_SHORT).show();
    }
}
