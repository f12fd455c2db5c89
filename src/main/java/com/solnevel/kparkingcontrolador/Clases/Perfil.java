/*
 * Read-only profile screen. It fills the name, surnames, phone and email from the login record
 * returned by obtenerPreferenciaLoginUsuario. It then shows the supervisor and motorizado sections
 * according to the record's role list. The accept button only closes the screen.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;

public class Perfil extends Funciones {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.image_perfil)
    ImageView imagePerfil;
    @BindView(R.id.txt_nombre)
    TextView txtNombre;
    @BindView(R.id.txt_apellidos)
    TextView txtApellidos;
    @BindView(R.id.txt_celular)
    TextView txtCelular;
    @BindView(R.id.txt_correo)
    TextView txtCorreo;
    @BindView(R.id.btn_aceptar)
    Button btnAceptar;
    @BindView(R.id.cont_supervisor)
    LinearLayout contSupervisor;
    @BindView(R.id.cont_motorizado)
    LinearLayout contMotorizado;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfil);
        ButterKnife.bind(this);
        toolbar.setTitle("Perfil");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The record is fetched again for each field. When getC() is null, no field is filled and
        // both sections keep the visibility set in the layout.
        if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getC() != null) {
            txtNombre.setText(obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getNombres());
            txtApellidos.setText(obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getApellidos());
            txtCelular.setText(obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getCelular());
            txtCorreo.setText(obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getCorreo());

            // With one role, id 1 shows only the supervisor section, id 2 shows only the
            // motorizado section, and any other id changes nothing. With two roles, both sections
            // show whatever their ids. Any other list size keeps the layout's visibility.
            if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 1) {
                if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol() == 1) {
                    contSupervisor.setVisibility(View.VISIBLE);
                    contMotorizado.setVisibility(View.GONE);
                } else if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().get(0).getIdControladorRol() == 2) {
                    contSupervisor.setVisibility(View.GONE);
                    contMotorizado.setVisibility(View.VISIBLE);
                }
            } else if (obtenerPreferenciaLoginUsuario(getApplicationContext()).getlR().size() == 2) {
                contSupervisor.setVisibility(View.VISIBLE);
                contMotorizado.setVisibility(View.VISIBLE);
            }
        }

        // Accept only calls finish(), which returns to the screen that opened this one.
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

}
