/*
 * Uploads one chat image as a multipart part named "img" and sends the chosen name in a "nombre"
 * request header. Unlike the other presenters, it builds its own Retrofit client inside each call
 * from the httpClient builder field. The base URL is read from the kparking.chat.upload system
 * property, with a built-in fallback. On status 200 the listener gets back the same name it was
 * called with, and on anything else errorImagenChat.
 */
package com.solnevel.kparkingcontrolador.Presenter;

import com.solnevel.kparkingcontrolador.Api.ApiKparking;
import com.solnevel.kparkingcontrolador.Response.ResponseImagenChat;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionImagenChat;

import java.io.File;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PresenterImagenChat extends Presenter {
	private static final String TAG = "com.solnevel.kparkingcontrolador.Presenter.PresenterImagenChat";
	private OnComunicacionImagenChat onComunicacionImagenChat;
	OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
	public PresenterImagenChat(OnComunicacionImagenChat onComunicacionImagenChat) {
		this.onComunicacionImagenChat = onComunicacionImagenChat;
	}

	/*Metodo para subir la imagen del chat*/
	public void subirImagenChat(final String nombre, String path) {
		// The interceptor copies each outgoing request with the nombre header set, keeping the
		// original method and body, so the server receives the name alongside the file.
		httpClient.addInterceptor(new Interceptor() {
			@Override
			public okhttp3.Response intercept(Chain chain) throws IOException {
				Request original = chain.request();
				Request.Builder requestBuilder = original.newBuilder()
						.header("nombre", nombre)
						.method(original.method(), original.body());
				Request request = requestBuilder.build();
				return chain.proceed(request);
			}
		});
		OkHttpClient client = httpClient.build();
		// The system property lets the upload host change without a code change; when it is unset,
		// the fallback string is used.
		Retrofit retro = new Retrofit.Builder()
				.baseUrl(System.getProperty("kparking.chat.upload", "http://chat-upload.example:81"))
				.addConverterFactory(GsonConverterFactory.create())
				.client(client)
				.build();

		ApiKparking.controlador controlador = retro.create(ApiKparking.controlador.class);
		MultipartBody.Part image = null;
		// With a null path, no part is built and image stays null when it is passed to
		// uploadImagenChat.
		if (path != null) {
			File file = new File(path);
			// The whole file is sent under the media type multipart/form-data. The part carries
			// the file's own name, for example foto.jpg for a path ending in /foto.jpg.
			RequestBody requestBody =
					RequestBody.create(MediaType.parse("multipart/form-data"), file);
			image = MultipartBody.Part.createFormData("img", file.getName(), requestBody);
		}
		Call<ResponseImagenChat> responseCall = controlador.uploadImagenChat(image);
		responseCall.enqueue(new Callback<ResponseImagenChat>() {
			@Override
			public void onResponse(Call<ResponseImagenChat> call, retrofit2.Response<ResponseImagenChat> response) {
				if (response.code() == 200) {
					// The listener receives the name passed to subirImagenChat; the response body
					// is never read.
					onComunicacionImagenChat.respuestaImagenChat(nombre);
				} else {
					onComunicacionImagenChat.errorImagenChat();
				}
			}

			@Override
			public void onFailure(Call<ResponseImagenChat> call, Throwable t) {
				onComunicacionImagenChat.errorImagenChat();
			}
		});
	}
}
