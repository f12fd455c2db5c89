/*
 * Shows a list of parking spaces (Plaza) in a RecyclerView, turning each entry's state id, space
 * type id and camera-sensor status id into an image, a label background colour and the visibility
 * of a sensor icon. The adapter keeps the list it was given and edits it in place. The update
 * methods look up entries by idPlaza, change fields on the Plaza object and call
 * notifyItemChanged, so only that row is rebound. Row taps reach the OnClicklistener with the
 * item, its position and the live list. estadoSensor can also speak a message through
 * ReproducirTextAudio when the audio preference read through Funciones is on.
 */
package com.solnevel.kparkingcontrolador.Adaptador;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.kparkingcontrolador.Modelo.Plaza;
import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;
import com.solnevel.kparkingcontrolador.Utiles.ReproducirTextAudio;

import java.util.ArrayList;
import java.util.List;

public class AdaptadorPlaza extends RecyclerView.Adapter<AdaptadorPlaza.ViewHolder> {

    /**
     * The caller's list itself, not a copy: the update methods change this same list and its Plaza
     * objects. setFilter is the exception, since it swaps in a fresh ArrayList.
     */
    public ArrayList<Plaza> plazaArrayList;
    private OnClicklistener onClicklistener;
    private Context context;
    private Funciones funciones;

    /**
     * Used only by estadoSensor to speak sensor messages; it is built once per adapter from the
     * constructor's Context.
     */
    private ReproducirTextAudio reproducirTextAudio;

