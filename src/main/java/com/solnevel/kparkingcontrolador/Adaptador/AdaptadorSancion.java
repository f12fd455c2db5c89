/*
 * Shows a checklist of Sancion items, each with its description and a checked or unchecked icon
 * taken from its isSelecionado flag. Taps on the check icon reach the OnClicklistener with the
 * item and its position. actualizarSeleccion flips the flag for a given idSancion and rebinds that
 * row. The list is the caller's own, and obtenerLista returns it with its current flags.
 */
package com.solnevel.kparkingcontrolador.Adaptador;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.kparkingcontrolador.Modelo.Sancion;
import com.solnevel.kparkingcontrolador.R;

import java.util.List;

public class AdaptadorSancion extends RecyclerView.Adapter<AdaptadorSancion.ViewHolder> {

    public List<Sancion> sancionList;

    private OnClicklistener onClicklistener;

    public AdaptadorSancion(List<Sancion> sancionList,OnClicklistener onClicklistener) {
        this.sancionList = sancionList;
        this.onClicklistener = onClicklistener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sancion,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.txtSancion.setText(sancionList.get(position).getDescripcion());

        // Both branches set an image, so a recycled row never keeps the previous item's check
        // state.
        if (sancionList.get(position).isSelecionado()) {
            // Muestra el check marcado si está seleccionado

            holder.chSancion.setImageResource(R.mipmap.checkactive);


        } else {
            // Muestra el check sin marcar si no está seleccionado

            holder.chSancion.setImageResource(R.mipmap.checkinactive);
        }

    }

    @Override
    public int getItemCount() {
        return sancionList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        protected TextView txtSancion;
        protected ImageView chSancion;

        public ViewHolder(View itemView) {
            super(itemView);
            txtSancion=itemView.findViewById(R.id.txt_sancion);

            chSancion=itemView.findViewById(R.id.ch_sancion);

            // Only the check icon listens for taps, not the whole row; taps while the position is
            // NO_POSITION are dropped.
            chSancion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    onClicklistener.onClic(sancionList.get(getAdapterPosition()),getAdapterPosition());
                }
            });
        }

    }

    public interface OnClicklistener{
        void onClic(Sancion objsancion, int position);
    }

    /**
     * Flips isSelecionado on every entry whose id matches, true to false or false to true, and
     * rebinds each flipped row. An id with no match changes nothing.
     */
    public void actualizarSeleccion(int idSancion) {

        Log.e("idSancion",String.valueOf(idSancion));

        for (int i = 0; i < sancionList.size(); i++) {


                if (sancionList.get(i).getIdSancion()==idSancion){

                    if (!sancionList.get(i).isSelecionado()){
                        sancionList.get(i).setSelecionado(true);

                        notifyItemChanged(i);
                    }else if (sancionList.get(i).isSelecionado()){
                        sancionList.get(i).setSelecionado(false);

                        notifyItemChanged(i);
                    }

                }

        }
    }

    public List<Sancion> obtenerLista(){
        // Returns the live list, so its flags reflect every toggle made so far.
        return sancionList;
    }
}
