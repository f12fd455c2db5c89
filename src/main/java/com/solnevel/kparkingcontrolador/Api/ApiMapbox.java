package com.solnevel.kparkingcontrolador.Api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Servicios del API de Mapbox.
 */
public class ApiMapbox {
    public interface IMapbox {
        /*Consulta el token; el codigo HTTP dice si es valido*/
        @GET("tokens/v2")
        Call<ResponseBody> checkTokenV2(@Query("access_token") String apiKey);
    }
}
