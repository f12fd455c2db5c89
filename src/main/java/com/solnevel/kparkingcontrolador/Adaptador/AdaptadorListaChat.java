/*
 * RecyclerView adapter for a chat conversation, where every item_chat row holds both a left and a
 * right message layout. onBindViewHolder uses getEnviado to pick the side and getTipoMensaje to
 * pick between text and image. Images load through Funciones from a URL built from the message,
 * and a view tag keeps a late load from showing on a row that was recycled. nuevoMensaje appends
 * an incoming message and tells the RecyclerView what changed.
 */
package com.solnevel.kparkingcontrolador.Adaptador;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.kparkingcontrolador.Modelo.Chat;
import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AdaptadorListaChat extends RecyclerView.Adapter<AdaptadorListaChat.ViewHolder> {

    private OnClicklistener onClicklistener;
    /**
     * Passed to Funciones.cargarImagen for each image load.
     */
    private Context context;
    /**
     * Formats message dates and loads chat images.
     */
    private Funciones funciones;
    private ImageLoader imageLoader;

    // Objetos globales
    public ArrayList<Chat> chatArrayList;


    public AdaptadorListaChat(Context context, ArrayList<Chat> chatArrayList, OnClicklistener onClicklistener) {
        this.context = context;
        this.chatArrayList = chatArrayList;
        this.onClicklistener = onClicklistener;
        funciones = new Funciones();
    }

    /**
     * interface usado para notificar el clic en un mensaje
     */
    public interface OnClicklistener {
        void onClic(Chat chat, int pos);
    }

    /**
     * creacion de la vista que se repetira
     */
    @Override
    public AdaptadorListaChat.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int posicion) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chat, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * dar valores a los componentes
     */
    @Override
    public void onBindViewHolder(AdaptadorListaChat.ViewHolder viewHolder, int posicion) {

        // getEnviado 2 shows the left layout and 1 the right. Any other value touches neither, so
        // the row keeps what a previous binding showed.
        if(chatArrayList.get(posicion).getEnviado()==2){

            viewHolder.tvFechaHoraMensajeLeft.setText(funciones.convertirFecha(chatArrayList.get(posicion).getFecha()));

            viewHolder.chatLeftMsgLayout.setVisibility(View.VISIBLE);
            viewHolder.chatRightMsgLayout.setVisibility(View.GONE);
            // For a text message the image is hidden and its tag cleared. A load still running for
            // this recycled view then finds the tag changed and does nothing.
            if(chatArrayList.get(posicion).getTipoMensaje()==1){
                cargarTexto(chatArrayList.get(posicion).getChat(),viewHolder.chatLeftMsgTextView);
                viewHolder.chatLeftMsgImagenView.setVisibility(View.GONE);
                viewHolder.chatLeftMsgImagenView.setTag(null);
            }else if(chatArrayList.get(posicion).getTipoMensaje() ==2){
                viewHolder.chatLeftMsgTextView.setVisibility(View.GONE);
                cargarImagen(chatArrayList.get(posicion).getChat(),viewHolder.chatLeftMsgImagenView,chatArrayList.get(posicion));
            }

        }else if(chatArrayList.get(posicion).getEnviado()==1){

            // Same handling as the left side, using the right layout's views.
            viewHolder.tvFechaHoraMensajeRigh.setText(funciones.convertirFecha(chatArrayList.get(posicion).getFecha()));

            viewHolder.chatRightMsgLayout.setVisibility(View.VISIBLE);
            viewHolder.chatLeftMsgLayout.setVisibility(View.GONE);
            if(chatArrayList.get(posicion).getTipoMensaje()==1){
                cargarTexto(chatArrayList.get(posicion).getChat(),viewHolder.chatRightMsgTextView);
                viewHolder.chatRightMsgImagenView.setVisibility(View.GONE);
                viewHolder.chatRightMsgImagenView.setTag(null);
            }else if(chatArrayList.get(posicion).getTipoMensaje() ==2){
                viewHolder.chatRightMsgTextView.setVisibility(View.GONE);
                cargarImagen(chatArrayList.get(posicion).getChat(),viewHolder.chatRightMsgImagenView,chatArrayList.get(posicion));
            }
        }
    }

    /**
     * retorna el numero de vistas
     */
    @Override
    public int getItemCount() {
        return chatArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Package-private views read directly by onBindViewHolder.
         */
        TextView chatLeftMsgTextView,chatRightMsgTextView,tvFechaHoraMensajeLeft,tvFechaHoraMensajeRigh;
        LinearLayout chatLeftMsgLayout,chatRightMsgLayout;
        ImageView chatLeftMsgImagenView, chatRightMsgImagenView;

        public ViewHolder(View view) {
            super(view);

            chatLeftMsgTextView =  view.findViewById(R.id.chat_left_msg_text_view);
            chatLeftMsgLayout =  view.findViewById(R.id.chat_left_msg_layout);
            chatRightMsgTextView =  view.findViewById(R.id.chat_right_msg_text_view);
            chatRightMsgLayout =  view.findViewById(R.id.chat_right_msg_layout);
            chatLeftMsgImagenView =  view.findViewById(R.id.chat_left_msg_imagen_view);
            chatRightMsgImagenView =  view.findViewById(R.id.chat_right_msg_imagen_view);
            tvFechaHoraMensajeRigh =  view.findViewById(R.id.tv_fecha_hora_mensaje_righ);
            tvFechaHoraMensajeLeft =  view.findViewById(R.id.tv_fecha_hora_mensaje_left);
        }
    }

    /**
     * Metodos de la Clase
     */

    private void cargarTexto(String mensaje,TextView textView){
        // Visibility is set each time because a recycled row may have hidden this view for an
        // image message.
        textView.setVisibility(View.VISIBLE);
        textView.setText(mensaje);
    }

    // Carga la imagen en el ImageView
    private void cargarImagen(String img, final ImageView imageView,Chat chat) {
        // The base address comes from the system property kparking.chat.img, or the default given
        // when it is unset. The message text is the file name added after "/chat/img/", so "a.jpg"
        // becomes base + "/chat/img/a.jpg".
        String url = System.getProperty("kparking.chat.img", "http://chat-server.example:81") + "/chat/img/".concat(img);
        // The view is tagged with its message, so a load that ends after the row was recycled
        // for another message leaves that row alone.
        imageView.setTag(chat);
        funciones.cargarImagen(imageView, url, context, new Funciones.OnComunicacionImagen() {
            @Override
            public void respuestaCarga() {
                // Reference comparison: if the view was since bound to another message, or its tag
                // cleared to null, the result is ignored.
                if (imageView.getTag() != chat) return;
                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }

            @Override
            public void respuestaCargaBit(Bitmap bit) {
            }

            @Override
            public void respuestaError() {

            }
        });
    }


    // Mensaje entrante al chat
    public void nuevoMensaje(Chat objetoMensajeChat) {
        // With 3 messages present, the new one is inserted at index 3 and only that insertion is
        // reported. An empty list gets a plain add and a full refresh.
        if (chatArrayList.size() > 0) {
            final int posicion = chatArrayList.size();
            chatArrayList.add(posicion,objetoMensajeChat);
            notifyItemInserted(posicion);
        } else {
            chatArrayList.add(objetoMensajeChat);
            notifyDataSetChanged();
        }
    }


}
