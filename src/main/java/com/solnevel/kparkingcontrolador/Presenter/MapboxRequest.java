/*
 * Checks whether a Mapbox access token is usable and reports a single boolean to an
 * MBTokenListener. verificarToken asks the app's own server through ApiKparking.controlador and
 * reads isTokenValid from the parsed body. verificarTokenV2 calls ApiMapbox.IMapbox and judges
 * only the HTTP status. Both build their service from the retrofit field inherited from
 * PresenterMapa and return at once; the answer arrives later through the enqueue callback.
 */
package com.solnevel.kparkingcontrolador.Presenter;

import android.util.Log;

import com.solnevel.kparkingcontrolador.Api.ApiKparking;
import com.solnevel.kparkingcontrolador.Api.ApiMapbox;
import com.solnevel.kparkingcontrolador.Response.ResponseMapboxToken;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapboxRequest extends PresenterMapa {
    /*Listener que recibe si el Token para Mapbox es valido*/
    public interface MBTokenListener {
        /*Estado del token de mapbox*/
        void status(boolean valido);
    }
    /*Metodo para verificar Token para Mapbox*/
    public void verificarToken(String tokenMapbox, final MBTokenListener mbTokenListener) {
        // A new service proxy is created from the inherited retrofit on every call; nothing is
        // cached between checks.
        ApiKparking.controlador controlador = retrofit.create(ApiKparking.controlador.class);
        Call<ResponseMapboxToken> responseCall = controlador.checkToken(tokenMapbox);
        responseCall.enqueue(new Callback<ResponseMapboxToken>() {
            @Override
            public void onResponse(Call<ResponseMapboxToken> call, Response<ResponseMapboxToken> response) {
                ResponseMapboxToken responseMapboxToken = response.body();
                // Retrofit leaves body() null for a non-2xx reply, and that case reports true just
                // as a network failure does, so false can only come from a parsed server answer.
                if (responseMapboxToken != null) {
                    mbTokenListener.status(responseMapboxToken.isTokenValid());
                } else {
                    mbTokenListener.status(true);
                }
            }

            @Override
            public void onFailure(Call<ResponseMapboxToken> call, Throwable t) {
                mbTokenListener.status(true);
            }
        });
    }

    /*Metodo para verificar Token para Mapbox*/
    public void verificarTokenV2(String apiKey, final MBTokenListener mbTokenListener) {
        ApiMapbox.IMapbox apiMapbox = retrofit.create(ApiMapbox.IMapbox.class);
        Call<ResponseBody> responseCall = apiMapbox.checkTokenV2(apiKey);
        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("response---", "" + response.code());
                // Only exactly 200 counts as valid; for example 401 or 204 both report false.
                mbTokenListener.status(response.code() == 200);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failure to reach Mapbox at all reports true, unlike a non-200 reply.
                mbTokenListener.status(true);
            }
        });
    }
}
