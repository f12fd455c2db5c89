/*
 * RecyclerView adapter that lists Sancion records, one item_lista_sancion row each, showing only
 * the description. The list is held by reference and is public, so getItemCount and
 * onBindViewHolder read whatever it holds at the time. The ViewHolder only finds the single text
 * view.
 */
package com.solnevel.kparkingcontrolador.Adaptador;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.kparkingcontrolador.Modelo.Sancion;
import com.solnevel.kparkingcontrolador.R;

import java.util.List;

public class AdaptadorListaSancion extends RecyclerView.Adapter<AdaptadorListaSancion.ViewHolder> {

    private OnClicklistener onClicklistener;

    // Objetos globales
    public List<Sancion> sancionList;

    public AdaptadorListaSancion(List<Sancion> sancionList, OnClicklistener onClicklistener) {
        this.sancionList = sancionList;
        this.onClicklistener = onClicklistener;
    }

    /**
     * interface usado para notificar el clic en una sancion
     */
    public interface OnClicklistener {
        void onClic(Sancion sancion, int pos);
    }


    /**
     * creacion de la vista que se repetira
     */
    @Override
    public AdaptadorListaSancion.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int posicion) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lista_sancion, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * dar valores a los componentes
     */
    @Override
    public void onBindViewHolder(AdaptadorListaSancion.ViewHolder viewHolder, int posicion) {

        // The whole row content is the description; a null description leaves the text empty.
        viewHolder.txtSancion.setText(sancionList.get(posicion).getDescripcion());

    }

    /**
     * retorna el numero de vistas
     */
    @Override
    public int getItemCount() {
        return sancionList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        protected TextView txtSancion;

        public ViewHolder(View view) {
            super(view);

            txtSancion = view.findViewById(R.id.txt_sancion);
        }
    }


}
