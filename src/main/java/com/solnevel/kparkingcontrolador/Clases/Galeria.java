/*
 * Toma una foto (tipoImagen 1) o elige una imagen de la galeria (tipoImagen 2) con las aplicaciones
 * del sistema y la sube para la plaza fraccion idPlazaFracion, con el nombre de crearNameImagenes.
 * Al terminar, o si el usuario cancela, la pantalla se cierra.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.content.Intent;
import android.graphics.Bitmap;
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
    protected int idPlazaFracion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idPlazaFracion = getIntent().getIntExtra("idPlazaFracion", 0);
        // Recreada mientras la camara o la galeria esta abierta, espera su resultado.
        if (savedInstanceState != null) {
            return;
        }
        if (getIntent().getIntExtra("tipoImagen", 1) == 1) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        ByteArrayOutputStream imagen = new ByteArrayOutputStream();
        if (requestCode == 1) {
            // Sin EXTRA_OUTPUT la camara devuelve la foto reducida en el extra "data".
            ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, imagen);
        } else {
            try (InputStream entrada = getContentResolver().openInputStream(data.getData())) {
                byte[] buffer = new byte[8192];
                int leidos;
                while ((leidos = entrada.read(buffer)) != -1) {
                    imagen.write(buffer, 0, leidos);
                }
            } catch (IOException e) {
                respuestaSubirImagen(null);
                return;
            }
        }
        mostrarEspera(this, "Subiendo imagen...");
        new PresenterSubirImagen(this).subirImagen(crearNameImagenes(idPlazaFracion), imagen.toByteArray());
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
