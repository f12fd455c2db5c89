/*
 * Settings screen with a single checkbox for audio. The checkbox starts from the saved audio
 * preference, and every toggle saves the new state through guardarPreferenciaEstadoAudio.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Response.ResponseLogin;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;

public class Configuracion extends Funciones {
    @BindView(R.id.ch_audio)
    CheckBox chAudio;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private ResponseLogin responseLogin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracion);
        ButterKnife.bind(this);
        toolbar.setTitle("Configuración");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A blank ResponseLogin that carries only the audio flag. The same object is reused for
        // every save.
        responseLogin = new ResponseLogin();

        // The saved state is applied before the listener is attached, so this first setChecked
        // does not trigger a save.
        if (obtenerPreferenciaEstadoAudio(getApplicationContext()).isEstadoAudio()) {
            chAudio.setChecked(true);
        } else {
            chAudio.setChecked(false);
        }

        chAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches save, so each toggle writes its new value at once, with no confirm
                // step.
                if (isChecked) {
                    responseLogin.setEstadoAudio(true);
                    guardarPreferenciaEstadoAudio(responseLogin);
                } else {
                    responseLogin.setEstadoAudio(false);
                    guardarPreferenciaEstadoAudio(responseLogin);
                }
            }
        });
    }
}