    public AdaptadorPlaza(Context context, ArrayList<Plaza> plazaArrayList, OnClicklistener onClicklistener) {
        this.plazaArrayList = plazaArrayList;
        this.onClicklistener = onClicklistener;
        this.context=context;
        reproducirTextAudio=new ReproducirTextAudio(context);
        funciones=new Funciones();

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so item_plaza gets layout params from the
        // RecyclerView without being added to it here; RecyclerView attaches the view itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plaza,parent,false);
        return new ViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Every shown field is set on each bind because holders are recycled, and a value left
        // unset would show an earlier row's data.
        holder.txtEstadoPlaza.setText(plazaArrayList.get(position).getEstado());

        holder.txtNumeroPlaza.setText(plazaArrayList.get(position).getNumero());

        // When the number contains a dash, every "$" is removed before display, e.g. "A-$12" shows
        // as "A-12". Otherwise it is shown unchanged, so the setText just above is always
        // overwritten.
        if (plazaArrayList.get(position).getNumero().trim().contains("-")){
            holder.txtNumeroPlaza.setText(plazaArrayList.get(position).getNumero().replace("$", ""));
        }else {
            holder.txtNumeroPlaza.setText(plazaArrayList.get(position).getNumero());

        }

        holder.txtAlias.setText(plazaArrayList.get(position).getAlias());

        // Cleared first so a recycled row never keeps an old plate. It is refilled only when the
        // plate is non-null, non-empty and not the literal text "null".
        holder.txtPlaca.setText(null);


        if (plazaArrayList.get(position).getPlaca()!=null){

            if (!plazaArrayList.get(position).getPlaca().isEmpty()){

                if (! plazaArrayList.get(position).getPlaca().equals("null")){
                    holder.txtPlaca.setText(plazaArrayList.get(position).getPlaca());

                }

            }
        }

        //------------------------------Si el estado de la plaza es LIBRE ------------------------
        if(plazaArrayList.get(position).getIdEstadoPlaza()==1){

            // State 1 (LIBRE) always hides the plate, even if the Plaza still carries one.
            holder.txtPlaca.setText(null);
        }

        // ---Obtenemos el tipo de plaza -------
        if(plazaArrayList.get(position).getIdPlazaTipo()==1){
            // The sensor icon is visible only for type 1 spaces and GONE for every other type. The
            // sensor switch below still sets its image, but the icon stays hidden.
            holder.imgEstadoCamara.setVisibility(View.VISIBLE);

        }else{
            holder.imgEstadoCamara.setVisibility(View.GONE);
        }

        // The main image and label colour depend on the state id, and only state 1 also looks at
        // the space type. A state or type id not listed here changes neither image nor colour, so
        // the row keeps what the recycled view showed before, e.g. state 1 with type 10.
        switch (plazaArrayList.get(position).getIdEstadoPlaza()){
            case 1: //--------------libre
                    // Type ids 1 to 9 each map to one image and one colour; for example, a free
                    // type 4 space shows the vado image on dark green.
                    switch (plazaArrayList.get(position).getIdPlazaTipo()){  // tipo de espacios
                        case 1://plazas
                            holder.imgPlaza.setImageResource(R.drawable.libre_controlador_carro);
                            holder.txtEstadoPlaza.setBackgroundResource(R.color.colorVerde);
                            break;
                        case 2:
                            holder.imgPlaza.setImageResource(R.drawable.paso_cebra);
                            holder.txtEstadoPlaza.setBackgroundResource(R.color.colorGris);
                            break;
                        case 3:
                            holder.imgPlaza.setImageResource(R.drawable.no_estacionar);
                            holder.txtEstadoPlaza.setBackgroundResource(R.color.colorRojo);
                            break;
                        case 4:
                            holder.imgPlaza.setImageResource(R.drawable.vado);
                            holder.txtEstadoPlaza.setBackgroundResource(R.color.colorVerdeObscuro);
                            break;
                        case 5:
                            holder.imgPlaza.setImageResource(R.drawable.parada_taxis);
                            holder.txtEstadoPlaza.setBackgroundResource(R.color.colorAmarillo);
                            break;
                        case 6:
                            holder.imgPlaza.setImageResource(R.drawable.parada_camionetas);
                            holder.txtEstadoPlaza.setBackgroundResource(R.color.colorVerdeNormal);
                            break;
                        case 7:
                            holder.imgPlaza.setImageResource(R.drawable.otro_espacio_publico);
                            holder.txtEstadoPlaza.setBackgroundResource(R.color.colorGrisClaro);
                            break;
                        case 8:
                            holder.imgPlaza.setImageResource(R.drawable.zona_carga_descarga);
                            holder.txtEstadoPlaza.setBackgroundResource(R.color.colorAmbar);
                            break;
                        case 9:
                            holder.imgPlaza.setImageResource(R.drawable.parada_bus);
                            holder.txtEstadoPlaza.setBackgroundResource(R.color.colorAzul);
                            break;
                    }

                break;
            case 2: // OCUPADO
                // States 2, 3, 8, 13 and 16 all use the orange label and differ only in their
                // image.
                holder.imgPlaza.setImageResource(R.drawable.ic_ocupado_dos_car);
                holder.txtEstadoPlaza.setBackgroundResource(R.color.colorNaranja);
                break;
            case 3:
                holder.imgPlaza.setImageResource(R.drawable.ocupado_camara_carro);
                holder.txtEstadoPlaza.setBackgroundResource(R.color.colorNaranja);
                break;
            case 4: // CON CANDADO
                holder.imgPlaza.setImageResource(R.drawable.ic_candado_cerrado_carro);
                holder.txtEstadoPlaza.setBackgroundResource(R.color.colorAmbar);
                break;
            case 5: // PAGADO
                holder.imgPlaza.setImageResource(R.drawable.pagado_carro);
                holder.txtEstadoPlaza.setBackgroundResource(R.color.colorMorado);
                break;
            case 6:
                holder.imgPlaza.setImageResource(R.drawable.libre_camara_carro);
                holder.txtEstadoPlaza.setBackgroundResource(R.color.colorVerde);
                break;
            case 7:
                holder.imgPlaza.setImageResource(R.drawable.ic_libre_siete_carro);
                holder.txtEstadoPlaza.setBackgroundResource(R.color.colorAzul);
                break;
            case 8:
                holder.imgPlaza.setImageResource(R.drawable.ic_ocupado_ocho_car);
                holder.txtEstadoPlaza.setBackgroundResource(R.color.colorNaranja);
                break;
            case 9:
                holder.imgPlaza.setImageResource(R.drawable.ic_candado_abierto_carro);
                holder.txtEstadoPlaza.setBackgroundResource(R.color.colorRojo);
                break;
            case 10:
                holder.imgPlaza.setImageResource(R.drawable.ic_controlador_pin_carro);
                holder.txtEstadoPlaza.setBackgroundResource(R.color.colorGris);
                break;
            case 11:
                holder.imgPlaza.setImageResource(R.drawable.ic_cliente_fin_parqueo);
                holder.txtEstadoPlaza.setBackgroundResource(R.color.colorVerde);
                break;
            case 12:
                holder.imgPlaza.setImageResource(R.drawable.libre_por_cliente);
                holder.txtEstadoPlaza.setBackgroundResource(R.color.colorAmbar);
                break;
            case 13:
                holder.imgPlaza.setImageResource(R.drawable.ic_notifiacion);
                holder.txtEstadoPlaza.setBackgroundResource(R.color.colorNaranja);
                break;
            case 14:
                holder.imgPlaza.setImageResource(R.drawable.puesto_candado_motociclista);
                holder.txtEstadoPlaza.setBackgroundResource(R.color.colorAmbar);
                break;
            case 15:
                holder.imgPlaza.setImageResource(R.drawable.ic_compra_tiempo);
                holder.txtEstadoPlaza.setBackgroundResource(R.color.colorCompraTienda);
                break;
                case 16:
                holder.imgPlaza.setImageResource(R.drawable.ic_candado_preventivo);
                holder.txtEstadoPlaza.setBackgroundResource(R.color.colorNaranja);
                break;
            case 17: // EXCEDIDO
                // Uses the same image as state 13; only the colorExcedido background tells the two
                // states apart.
                holder.imgPlaza.setImageResource(R.drawable.ic_notifiacion);
                holder.txtEstadoPlaza.setBackgroundResource(R.color.colorExcedido);
                break;
        }

            // Sensor status 2 shows the off icon and 3 the on icon. Statuses 1, 4 and 5 and any
            // other value show the no-sensor icon, so this image is reset on every bind.
            switch (plazaArrayList.get(position).getIdEstadoPlazaCamara()) {
                case 1:

                    holder.imgEstadoCamara.setImageResource(R.mipmap.nosensor);

                    break;
                case 2: //--------------desconectado
                    holder.imgEstadoCamara.setImageResource(R.mipmap.sensoroff);
                    break;
                case 3: //------conectado
                    holder.imgEstadoCamara.setImageResource(R.mipmap.sensoron);
                    break;
                case 4: //----No hay sensores en la plaza
                    holder.imgEstadoCamara.setImageResource(R.mipmap.nosensor);
                    break;

                case 5: //------------No hay sensores en la plaza
                    holder.imgEstadoCamara.setImageResource(R.mipmap.nosensor);
                    break;
                default: //------------No hay sensores en la plaza
                    holder.imgEstadoCamara.setImageResource(R.mipmap.nosensor);
                    break;
            }

    }
    @Override
    public int getItemCount() {
        // Reads the current list, so after setFilter it counts the new copy.
        return plazaArrayList.size();
    }

