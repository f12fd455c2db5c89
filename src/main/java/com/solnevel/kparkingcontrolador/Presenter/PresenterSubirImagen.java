package com.solnevel.kparkingcontrolador.Presenter;

import com.solnevel.kparkingcontrolador.Api.ApiKparking;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionSubirImagen;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sube la imagen de una plaza fraccion. El listener recibe el texto de la respuesta, o null si la
 * subida fallo.
 */
public class PresenterSubirImagen extends Presenter {
    private OnComunicacionSubirImagen onComunicacionSubirImagen;

    public PresenterSubirImagen(OnComunicacionSubirImagen onComunicacionSubirImagen) {
        this.onComunicacionSubirImagen = onComunicacionSubirImagen;
    }

    /*Metodo para subir la imagen de la plaza; el campo es "img" y el archivo lleva el nombre dado*/
    public void subirImagen(String nombre, byte[] imagen) {
        ApiKparking.controlador controlador = retrofit.create(ApiKparking.controlador.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imagen);
        MultipartBody.Part foto = MultipartBody.Part.createFormData("img", nombre, requestBody);
        Call<ResponseBody> responseCall = controlador.uploadImagenGestion(foto);
        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String respuesta = null;
                if (response.code() == 200) {
                    try {
                        respuesta = response.body() != null ? response.body().string() : "";
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                onComunicacionSubirImagen.respuestaSubirImagen(respuesta);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onComunicacionSubirImagen.respuestaSubirImagen(null);
            }
        });
    }
}
