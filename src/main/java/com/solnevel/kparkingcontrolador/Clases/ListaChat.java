/*
 * Bitacora: chat del controlador con la central. Carga los tipos de mensaje y los mensajes del dia
 * por REST; los mensajes se envian por el servicio ConexionServer (enlazado en onResume y
 * desenlazado en onPause), que devuelve cada mensaje enviado por OnComunicacionChat. Una imagen se
 * sube primero y luego se envia el mensaje que la nombra.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.kparkingcontrolador.Adaptador.AdaptadorListaChat;
import com.solnevel.kparkingcontrolador.Adaptador.AdaptadorTipoChat;
import com.solnevel.kparkingcontrolador.Modelo.Chat;
import com.solnevel.kparkingcontrolador.Modelo.TipoChat;
import com.solnevel.kparkingcontrolador.Presenter.PresenterImagenChat;
import com.solnevel.kparkingcontrolador.Presenter.PresenterListaChat;
import com.solnevel.kparkingcontrolador.Presenter.PresenterTipoChat;
import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Response.ResponseListaChat;
import com.solnevel.kparkingcontrolador.Response.ResponseTipoChat;
import com.solnevel.kparkingcontrolador.Servicio.ConexionServer;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionChat;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionImagenChat;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionListaChat;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionTipoChat;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ListaChat extends Funciones implements OnComunicacionTipoChat, OnComunicacionListaChat,
        OnComunicacionImagenChat, OnComunicacionChat {
    protected static final int REQUEST_IMAGEN = 1;
    protected static final int MENSAJE_TEXTO = 1;
    protected static final int MENSAJE_IMAGEN = 2;
    protected Toolbar toolbar;
    protected RecyclerView recyclerTipoChat, recyclerChat;
    protected EditText editMensaje;
    protected Button btnEnviar, btnImagen;
    protected ConexionServer conexionServer;
    protected boolean mBound;
    protected int idControlador;
    protected TipoChat tipoSeleccionado;
    protected AdaptadorTipoChat adaptadorTipoChat;
    protected AdaptadorListaChat adaptadorListaChat;
    protected PresenterImagenChat presenterImagenChat;

    ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            ConexionServer.LocalBinder binder = (ConexionServer.LocalBinder) service;
            conexionServer = binder.getService();
            mBound = true;
            conexionServer.registrarConexionServer(ListaChat.this, "listaChat");
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_chat);
        toolbar = findViewById(R.id.toolbar);
        recyclerTipoChat = findViewById(R.id.recycler_tipo_chat);
        recyclerChat = findViewById(R.id.recycler_chat);
        editMensaje = findViewById(R.id.edit_mensaje);
        btnEnviar = findViewById(R.id.btn_enviar);
        btnImagen = findViewById(R.id.btn_imagen);
        toolbar.setTitle("Bitácora");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        idControlador = obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getIdControlador();
        presenterImagenChat = new PresenterImagenChat(this);

        recyclerTipoChat.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        LinearLayoutManager layoutManagerChat = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        layoutManagerChat.setStackFromEnd(true);
        recyclerChat.setLayoutManager(layoutManagerChat);
        adaptadorListaChat = new AdaptadorListaChat(this, new ArrayList<Chat>(), new AdaptadorListaChat.OnClicklistener() {
            @Override
            public void onClic(Chat chat, int pos) {

            }
        });
        recyclerChat.setAdapter(adaptadorListaChat);

        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mensaje = editMensaje.getText().toString().trim();
                if (mensaje.isEmpty()) {
                    Toast.makeText(ListaChat.this, "Ingrese el mensaje", Toast.LENGTH_SHORT).show();
                } else if (enviarMensaje(mensaje, MENSAJE_TEXTO)) {
                    editMensaje.setText("");
                }
            }
        });

        btnImagen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_IMAGEN);
            }
        });

        new PresenterTipoChat(this).tipoChat(idControlador);
        new PresenterListaChat(this).listaChat(idControlador, getFechaChatEnvio());
    }

    /*Envia el mensaje con el tipo elegido; devuelve false si no se pudo enviar*/
    protected boolean enviarMensaje(String mensaje, int tipoMensaje) {
        if (tipoSeleccionado == null) {
            Toast.makeText(this, "Seleccione el tipo de mensaje", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (conexionServer == null) {
            Toast.makeText(this, "Sin conexión con el servidor", Toast.LENGTH_SHORT).show();
            return false;
        }
        conexionServer.emitEnviarChat(mensaje, "", tipoMensaje, tipoSeleccionado.getIdChatTipo(), idControlador, tipoSeleccionado.getTipo());
        return true;
    }

    protected void seleccionarTipo(TipoChat tipoChat) {
        if (tipoSeleccionado != null) {
            tipoSeleccionado.setSeleccionado(false);
        }
        tipoChat.setSeleccionado(true);
        tipoSeleccionado = tipoChat;
        editMensaje.setHint(tipoChat.getTipo());
    }

    @Override
    public void respuestaTipoChat(ResponseTipoChat response) {
        if (response != null && response.getEn() == 1 && response.getlT() != null) {
            adaptadorTipoChat = new AdaptadorTipoChat(response.getlT(), new AdaptadorTipoChat.OnClicklistener() {
                @Override
                public void onClic(TipoChat objeto, int posicion) {
                    seleccionarTipo(objeto);
                }
            });
            recyclerTipoChat.setAdapter(adaptadorTipoChat);
            if (!response.getlT().isEmpty()) {
                seleccionarTipo(response.getlT().get(0));
            }
        } else if (response != null) {
            Toast.makeText(this, response.getM(), Toast.LENGTH_SHORT).show();
        } else {
            errorTipoChat();
        }
    }

    @Override
    public void errorTipoChat() {
        Toast.makeText(this, "No se pudo cargar los tipos de mensaje", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void respuestaMensajeChat(ResponseListaChat response) {
        if (response != null && response.getEn() == 1 && response.getlC() != null) {
            adaptadorListaChat.chatArrayList.addAll(0, response.getlC());
            adaptadorListaChat.notifyDataSetChanged();
            recyclerChat.scrollToPosition(adaptadorListaChat.getItemCount() - 1);
        }
    }

    @Override
    public void respuestaEnviarChat(final Chat chat) {
        // La confirmacion llega por el hilo del socket.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adaptadorListaChat.nuevoMensaje(chat);
                recyclerChat.scrollToPosition(adaptadorListaChat.getItemCount() - 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMAGEN || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        if (tipoSeleccionado == null) {
            Toast.makeText(this, "Seleccione el tipo de mensaje", Toast.LENGTH_SHORT).show();
            return;
        }
        // El archivo lleva el mismo nombre que se envia en el mensaje.
        String nombre = String.valueOf(idControlador).concat("_").concat(String.valueOf(System.currentTimeMillis())).concat(".jpg");
        File archivo = new File(getCacheDir(), nombre);
        if (!copiarImagen(data.getData(), archivo)) {
            errorImagenChat();
            return;
        }
        mostrarEspera(this, "Enviando imagen...");
        presenterImagenChat.subirImagenChat(nombre, archivo.getAbsolutePath());
    }

    private boolean copiarImagen(Uri uri, File archivo) {
        try (InputStream entrada = getContentResolver().openInputStream(uri);
             OutputStream salida = new FileOutputStream(archivo)) {
            if (entrada == null) return false;
            byte[] buffer = new byte[8192];
            int leidos;
            while ((leidos = entrada.read(buffer)) != -1) {
                salida.write(buffer, 0, leidos);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void respuestaImagenChat(String nombre) {
        ocultarEspera();
        enviarMensaje(nombre, MENSAJE_IMAGEN);
    }

    @Override
    public void errorImagenChat() {
        ocultarEspera();
        Toast.makeText(this, "No se pudo enviar la imagen", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent(this, ConexionServer.class);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mConnection != null) {
            unbindService(mConnection);
        }
    }
}