    /**
     * A non-static inner class, so its click handler reads the adapter's current list and listener
     * at tap time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        protected TextView txtEstadoPlaza,txtNumeroPlaza,txtAlias,txtPlaca;
        protected ImageView imgPlaza,imgEstadoCamara;

        public ViewHolder(View itemView) {
            super(itemView);
            txtNumeroPlaza=itemView.findViewById(R.id.txt_numero_plaza);
            txtEstadoPlaza=itemView.findViewById(R.id.txt_estado_plaza);
            imgPlaza=itemView.findViewById(R.id.img_plaza);
            imgEstadoCamara=itemView.findViewById(R.id.img_estado_camara);
            txtAlias=itemView.findViewById(R.id.txt_alias_plaza);
            txtPlaca=itemView.findViewById(R.id.txt_placa);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() can be NO_POSITION (-1) while a change is still being
                    // laid out. The tap is then ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Passes the tapped Plaza, its adapter position and the same list object the
                    // adapter draws from.
                    onClicklistener.onClic(plazaArrayList.get(getAdapterPosition()),getAdapterPosition(),plazaArrayList);
                }
            });

        }
    }

    public interface OnClicklistener{
        /**
         * position is the adapter position at tap time; taps made while it is NO_POSITION never
         * reach here.
         */
        void onClic(Plaza objPlaza, int position, List<Plaza> listaPlaza);
    }

    //---------------ingresar plaza-

    public void agregarPlaza(Plaza nuevoElemento,int posicionAlado) {// inserta el elemento en la posicion siguiente a posicionAlado


        // Nothing happens on a null list, nor on an empty one, because the insert below runs only
        // when the list has items.
        if (plazaArrayList==null){
            return;
        }

        if(plazaArrayList.size()>0){

            // Inserts right after posicionAlado and shifts later items down. For example,
            // posicionAlado 3 puts the new Plaza at index 4 and notifies only that slot.
            // posicionAlado must be below the list size, or add throws IndexOutOfBoundsException.
            plazaArrayList.add(posicionAlado + 1, nuevoElemento);
            notifyItemInserted(posicionAlado + 1);

        }
    }

    public void borrarPlazaAlado(int position){

        if (plazaArrayList==null){
            return;
        }

        if(plazaArrayList.size()>0){

            // Removes the entry at position, and the notify lets the following rows slide up.
            // position must be a valid index; a null or empty list is left untouched.
            plazaArrayList.remove(position);
            notifyItemRemoved(position);
        }

    }

    public Plaza  getPlaza(int position){
        // Returns the stored object itself, so edits to it change the adapter's data.
        return plazaArrayList.get(position);
    }

    //---fin ingresar plaza

    public List<Plaza>  getListaPlaza(){
        return plazaArrayList;
    }

    /**
     * Finds the first Plaza with this idPlaza, sets its state id, state text and plate, and
     * rebinds only that row. Unlike the methods below, it stops at the first match. If no entry
     * matches, nothing changes.
     */
    public void actualizarEstadoPlaza(int idPlaza,int idNuevoEstadoPlaza,String estado,String placa){

        // Comprueba si la lista es nula
        if (plazaArrayList==null){
            return;
        }

        if(plazaArrayList.size()>0){

            for (int i=0;i<plazaArrayList.size();i++){

                if (plazaArrayList.get(i).getIdPlaza() == idPlaza) {

                    // Modifica los datos del elemento encontrado
                    plazaArrayList.get(i).setIdEstadoPlaza(idNuevoEstadoPlaza);
                    plazaArrayList.get(i).setEstado(estado);
                    plazaArrayList.get(i).setPlaca(placa);


                    // Notifica al adaptador que el elemento en la posición i ha cambiado
                    notifyItemChanged(i);

                    break; // Salimos del bucle ya que encontramos y actualizamos el objeto
                }
            }
        }
    }


    public void setFilter(List<Plaza> listaplaza){
        // Comprueba si la lista es nula
        if (plazaArrayList==null){
            return;
        }
        // Swaps in a new ArrayList holding listaplaza's items and redraws every row. After this,
        // the list passed to the constructor, or one returned earlier by getListaPlaza, is no
        // longer the one shown. listaplaza must not be null.
        plazaArrayList=new ArrayList<>();
        plazaArrayList.addAll(listaplaza);
        notifyDataSetChanged();
    }

    /**
     * For every entry with this idPlaza (the loop does not stop at the first), it may speak a
     * message, then stores the new sensor status and rebinds the row. The spoken text is "Plaza" +
     * alias + mensajePlaza, e.g. alias "A3" and message " ocupada" give "PlazaA3 ocupada".
     */
    public void estadoSensor(int idPlaza,int idEstadoPlazaSensor,String mensajePlaza){
        // Comprueba si la lista es nula
        if (plazaArrayList==null){
            return;
        }

        if(plazaArrayList.size()>0){

                for (int i=0;i<plazaArrayList.size();i++){
                    if (plazaArrayList.get(i).getIdPlaza() == idPlaza) {

                        if(reproducirTextAudio!=null){
                            // The audio preference is read on each call, so a change to it applies
                            // from the next sensor message.
                            if (funciones.obtenerPreferenciaEstadoAudio(context).isEstadoAudio()) {
                                reproducirTextAudio.speak("Plaza" + plazaArrayList.get(i).getAlias() + mensajePlaza);
                            }
                        }
                        // This value picks the sensor icon in onBindViewHolder: 2 is off, 3 is on,
                        // and anything else shows no sensor.
                        plazaArrayList.get(i).setIdEstadoPlazaCamara(idEstadoPlazaSensor);

                        notifyItemChanged(i);
                    }
                }

        }

    }

    /**
     * Creates a new MediaPlayer on each call; it is released when the sound ends.
     */
    public void activarSonido(Context context){

        MediaPlayer mediaPlayer=MediaPlayer.create(context, R.raw.pedido);
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start();
    }

    /**
     * Sets the state id and state text, but leaves the plate as it is, on every entry with this
     * idPlaza, rebinding each changed row.
     */
    public void actualizarEstadoConCandado(int idPlaza,int idNuevoEstadoPlaza,String estado){

        // Comprueba si la lista es nula
        if (plazaArrayList==null){
            return;
        }

        if(plazaArrayList.size()>0){

            for (int i=0;i<plazaArrayList.size();i++){

                if (plazaArrayList.get(i).getIdPlaza() == idPlaza) {

                    // Modifica los datos del elemento encontrado
                    plazaArrayList.get(i).setIdEstadoPlaza(idNuevoEstadoPlaza);
                    plazaArrayList.get(i).setEstado(estado);

                    // Notifica al adaptador que el elemento en la posición i ha cambiado
                    notifyItemChanged(i);

                }
            }
        }
    }

    /**
     * Like actualizarEstadoConCandado, but it also replaces the plate when placa is non-empty.
     */
    public void actualizarMultaPagada(int idPlaza,int idNuevoEstadoPlaza,String placa, String estado){

        // Comprueba si la lista es nula
        if (plazaArrayList==null){
            return;
        }

        if(plazaArrayList.size()>0){

            for (int i=0;i<plazaArrayList.size();i++){

                if (plazaArrayList.get(i).getIdPlaza() == idPlaza) {

                    // Modifica los datos del elemento encontrado
                    plazaArrayList.get(i).setIdEstadoPlaza(idNuevoEstadoPlaza);
                    plazaArrayList.get(i).setEstado(estado);
                    // An empty placa keeps the stored plate; placa must not be null.
                    if (!placa.isEmpty()){
                        plazaArrayList.get(i).setPlaca(placa);
                    }

                    // Notifica al adaptador que el elemento en la posición i ha cambiado
                    notifyItemChanged(i);

                }
            }
        }
    }


    /**
     * Same steps as actualizarMultaPagada; the caller chooses the state id, e.g. 17 draws the
     * EXCEDIDO image and colour.
     */
    public void actualizarExcedido(int idPlaza,int idNuevoEstadoPlaza,String placa, String estado){

        // Comprueba si la lista es nula
        if (plazaArrayList==null){
            return;
        }

        if(plazaArrayList.size()>0){

            for (int i=0;i<plazaArrayList.size();i++){

                if (plazaArrayList.get(i).getIdPlaza() == idPlaza) {

                    // Modifica los datos del elemento encontrado
                    plazaArrayList.get(i).setIdEstadoPlaza(idNuevoEstadoPlaza);
                    plazaArrayList.get(i).setEstado(estado);
                    if (!placa.isEmpty()){
                        plazaArrayList.get(i).setPlaca(placa);
                    }

                    // Notifica al adaptador que el elemento en la posición i ha cambiado
                    notifyItemChanged(i);

                }
            }
        }
    }

}
