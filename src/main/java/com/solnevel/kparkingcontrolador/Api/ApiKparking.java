/*
 * Declares the Retrofit service for the controller app's backend: login, chat types and chat
 * history, user lookup, sector listing and self-assignment, referral codes, plate history, code
 * generation, image uploads and a token check. Most calls are form-encoded POSTs that send the
 * controller id and get back a typed response class, while the two uploads are multipart and the
 * token check is a GET with a query parameter. A Retrofit instance built elsewhere supplies the
 * base URL and the converters that fill the response classes.
 */
package com.solnevel.kparkingcontrolador.Api;

import com.solnevel.kparkingcontrolador.Response.ResponseApi;
import com.solnevel.kparkingcontrolador.Response.ResponseHistorialPlaca;
import com.solnevel.kparkingcontrolador.Response.ResponseImagenChat;
import com.solnevel.kparkingcontrolador.Response.ResponseListaChat;
import com.solnevel.kparkingcontrolador.Response.ResponseLogin;
import com.solnevel.kparkingcontrolador.Response.ResponseMapboxToken;
import com.solnevel.kparkingcontrolador.Response.ResponseReferido;
import com.solnevel.kparkingcontrolador.Response.ResponseSector;
import com.solnevel.kparkingcontrolador.Response.ResponseSectorMotorizado;
import com.solnevel.kparkingcontrolador.Response.ResponseSectorSupervisor;
import com.solnevel.kparkingcontrolador.Response.ResponseTipoChat;
import com.solnevel.kparkingcontrolador.Response.ResponseUsuario;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public class ApiKparking {
    /**
     * Retrofit generates an implementation of this interface; each method returns a Call that must
     * be executed or enqueued before any request is sent.
     */
    public interface controlador {
        /**
         * Credentials go as form fields "usuario" and "contrasenia" in the POST body, not in the
         * URL.
         */
        @FormUrlEncoded
        @POST("/c/autenticar/logear")
        Call<ResponseLogin> getLogin(@Field("usuario") String usuario,
                                     @Field("contrasenia") String pass);

        @FormUrlEncoded
        @POST("/c/chat/listar-tipos")
        Call<ResponseTipoChat> listar_tipos(@Field("idControlador") int idControlador);

        /**
         * The day is sent as a plain string in "fecha"; the server decides the format it accepts.
         */
        @FormUrlEncoded
        @POST("/c/chat/listar-chat")
        Call<ResponseListaChat> listar_chat(@Field("idControlador") int idControlador,
                                            @Field("fecha") String dia);

        @FormUrlEncoded
        @POST("/c/recarga/consultar-usuario")
        Call<ResponseUsuario> consultarUsuario(@Field("idControlador") int idControlador,
                                               @Field("criterio") String criterio);

        @FormUrlEncoded
        @POST("/c/sector/listar")
        Call<ResponseSector> listarSectores(@Field("idControlador") int idControlador);

        @FormUrlEncoded
        @POST("/c/sector/asignarme")
        Call<ResponseApi> asignarSectores(@Field("idControlador") int idControlador,
                                          @Field("idSector") int idSector);

        @FormUrlEncoded
        @POST("/c/sector/desasignarme")
        Call<ResponseApi> desAsignarSectores(@Field("idControlador") int idControlador,
                                             @Field("idSector") int idSector);

        /**
         * Paths that start with "/" resolve from the host root and drop any path part of the base
         * URL, unlike the relative paths further down.
         */
        @FormUrlEncoded
        @POST("/referido/listar-codigos/")
        Call<ResponseReferido> generarReferido(@Field("tipo") int tipo,
                                               @Field("idControlador") int idControlador);

        /**
         * Relative paths such as this one are appended to the base URL's path, so they depend on
         * the base URL ending with "/".
         */
        @FormUrlEncoded
        @POST("c/sector/consultar")
        Call<ResponseSectorMotorizado> getListSectorMotorizado(@Field("idControlador") int idControlador);

        @FormUrlEncoded
        @POST("c/sector/obtener")
        Call<ResponseSectorSupervisor> getListSectorSupervisor(@Field("idControlador") int idControlador);

        @FormUrlEncoded
        @POST("c/consulta/historial-placa")
        Call<ResponseHistorialPlaca> historialPlaca(@Field("idControlador") int idControlador,
                                                    @Field("placa") String placa,
                                                    @Field("tipo") int tipo);

        /**
         * Sits under the "u/" prefix rather than "c/", yet still sends only the controller id.
         */
        @FormUrlEncoded
        @POST("u/plaza/placa-aleatoria")
        Call<ResponseApi> generarCodigo(@Field("idControlador") int idControlador);


        /**
         * Returns the raw ResponseBody, so the caller must read and close it itself, unlike the
         * chat upload, which is parsed into ResponseImagenChat.
         */
        @Multipart
        @POST("c/archivo/plaza-fraccion/subir")
        Call<ResponseBody> uploadImagenGestion(@Part MultipartBody.Part foto);

        /**
         * The Part must be built by the caller with its own form name and file name, since the
         * annotation gives none.
         */
        @Multipart
        @POST("c/archivo/chat-imagen/subir")
        Call<ResponseImagenChat> uploadImagenChat(@Part MultipartBody.Part foto);


        /**
         * The token is sent as the access_token query parameter of a GET, so it appears in the
         * request URL.
         */
        @GET("tokens/v2")
        Call<ResponseMapboxToken> checkToken(@Query("access_token") String token);
    }
}
