/*
 * Toma una foto (tipoImagen 1) o elige una imagen de la galeria (tipoImagen 2) con las aplicaciones
 * del sistema y la sube para la plaza fraccion idPlazaFracion, con el nombre de crearNameImagenes.
 * Al terminar, o si el usuario cancela, la pantalla se cierra.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.solnevel.kparkingcontrolador.Presenter.PresenterSubirImagen;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionSubirImagen;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Galeria extends Funciones implements OnComunicacionSubirImagen {
    protected static final int REQUEST_CAMARA = 1;
    protected static final int REQUEST_GALERIA = 2;
    protected int idPlazaFracion;
    protected PresenterSubirImagen presenterSubirImagen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterSubirImagen = new PresenterSubirImagen(this);
        idPlazaFracion = getIntent().getIntExtra("idPlazaFracion", 0);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent;
        int requestCode;
        if (getIntent().getIntExtra("tipoImagen", 0) == REQUEST_CAMARA) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            requestCode = REQUEST_CAMARA;
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            requestCode = REQUEST_GALERIA;
        }
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No hay una aplicación para obtener la imagen", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            finish();
            return;
        }
        byte[] imagen = null;
        String tipo = "image/jpeg";
        if (requestCode == REQUEST_CAMARA) {
            // Sin EXTRA_OUTPUT la camara devuelve la foto reducida en el extra "data".
            Bitmap foto = data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
            if (foto != null) {
                ByteArrayOutputStream salida = new ByteArrayOutputStream();
                foto.compress(Bitmap.CompressFormat.JPEG, 90, salida);
                imagen = salida.toByteArray();
            }
        } else if (data.getData() != null) {
            Uri uri = data.getData();
            if (getContentResolver().getType(uri) != null) {
                tipo = getContentResolver().getType(uri);
            }
            imagen = leerImagen(uri);
        }
        if (imagen == null) {
            Toast.makeText(this, "No se pudo leer la imagen", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mostrarEspera(this, "Subiendo imagen...");
        presenterSubirImagen.subirImagen(crearNameImagenes(idPlazaFracion), imagen, tipo);
    }

    private byte[] leerImagen(Uri uri) {
        try (InputStream entrada = getContentResolver().openInputStream(uri)) {
            if (entrada == null) return null;
            ByteArrayOutputStream salida = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int leidos;
            while ((leidos = entrada.read(buffer)) != -1) {
                salida.write(buffer, 0, leidos);
            }
            return salida.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void respuestaSubirImagen(String response) {
        ocultarEspera();
        if (response != null) {
            Toast.makeText(this, "Imagen subida correctamente", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "No se pudo subir la imagen", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
