/*
 * RecyclerView adapter that shows HistorialPlaca records, one item_historial_placa row per record.
 * onCreateViewHolder inflates the row, and the ViewHolder finds its views and sends a tap on the
 * whole row to the OnClicklistener. onBindViewHolder copies the record's fields into those views,
 * splitting the registro value into date and time. The list is held by reference and is public, so
 * whoever changes it must notify the adapter. The tipo given to the constructor decides, for every
 * row alike, whether the supervisor label and text are shown.
 */
package com.solnevel.kparkingcontrolador.Adaptador;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.kparkingcontrolador.Modelo.HistorialPlaca;
import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;

import java.util.List;

public class AdaptadorHistorialPlaca extends RecyclerView.Adapter<AdaptadorHistorialPlaca.ViewHolder> {

    /**
     * Receives row taps; it is called without a null check, so it must be set.
     */
    private OnClicklistener onClicklistener;
    private Funciones funciones;
    /**
     * Only the value 3 has an effect: it shows the supervisor fields, and any other value hides
     * them.
     */
    private int tipo;

    // Objetos globales
    public List<HistorialPlaca> historialPlacas;

    public AdaptadorHistorialPlaca(int tipo,List<HistorialPlaca> historialPlacas, OnClicklistener onClicklistener) {
        this.historialPlacas = historialPlacas;
        this.onClicklistener = onClicklistener;
        this.tipo = tipo;
        // Used only to turn the date part of registro into a date with the month written in
        // letters.
        funciones = new Funciones();
    }

    /**
     * interface usado para notificar el clic en un elemento
     */
    public interface OnClicklistener {
        void onClic(HistorialPlaca historialPlaca, int pos);
    }


    /**
     * creacion de la vista que se repetira
     */
    @Override
    public AdaptadorHistorialPlaca.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int posicion) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_historial_placa, viewGroup, false);
        return new  AdaptadorHistorialPlaca.ViewHolder(view);
    }

    /**
     * dar valores a los componentes
     */
    @Override
    public void onBindViewHolder(AdaptadorHistorialPlaca.ViewHolder viewHolder, int posicion) {

        viewHolder.txtHoraRegistro.setText(historialPlacas.get(posicion).getHora());
        viewHolder.txtHoraFinalizacion.setText(historialPlacas.get(posicion).getSalida());
        viewHolder.txtTiempo.setText(historialPlacas.get(posicion).getTiempo());
        viewHolder.txtAlias.setText(historialPlacas.get(posicion).getAlias());
        viewHolder.txtPlaca.setText(historialPlacas.get(posicion).getPlaca());

        // Logs the raw registro value at error level on every bind.
        Log.e("fecha",historialPlacas.get(posicion).getRegistro());
        // registro must hold a date and a time separated by a space. For "A B", datos[0]="A" goes
        // through fechaConMesEnLetras and datos[1]="B" goes to txtRegistro. A value with no space
        // gives a one-element array, and reading datos[1] then throws.
        String[]datos =historialPlacas.get(posicion).getRegistro().split(" ");
        if(datos!=null){
            viewHolder.txtRegistro.setText(datos[1]);
            viewHolder.txtFechaRegistro.setText(funciones.fechaConMesEnLetras(datos[0]));
        }


        // tipo is fixed for the adapter, so every row shows or hides the supervisor fields the
        // same way.
        if(tipo ==3){
            viewHolder.txtSupervisor.setVisibility(View.VISIBLE);
            viewHolder.lblSupervisor.setVisibility(View.VISIBLE);
        }else {
            viewHolder.txtSupervisor.setVisibility(View.GONE);
            viewHolder.lblSupervisor.setVisibility(View.GONE);
        }



        // The user is written even when the supervisor views are hidden.
        viewHolder.txtSupervisor.setText(historialPlacas.get(posicion).getUsuario());


        // Every "$" is removed before display, so "$12" shows "12". A number without "$" is shown
        // as it is, and a null number would throw here.
        if(historialPlacas.get(posicion).getNumero().contains("$")){
            viewHolder.txtNumeroPlaza.setText(historialPlacas.get(posicion).getNumero().replace("$",""));
        }else {
            viewHolder.txtNumeroPlaza.setText(historialPlacas.get(posicion).getNumero());
        }


        // Only valido == 1 shows "Activo"; 0 and any other value show "Finalizado".
        if(historialPlacas.get(posicion).getValido() ==1){
            viewHolder.txtEstado.setText("Activo");
        }else {
            viewHolder.txtEstado.setText("Finalizado");
        }

    }

    /**
     * retorna el numero de vistas
     */
    @Override
    public int getItemCount() {
        return historialPlacas.size();
    }

    /**
     * Inner class, so the click handler reads the adapter's current list and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        protected TextView txtHoraRegistro;
        protected TextView txtHoraFinalizacion;
        protected TextView txtTiempo;
        protected TextView txtAlias;
        protected TextView txtNumeroPlaza;
        protected TextView txtEstado;
        protected TextView txtRegistro;
        protected TextView txtPlaca;
        protected TextView txtSupervisor;
        protected TextView lblSupervisor;
        protected TextView txtFechaRegistro;

        public ViewHolder(View view) {
            super(view);

            txtHoraRegistro = view.findViewById(R.id.txt_hora_registro);
            txtHoraFinalizacion = view.findViewById(R.id.txt_hora_finalizacion);
            txtTiempo = view.findViewById(R.id.txt_tiempo);
            txtAlias = view.findViewById(R.id.txt_alias);
            txtNumeroPlaza = view.findViewById(R.id.txt_numero_plaza);
            txtEstado = view.findViewById(R.id.txt_estado);
            txtRegistro = view.findViewById(R.id.txt_registro);
            txtPlaca = view.findViewById(R.id.txt_placa_vehiculo);
            txtSupervisor = view.findViewById(R.id.txt_supervisor);
            lblSupervisor = view.findViewById(R.id.lbl_supervisor);
            txtFechaRegistro = view.findViewById(R.id.txt_fecha_registro);

            // The item is looked up at tap time by the holder's current adapter position, not by
            // the position it was bound at.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can return NO_POSITION (-1) while the layout is changing;
                    // the tap is then ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    onClicklistener.onClic(historialPlacas.get(getAdapterPosition()),getAdapterPosition());
                }
            });
        }
    }


}
