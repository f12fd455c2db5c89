/*
 * Lists Sector items, each with a label that reads Desactivar when getMio() is 1 and Activar for
 * any other value. Only that label reacts to taps, passing the Sector and its adapter position to
 * the OnClicklistener. The adapter does not change the list or its Sector objects itself.
 */
package com.solnevel.kparkingcontrolador.Adaptador;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.kparkingcontrolador.Modelo.Sector;
import com.solnevel.kparkingcontrolador.R;

import java.util.List;

public class AdaptadorSector extends RecyclerView.Adapter<AdaptadorSector.ViewHolder> {

    public List<Sector> sectorList;

    private OnClicklistener onClicklistener;

    public AdaptadorSector(List<Sector> sectorList,OnClicklistener onClicklistener) {
        this.sectorList = sectorList;
        this.onClicklistener = onClicklistener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sectores,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.txtTipo.setText(sectorList.get(position).getSector());

        // For example, getMio() 1 gives Desactivar, while 0 or 2 gives Activar.
        if (sectorList.get(position).getMio()==1){

            holder.txtActivar.setText("Desactivar");
        }else {

            holder.txtActivar.setText("Activar");
        }

    }

    @Override
    public int getItemCount() {
        return sectorList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        protected TextView txtTipo,txtActivar;

        public ViewHolder(View itemView) {
            super(itemView);

            txtTipo=itemView.findViewById(R.id.txt_tipo);

            txtActivar=itemView.findViewById(R.id.txt_activar);

            // The tap target is the label, not the whole row.
            txtActivar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // During a layout change getAdapterPosition() can be -1; the tap is then ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    onClicklistener.onClic(sectorList.get(getAdapterPosition()),getAdapterPosition());
                }
            });
        }

    }

    public interface OnClicklistener{
        /**
         * i is the adapter position at tap time; taps made while it is NO_POSITION never reach
         * here.
         */
        void onClic(Sector objsector,int i);
    }
}
