/*
 * Shows Registro entries as a clickable RecyclerView list whose rows display each record's type
 * text. A tap on a row resolves the holder's current adapter position and sends that record and
 * index to the OnClicklistener given at construction.
 */
package com.solnevel.kparkingcontrolador.Adaptador;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.kparkingcontrolador.Modelo.Registro;
import com.solnevel.kparkingcontrolador.R;

import java.util.List;

public class AdaptadorTipoRegistro extends RecyclerView.Adapter<AdaptadorTipoRegistro.ViewHolder> {

    /**
     * Holds the caller's list by reference, so getItemCount and binding always read its current
     * contents; changes still need a notify call to redraw.
     */
    public List<Registro> registroList;
    private OnClicklistener onClicklistener;

    public interface OnClicklistener{
        void onClic(Registro registro, int position);
    }

    public AdaptadorTipoRegistro(List<Registro> registroList, OnClicklistener onClicklistener){
        this.registroList = registroList;
        this.onClicklistener = onClicklistener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent with attachToRoot false, so its layout params are
        // resolved but the RecyclerView does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tipo_registro, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only txtTipo is bound here; txtActivar keeps whatever the item layout gives it.
        holder.txtTipo.setText(registroList.get(position).getTipo());
    }

    @Override
    public int getItemCount() {
        return registroList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView txtTipo, txtActivar;
        public ViewHolder(View itemView) {
            super(itemView);
            txtTipo = itemView.findViewById(R.id.txt_tipo);
            txtActivar = itemView.findViewById(R.id.txt_activar);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, so a recycled holder reports the
                    // record it shows now; a tap while it is NO_POSITION is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The listener is used without a null check, so a null listener passed to the
                    // constructor fails at tap time.
                    onClicklistener.onClic(registroList.get(getAdapterPosition()), getAdapterPosition());
                }
            });
        }
    }
}
