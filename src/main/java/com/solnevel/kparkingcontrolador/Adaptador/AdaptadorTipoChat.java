/*
 * Shows chat types as a clickable RecyclerView list, one text row per TipoChat in the list handed
 * to the constructor. Each holder inflates a row and binds the type's text. A tap looks up the
 * item at the holder's current adapter position and passes it and that index to the caller's
 * OnClicklistener.
 */
package com.solnevel.kparkingcontrolador.Adaptador;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.kparkingcontrolador.Modelo.TipoChat;
import com.solnevel.kparkingcontrolador.R;

import java.util.ArrayList;

public class AdaptadorTipoChat extends RecyclerView.Adapter<AdaptadorTipoChat.ViewHolder> {

    /**
     * The adapter keeps the caller's list reference rather than a copy, so edits to this list must
     * be followed by a notify call before the RecyclerView sees them.
     */
    public ArrayList<TipoChat> chatArrayList;
    private OnClicklistener onClicklistener;

    public interface OnClicklistener {
        void onClic(TipoChat objeto, int posicion);
    }

    public AdaptadorTipoChat(ArrayList<TipoChat> chatArrayList, OnClicklistener onClicklistener) {
        this.chatArrayList = chatArrayList;
        this.onClicklistener = onClicklistener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the row's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tipo_chat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtTipoChat.setText(chatArrayList.get(position).getTipo());
    }

    @Override
    public int getItemCount() {
        return chatArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView txtTipoChat;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTipoChat = itemView.findViewById(R.id.txt_tipo_chat);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() is read at tap time, so the item matches the current
                    // binding rather than the one at creation; a tap while it is NO_POSITION is
                    // ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The listener is called with no null check, so an adapter built with a null
                    // listener throws on the first tap.
                    onClicklistener.onClic(chatArrayList.get(getAdapterPosition()), getAdapterPosition());
                }
            });
        }
    }
}
