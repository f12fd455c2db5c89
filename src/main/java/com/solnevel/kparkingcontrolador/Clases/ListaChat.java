/*
 * Bitacora: chat del controlador con la central. Muestra los tipos de mensaje y los mensajes del
 * dia, y envia por ConexionServer un texto o una imagen (subida antes) del tipo elegido; el servicio
 * devuelve cada mensaje enviado por OnComunicacionChat.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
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

/**
 * Every presenter result, and every confirmation of a sent message from the bound service, comes
 * back as a callback on this activity. The four interfaces it implements are those callbacks.
 */
public class ListaChat extends Funciones implements OnComunicacionTipoChat, OnComunicacionListaChat,
        OnComunicacionImagenChat, OnComunicacionChat {
    protected RecyclerView recyclerTipoChat, recyclerChat;
    protected EditText editMensaje;
    /**
     * Set only in onServiceConnected; enviarMensaje calls it directly, so sending relies on the
     * service already being bound.
     */
    protected ConexionServer conexionServer;
    protected int idControlador;
    /**
     * Stays null until a type is tapped or the first type of a successful response is chosen;
     * while null, enviarMensaje sends nothing.
     */
    protected TipoChat tipoChat;
    /**
     * Both the day's loaded messages and the messages confirmed in this session go into this
     * adapter's list.
     */
    protected AdaptadorListaChat adaptadorListaChat;

    /**
     * Registers this activity with the service under the key "listaChat"; the binding is created
     * again on each onResume.
     */
    ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            ConexionServer.LocalBinder binder = (ConexionServer.LocalBinder) service;
            conexionServer = binder.getService();
            conexionServer.registrarConexionServer(ListaChat.this, "listaChat");
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_chat);
        Toolbar toolbar = findViewById(R.id.toolbar);
        recyclerTipoChat = findViewById(R.id.recycler_tipo_chat);
        recyclerChat = findViewById(R.id.recycler_chat);
        editMensaje = findViewById(R.id.edit_mensaje);
        toolbar.setTitle("Bitácora");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The controller id from the stored login is used by both load requests, by every send and
        // as the seed for image names.
        idControlador = obtenerPreferenciaLoginUsuario(getApplicationContext()).getC().getIdControlador();

        recyclerTipoChat.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerChat.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list, so a message confirmed before the day's messages arrive can
        // still be added.
        adaptadorListaChat = new AdaptadorListaChat(this, new ArrayList<Chat>(), new AdaptadorListaChat.OnClicklistener() {
            @Override
            public void onClic(Chat chat, int pos) {
            }
        });
        recyclerChat.setAdapter(adaptadorListaChat);

        // The text is trimmed, so input made only of spaces counts as empty. The field is cleared
        // only when enviarMensaje returns true, so the text stays if no type is selected.
        findViewById(R.id.btn_enviar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mensaje = editMensaje.getText().toString().trim();
                if (mensaje.isEmpty()) {
                    Toast.makeText(ListaChat.this, "Ingrese el mensaje", Toast.LENGTH_SHORT).show();
                } else if (enviarMensaje(mensaje, 1)) {
                    editMensaje.setText("");
                }
            }
        });
        findViewById(R.id.btn_imagen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Request code 1 is the only code that onActivityResult accepts.
                startActivityForResult(intent, 1);
            }
        });

        // Both requests run at the same time, and their responses can come back in either order.
        new PresenterTipoChat(this).tipoChat(idControlador);
        new PresenterListaChat(this).listaChat(idControlador, getFechaChatEnvio());
    }

    /*Envia el mensaje (tipoMensaje 1 texto, 2 imagen) con el tipo de chat elegido*/
    protected boolean enviarMensaje(String mensaje, int tipoMensaje) {
        if (tipoChat == null) {
            Toast.makeText(this, "Seleccione el tipo de mensaje", Toast.LENGTH_SHORT).show();
            return false;
        }
        conexionServer.emitEnviarChat(mensaje, "", tipoMensaje, tipoChat.getIdChatTipo(), idControlador, tipoChat.getTipo());
        return true;
    }

    /**
     * The type's name becomes the hint of the message field, so the user sees which type the next
     * message will use.
     */
    protected void seleccionarTipo(TipoChat tipo) {
        tipoChat = tipo;
        editMensaje.setHint(tipo.getTipo());
    }

    /**
     * With en == 1, fills the type strip and picks the first type. With another en, shows the
     * server message m. With a null response, takes the same path as errorTipoChat.
     */
    @Override
    public void respuestaTipoChat(ResponseTipoChat response) {
        if (response != null && response.getEn() == 1) {
            recyclerTipoChat.setAdapter(new AdaptadorTipoChat(response.getlT(), new AdaptadorTipoChat.OnClicklistener() {
                @Override
                public void onClic(TipoChat objeto, int posicion) {
                    seleccionarTipo(objeto);
                }
            }));
            // An empty list leaves tipoChat null, so sending stays blocked.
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
        // Unsuccessful or null responses leave the list as it is. For example, with 2 messages
        // already confirmed and 5 loaded, the list becomes the 5 loaded messages and then the 2
        // sent ones, and the view scrolls to index 6.
        if (response != null && response.getEn() == 1) {
            // Los del dia van antes de lo enviado mientras se cargaban.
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
        // Cancelling the picker or getting no data does nothing.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null) {
            return;
        }
        // subirImagenChat sube un archivo: la imagen elegida se copia con el nombre que lleva el mensaje.
        String nombre = crearNameImagenes(idControlador);
        // The copy goes to the cache directory under the generated name, replacing any file that
        // already has that name.
        File archivo = new File(getCacheDir(), nombre);
        try (InputStream entrada = getContentResolver().openInputStream(data.getData());
             OutputStream salida = new FileOutputStream(archivo)) {
            byte[] buffer = new byte[8192];
            int leidos;
            while ((leidos = entrada.read(buffer)) != -1) {
                salida.write(buffer, 0, leidos);
            }
        } catch (IOException e) {
            // A failed copy is reported the same way as a failed upload.
            errorImagenChat();
            return;
        }
        // The wait dialog is closed by respuestaImagenChat or by errorImagenChat.
        mostrarEspera(this, "Enviando imagen...");
        new PresenterImagenChat(this).subirImagenChat(nombre, archivo.getAbsolutePath());
    }

    @Override
    public void respuestaImagenChat(String nombre) {
        ocultarEspera();
        enviarMensaje(nombre, 2);
    }

    @Override
    public void errorImagenChat() {
        ocultarEspera();
        Toast.makeText(this, "No se pudo enviar la imagen", Toast.LENGTH_SHORT).show();
    }

    /**
     * Binding in onResume and unbinding in onPause keeps the service connected only while the
     * screen is in the foreground, with each bind matched by one unbind.
     */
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
