/*
 * Lets the user look up a history by plate, alias or card number and shows the results in a
 * vertical list. Three checkboxes act as one exclusive selector: each writes its mode into tipo
 * (1, 2 or 3), empties the search field and drops the current list. Tapping homeSpeak checks the
 * input and the mode, then sends the controller id, the upper-cased text and tipo to
 * PresenterHistorialPlaca. The presenter answers through respuestaHistorialPlaca, which either
 * builds a new adapter for the returned list or shows the message view and unchecks every box.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import com.solnevel.kparkingcontrolador.Adaptador.AdaptadorHistorialPlaca;
import com.solnevel.kparkingcontrolador.Presenter.PresenterHistorialPlaca;
import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Response.ResponseHistorialPlaca;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionHistorialPlaca;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;

public class HistorialPlaca extends Funciones implements OnComunicacionHistorialPlaca {

    private AdaptadorHistorialPlaca adaptadorHistorialPlaca;
    private PresenterHistorialPlaca presenterHistorialPlaca;

    @BindView(R.id.home_speak)
    ImageView homeSpeak;
    @BindView(R.id.txt_buscador)
    EditText txtBuscador;
    @BindView(R.id.cont_buscador)
    LinearLayout contBuscador;
    @BindView(R.id.txt_mensaje)
    TextView txtMensaje;
    @BindView(R.id.recycler_historial)
    RecyclerView recyclerHistorial;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ch_placa)
    CheckBox chPlaca;
    @BindView(R.id.ch_alias)
    CheckBox chAlias;
    @BindView(R.id.ch_tarjeta)
    CheckBox chTarjeta;

    /**
     * Zero means no mode is chosen, and the search click refuses to query while it stays 0; the
     * checkbox listeners set it, and a failed or empty lookup, which unchecks every box, puts it
     * back to 0.
     */
    private int tipo = 0;
    /**
     * Read once in onCreate from the stored login preference and sent unchanged with every query.
     */
    private int idControlador;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historial);
        ButterKnife.bind(this);
        toolbar.setTitle("Historial placa");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        idControlador = obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getIdControlador();
        presenterHistorialPlaca = new PresenterHistorialPlaca(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerHistorial.setLayoutManager(linearLayoutManager);
        // Each listener acts only when its own box becomes checked. Unchecking the other two fires
        // their listeners with false, which do nothing, so exclusivity holds without recursion.
        chPlaca.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    chPlaca.setChecked(true);
                    chAlias.setChecked(false);
                    chTarjeta.setChecked(false);
                    tipo=1;
                    // Clearing the text also runs the TextWatcher below, which only moves the
                    // cursor because the empty string is already upper case.
                    txtBuscador.setText(null);
                    txtBuscador.setHint("Placa");
                    // Detaching the adapter empties the visible list for the new mode. The null
                    // check skips this until the first successful result has created an adapter.
                    if(adaptadorHistorialPlaca!=null){
                        recyclerHistorial.setAdapter(null);
                        adaptadorHistorialPlaca.notifyDataSetChanged();
                    }
                }
            }
        });
        // Same exclusive handling as the plate box, with mode 2 and the alias hint.
        chAlias.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    chAlias.setChecked(true);
                    chPlaca.setChecked(false);
                    chTarjeta.setChecked(false);
                    tipo=2;
                    txtBuscador.setText(null);
                    txtBuscador.setHint("Alias");
                    if(adaptadorHistorialPlaca!=null){
                        recyclerHistorial.setAdapter(null);
                        adaptadorHistorialPlaca.notifyDataSetChanged();
                    }
                }
            }
        });
        // Same exclusive handling, with mode 3 and the card-number hint.
        chTarjeta.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    chTarjeta.setChecked(true);
                    chPlaca.setChecked(false);
                    chAlias.setChecked(false);
                    tipo=3;
                    txtBuscador.setText(null);
                    txtBuscador.setHint("Número de tarjeta");
                    if(adaptadorHistorialPlaca!=null){
                        recyclerHistorial.setAdapter(null);
                        adaptadorHistorialPlaca.notifyDataSetChanged();
                    }
                }
            }
        });
        // The empty-text check comes before the mode check, so input "abc" with tipo 0 shows the
        // mode toast. The text is trimmed and upper-cased before sending, so " abc1 " is sent as
        // "ABC1".
        homeSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(txtBuscador.getText().toString().trim().isEmpty()){
                    Toast.makeText(HistorialPlaca.this, "Ingrese el dato a consultar", Toast.LENGTH_SHORT).show();
                }else{
                    if(tipo==0){
                        Toast.makeText(HistorialPlaca.this, "Seleccione el tipo de consulta", Toast.LENGTH_SHORT).show();
                    }else{
                        presenterHistorialPlaca.consultarHistorialPlaca(idControlador, txtBuscador.getText().toString().trim().toUpperCase(), tipo);
                    }
                }
            }
        });
        txtBuscador.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            // Forces upper case as the user types. setText re-enters this method, but on that pass
            // the text is already upper case, so the recursion stops after one level.
            @Override
            public void afterTextChanged(Editable editable) {
                String cadena = editable.toString();
                if(!cadena.equals(cadena.toUpperCase())){
                    cadena=cadena.toUpperCase();
                    txtBuscador.setText(cadena);
                }
                // Runs after every change because setText puts the cursor back at the start; this
                // moves it to the end so typing can continue.
                txtBuscador.setSelection(txtBuscador.getText().length());
            }
        });
    }

    /**
     * Three outcomes share the same failure view: a null response, getEn() other than 1, or an
     * empty list. Each hides the list, shows txtMensaje, unchecks all boxes and clears tipo, so a
     * mode must be picked again. The keyboard is closed and ocultarEspera is called only when
     * getEn() is 1.
     */
    @Override
    public void respuestaHistorialPlaca(ResponseHistorialPlaca historialPlaca) {
        if(historialPlaca == null){
            recyclerHistorial.setVisibility(View.GONE);
            txtMensaje.setVisibility(View.VISIBLE);
            chTarjeta.setChecked(false);
            chAlias.setChecked(false);
            chPlaca.setChecked(false);
            tipo = 0;
        }else{
            if(historialPlaca.getEn()==1){
                Log.e("respuestaHistorial",historialPlaca.toString());
                cerrarTeclado(txtBuscador);
                ocultarEspera();
                if(historialPlaca.getlH().size()>0){
                    txtMensaje.setVisibility(View.GONE);
                    recyclerHistorial.setVisibility(View.VISIBLE);
                    // A new adapter replaces the old one on every non-empty result. It gets the
                    // tipo in effect when the response arrives, and its item-click callback does
                    // nothing.
                    adaptadorHistorialPlaca = new AdaptadorHistorialPlaca(tipo, historialPlaca.getlH(), new AdaptadorHistorialPlaca.OnClicklistener() {
                        @Override
                        public void onClic(com.solnevel.kparkingcontrolador.Modelo.HistorialPlaca historialPlaca, int p) {

                        }
                    });
                    recyclerHistorial.setAdapter(adaptadorHistorialPlaca);
                }else{
                    recyclerHistorial.setVisibility(View.GONE);
                    txtMensaje.setVisibility(View.VISIBLE);
                    chTarjeta.setChecked(false);
                    chAlias.setChecked(false);
                    chPlaca.setChecked(false);
                    tipo = 0;
                }
            }else{
                recyclerHistorial.setVisibility(View.GONE);
                txtMensaje.setVisibility(View.VISIBLE);
                chTarjeta.setChecked(false);
                chAlias.setChecked(false);
                chPlaca.setChecked(false);
                tipo = 0;
            }
        }
    }
}
