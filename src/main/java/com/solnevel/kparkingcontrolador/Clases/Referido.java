/*
 * Screen that lists referral entries for a controller. onCreate reads the "idControlador" extra
 * and asks PresenterReferido for the data through asignarReferido. respuestaReferido then puts the
 * returned list into a RecyclerView through a new AdaptadorReferido.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.kparkingcontrolador.Adaptador.AdaptadorReferido;
import com.solnevel.kparkingcontrolador.Presenter.PresenterReferido;
import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Response.ResponseReferido;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionReferido;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;

public class Referido extends Funciones implements OnComunicacionReferido {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_referido)
    RecyclerView recyclerReferido;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    private int idcontrolador;
    private PresenterReferido presenterReferido;
    private AdaptadorReferido adaptadorReferido;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referido);
        ButterKnife.bind(this);
        toolbar.setTitle("Código referido");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        presenterReferido = new PresenterReferido(this);
        // The extra key here is "idControlador" with a capital C. A missing extra leaves the id at
        // 0, which is still sent to the presenter.
        idcontrolador = getIntent().getIntExtra("idControlador", idcontrolador);
        presenterReferido.asignarReferido(2, idcontrolador);
        // The recycler needs a layout manager to draw rows; a vertical LinearLayoutManager shows
        // one entry per line.
        recyclerReferido.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void respuestaReferido(ResponseReferido responseReferido) {
        if (responseReferido != null) {
            // A null response, or en other than 1, leaves the list without an adapter, so it shows
            // nothing. Each successful response replaces the adapter with one built from getlC().
            if (responseReferido.getEn() == 1) {
                adaptadorReferido = new AdaptadorReferido(responseReferido.getlC());
                recyclerReferido.setAdapter(adaptadorReferido);
            }
        }
    }
}
