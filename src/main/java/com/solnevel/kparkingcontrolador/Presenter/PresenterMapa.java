package com.solnevel.kparkingcontrolador.Presenter;

import com.solnevel.kparkingcontrolador.Servicio.rastreo.util.Constantes;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base de los presenters de Mapbox: cliente Retrofit con la direccion de Constantes.url.
 */
public class PresenterMapa {
    protected Retrofit retrofit;

    public PresenterMapa() {
        retrofit = new Retrofit.Builder()
                .baseUrl(Constantes.url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
