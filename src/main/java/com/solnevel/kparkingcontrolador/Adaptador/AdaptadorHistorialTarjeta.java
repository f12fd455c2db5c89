/*
 * RecyclerView adapter that lists the HistorialTarjeta records of one plate, one
 * item_historial_tarjeta row per record. Each row shows the card number, the start hour cut to
 * hours and minutes, and the end hour or "--". It also shows the cuadra name, in red when it
 * differs from the current cuadra, and one or two duration blocks picked from the record's time.
 * The plate and the current cuadra id come from the constructor and are the same for every row.
 * The camera and gallery icons send the tapped record and its position to two separate listeners.
 */
package com.solnevel.kparkingcontrolador.Adaptador;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.kparkingcontrolador.Modelo.HistorialTarjeta;
import com.solnevel.kparkingcontrolador.R;

import java.util.List;

public class AdaptadorHistorialTarjeta extends RecyclerView.Adapter<AdaptadorHistorialTarjeta.ViewHolder> {

    private OnClicklistenerCamara onClicklistenerCamara;
    private OnClicklistenerGaleria onClicklistenerGaleria;
    /**
     * Shown unchanged in every row; no record supplies its own plate here.
     */
    private String placa;
    /**
     * Compared with each record's getIdCuadra to choose the colour of the cuadra name.
     */
    private int idCuadra;

    // Objetos globales
    public List<HistorialTarjeta> historialTarjetaArrayList;

    public AdaptadorHistorialTarjeta(int idCuadra,String placa, List<HistorialTarjeta> historialTarjetaArrayList, OnClicklistenerCamara onClicklistenerCamara, OnClicklistenerGaleria onClicklistenerGaleria) {
        this.historialTarjetaArrayList = historialTarjetaArrayList;
        this.onClicklistenerCamara = onClicklistenerCamara;
        this.onClicklistenerGaleria = onClicklistenerGaleria;
        this.placa = placa;
        this.idCuadra = idCuadra;
    }

    /**
     * interfaces usadas para notificar el clic en la camara o la galeria
     */
    public interface OnClicklistenerCamara {
        void onClic(HistorialTarjeta historialTarjeta, int pos);
    }

    public interface OnClicklistenerGaleria {
        void onClic(HistorialTarjeta historialTarjeta, int pos);
    }


    /**
     * creacion de la vista que se repetira
     */
    @Override
    public AdaptadorHistorialTarjeta.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int posicion) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_historial_tarjeta, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * dar valores a los componentes
     */
    @Override
    public void onBindViewHolder(AdaptadorHistorialTarjeta.ViewHolder viewHolder, int posicion) {

        viewHolder.txtNumTarjeta.setText(historialTarjetaArrayList.get(posicion).getNumero());
        // getHora must contain at least one colon. "08:15:30" splits into three parts and shows
        // "08:15"; with no colon, hora[1] throws.
        String[]hora=historialTarjetaArrayList.get(posicion).getHora().split(":");
        viewHolder.txtHora.setText(hora[0]+":"+hora[1]);
        viewHolder.txtPlaca.setText(placa);
        // This compares with the text "null", not a Java null, and such records show "--". A real
        // null from getHoraFinalizo would throw on equals.
        if (historialTarjetaArrayList.get(posicion).getHoraFinalizo().equals("null")){
            viewHolder.txtHoraFin.setText("--");
        }else {
            viewHolder.txtHoraFin.setText(historialTarjetaArrayList.get(posicion).getHoraFinalizo());
        }
        viewHolder.txtCuadra.setText(historialTarjetaArrayList.get(posicion).getCuadra());


        // A record from a cuadra other than idCuadra shows its name in red (#D32F2F), and one from
        // the same cuadra in black. Both branches set the colour, so a recycled row never keeps
        // the previous colour.
        if (idCuadra!=historialTarjetaArrayList.get(posicion).getIdCuadra()){
            viewHolder.txtCuadra.setTextColor(Color.parseColor("#D32F2F"));
        }else {
            viewHolder.txtCuadra.setTextColor(Color.parseColor("#000000"));
        }

        // "00:30:00" shows only the minute block, "01:00:00" only the hour block, "01:30:00" the
        // hour and minute blocks, and "02:00:00" only the two-hour block. Any other time matches
        // no branch and leaves the visibilities from the row's previous binding.
        if(historialTarjetaArrayList.get(posicion).getTiempo().equals("00:30:00")){
            viewHolder.contMinuto.setVisibility(View.VISIBLE);
            viewHolder.contHora.setVisibility(View.GONE);
            viewHolder.contDosHora.setVisibility(View.GONE);
        }else if(historialTarjetaArrayList.get(posicion).getTiempo().equals("01:00:00")){
            viewHolder.contHora.setVisibility(View.VISIBLE);
            viewHolder.contMinuto.setVisibility(View.GONE);
            viewHolder.contDosHora.setVisibility(View.GONE);
        }else if(historialTarjetaArrayList.get(posicion).getTiempo().equals("01:30:00")){
            viewHolder.contHora.setVisibility(View.VISIBLE);
            viewHolder.contMinuto.setVisibility(View.VISIBLE);
            viewHolder.contDosHora.setVisibility(View.GONE);
        }else if(historialTarjetaArrayList.get(posicion).getTiempo().equals("02:00:00")){
            viewHolder.contDosHora.setVisibility(View.VISIBLE);
            viewHolder.contMinuto.setVisibility(View.GONE);
            viewHolder.contHora.setVisibility(View.GONE);
        }
    }

    /**
     * retorna el numero de vistas
     */
    @Override
    public int getItemCount() {
        return historialTarjetaArrayList.size();
    }

    /**
     * Inner class, so both icon handlers read the adapter's current list and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        protected TextView txtNumTarjeta;
        protected TextView txtHoraFin;
        protected TextView txtCuadra;
        protected TextView txtHora;
        protected TextView txtPlaca;
        protected LinearLayout contHora;
        protected LinearLayout contDosHora;
        protected LinearLayout contMinuto;
        protected ImageView imgCamara;
        protected ImageView imgGaleria;

        public ViewHolder(View view) {
            super(view);

            txtNumTarjeta = view.findViewById(R.id.txt_num_tarjeta);
            txtHoraFin = view.findViewById(R.id.txt_hora_fin);
            txtCuadra = view.findViewById(R.id.txt_cuadra);
            txtHora = view.findViewById(R.id.txt_hora);
            txtPlaca = view.findViewById(R.id.txt_placa);
            contHora = view.findViewById(R.id.cont_hora);
            contDosHora = view.findViewById(R.id.cont_dos_hora);
            contMinuto = view.findViewById(R.id.cont_minuto);
            imgCamara = view.findViewById(R.id.img_camara);
            imgGaleria = view.findViewById(R.id.img_galeria);

            imgCamara.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be -1 during layout changes; the tap is then ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The record comes from the list at the tap-time position and goes to the
                    // camera listener.
                    onClicklistenerCamara.onClic(historialTarjetaArrayList.get(getAdapterPosition()),getAdapterPosition());
                }
            });

            imgGaleria.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same guard as the camera icon; gallery taps go to the second listener.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    onClicklistenerGaleria.onClic(historialTarjetaArrayList.get(getAdapterPosition()),getAdapterPosition());
                }
            });
        }
    }


}
