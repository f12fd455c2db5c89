package com.solnevel.kparkingcontrolador.Presenter;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base de los presenters: cliente Retrofit del servidor REST. La direccion se toma de la propiedad
 * kparking.rest y debe terminar en "/".
 */
public class Presenter {
    protected Retrofit retrofit;

    public Presenter() {
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("kparking.rest", "http://servidor.example:81/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
