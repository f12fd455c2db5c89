/*
 * Binds a list of ReferidoM items to item_referido rows, showing each item's code in a single
 * TextView. It has no click handling and never changes the list.
 */
package com.solnevel.kparkingcontrolador.Adaptador;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.kparkingcontrolador.Modelo.ReferidoM;
import com.solnevel.kparkingcontrolador.R;

import java.util.ArrayList;

public class AdaptadorReferido extends RecyclerView.Adapter<AdaptadorReferido.ViewHolderReferido> {

    private ArrayList<ReferidoM> listareferido;

    public AdaptadorReferido(ArrayList<ReferidoM> listareferido) {
        this.listareferido = listareferido;
    }

    @NonNull
    @Override
    public ViewHolderReferido onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with a null parent, so layout_ attributes on the item's root view are not
        // resolved against the RecyclerView here.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_referido,null,false);

        return new ViewHolderReferido(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderReferido holder, int position) {

        holder.txtidcont.setText(listareferido.get(position).getCodigo());

    }

    @Override
    public int getItemCount() {
        // Size of the caller's list as it is now, since the adapter keeps a reference, not a copy.
        return listareferido.size();
    }

    public class ViewHolderReferido extends RecyclerView.ViewHolder{

        TextView txtidcont;

        public ViewHolderReferido(@NonNull View itemView) {
            super(itemView);

            txtidcont=itemView.findViewById(R.id.txtidcontrolador_id);

        }
    }
}
