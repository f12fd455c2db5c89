/*
 * Screen where a controller searches for a user by a typed criterion. A tap on the search icon
 * sends the trimmed text and the controller id to PresenterConsultarUsuario, and the result comes
 * back through respuestaConsultarUsuario. The view fields are filled by ButterKnife.bind in
 * onCreate, so nothing may touch them before that call.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.kparkingcontrolador.Presenter.PresenterConsultarUsuario;
import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Response.ResponseUsuario;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionConsultarUsuario;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;

public class Recarga extends Funciones implements OnComunicacionConsultarUsuario {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_buscador)
    EditText txtBuscador;
    @BindView(R.id.home_speak)
    ImageView homeSpeak;
    @BindView(R.id.txt_nombres)
    TextView txtNombres;
    @BindView(R.id.txt_cedula)
    TextView txtCedula;
    @BindView(R.id.txt_celular)
    TextView txtCelular;
    @BindView(R.id.txt_correo)
    TextView txtCorreo;
    @BindView(R.id.txt_saldo)
    TextView txtSaldo;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.cont_info)
    LinearLayout contInfo;
    /**
     * Stays 0 unless the launching intent carries a positive "idcontrolador" extra.
     */
    private int idcontrolador;
    private PresenterConsultarUsuario presenterConsultarUsuario;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recarga);
        ButterKnife.bind(this);
        toolbar.setTitle("Consultar Usuario");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        presenterConsultarUsuario = new PresenterConsultarUsuario(this);
        // The default passed is the field's current value, 0, so a missing extra leaves
        // idcontrolador at 0.
        idcontrolador = getIntent().getIntExtra("idcontrolador", idcontrolador);
        // With idcontrolador at 0 or below, no click listener is attached, so tapping the search
        // icon does nothing at all.
        if (idcontrolador > 0) {
            homeSpeak.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Text of only spaces counts as empty: "  " trims to "", so the toast is shown
                    // instead of a query being sent.
                    if (txtBuscador.getText().toString().trim().isEmpty()) {
                        Toast.makeText(Recarga.this, "Ingrese el criterio de búsqueda", Toast.LENGTH_SHORT).show();
                    } else {
                        presenterConsultarUsuario.consultarUsuarios(idcontrolador, txtBuscador.getText().toString().trim());

                    }

                }
            });
        }
    }

    @Override
    public void respuestaConsultarUsuario(ResponseUsuario responseUsuario) {
        // A null response is ignored and leaves the info panel as it was.
        if (responseUsuario != null) {
            // Only en equal to 1 fills the user's data and shows the info panel. Any other value hides the panel and shows
            // the response's message m in a dialog whose button just closes it.
            if (responseUsuario.getEn() == 1) {
                txtNombres.setText(responseUsuario.getNombres() + " " + responseUsuario.getApellidos());
                txtCedula.setText(responseUsuario.getCedula());
                txtCelular.setText(responseUsuario.getCelular());
                txtCorreo.setText(responseUsuario.getCorreo());
                txtSaldo.setText("" + responseUsuario.getSaldo());
                contInfo.setVisibility(View.VISIBLE);
            } else {
                contInfo.setVisibility(View.GONE);
                new AlertDialog.Builder(Recarga.this).setMessage(responseUsuario.getM())
                        .setTitle("AVISO").setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        }

    }

    @Override
    public void errorConsultaUsuario(int e) {

    }
}
