/*
 * Login screen: the user types a user name and password, the activity checks that both are
 * non-blank, passes the user name and the inherited MD5 helper's result for the password to
 * PresenterLogin, and shows a wait message. The presenter is given this activity, which implements
 * OnComunicacionLogin, so the reply comes back in respuestaLogin. When the reply's en value is 1,
 * the activity hides the keyboard and wait message, clears the first-launch flag, saves the
 * response with the typed user name and opens Principal in its place. Any other reply only shows
 * the server message.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solnevel.kparkingcontrolador.Presenter.PresenterLogin;
import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Response.ResponseLogin;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionLogin;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;
import com.solnevel.kparkingcontrolador.Utiles.PrefManager;

public class Login extends Funciones implements OnComunicacionLogin {

    protected Button btn_ingresar;

    protected CheckBox chClave;
    protected EditText editClave, editUsuario;
    protected TextView txtVersion;
    protected PresenterLogin presenterLogin;
    protected PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Created before the click listener is set, so a tap always has a presenter to call.
        presenterLogin = new PresenterLogin(this);
        prefManager = new PrefManager(this);

        txtVersion = findViewById(R.id.txt_version);
        editClave = findViewById(R.id.editClave);
        editUsuario = findViewById(R.id.editUsuario);
        chClave = findViewById(R.id.ch_clave);
        btn_ingresar = findViewById(R.id.btn_ingresar);
        txtVersion.setText("Versión: " + getVersionAppInternal());


        //Hívisivilizar y mostar contraseña
        chClave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean activado) {
                //Mostrar Clave
                if (activado) {
                    // Changing the input type keeps the text, and the caret is then placed at the
                    // end on purpose: with a 6-character password the selection becomes (6, 6).
                    editClave.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    int position = editClave.getText().length();
                    editClave.setSelection(position, position);
                } else { //Ocultar Clave
                    editClave.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    int position = editClave.getText().length();
                    editClave.setSelection(position, position);
                }
            }
        });

        //Luego de validar datos enviar peticion para logearse
        btn_ingresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both fields are trimmed before the blank check and again before sending, so "  "
                // counts as empty and " ab " is sent as "ab".
                if (editUsuario.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Login.this, "Ingrese su usuario", Toast.LENGTH_SHORT).show();
                } else if (editClave.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Login.this, "Ingrese su clave", Toast.LENGTH_SHORT).show();
                } else {
                    presenterLogin.loginUsuario(editUsuario.getText().toString().trim(), MD5(editClave.getText().toString().trim()));
                    // A dialog still held in pDialogo is dismissed before mostrarEspera shows the
                    // wait message, so an earlier one is not left on screen.
                    if (pDialogo != null) {
                        pDialogo.dismiss();
                    }
                    mostrarEspera(Login.this, "Espere por favor...");
                }
            }
        });
    }

    @Override
    public void respuestaLogin(ResponseLogin responseLogin) {
        // A null response is ignored.
        if (responseLogin != null) {
            if (responseLogin.getEn() == 1) {
                cerrarTeclado(editUsuario);
                ocultarEspera();
                prefManager.setFirstTimeLaunch(false);
                Toast.makeText(this, responseLogin.getM(), Toast.LENGTH_SHORT).show();
                // The typed user name is written into the response before it is saved, so the
                // record handed to guardarPreferenciaLoginUsuario carries it.
                responseLogin.setUsuario(editUsuario.getText().toString().trim());
                guardarPreferenciaLoginUsuario(responseLogin);
                Intent siguiente = new Intent(Login.this, Principal.class);
                startActivity(siguiente);
                // finish() removes the login screen, so Back from Principal does not return here.
                finish();
            } else {
                Toast.makeText(this, responseLogin.getM(), Toast.LENGTH_SHORT).show();
                ocultarEspera();
            }
        }
    }

    @Override
    public void errorLogin() {


    }

    @Override
    protected void onStop() {
        super.onStop();
        // The wait dialog is dismissed when the screen stops, for example right after Principal
        // has been started.
        if (pDialogo != null) {
            pDialogo.dismiss();
        }
    }
}
