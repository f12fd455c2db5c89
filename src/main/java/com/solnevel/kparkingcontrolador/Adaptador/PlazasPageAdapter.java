/*
 * Builds one ViewPager page per Plaza, showing its number, state text, two text fields and two
 * status images. instantiateItem inflates a page, maps the plaza's state id (and for state 1 its
 * type id) to a drawable and a background color, and maps its camera state id to a camera icon.
 * The page view itself is added to the container and returned as the page key. isViewFromObject
 * relies on that identity, and destroyItem removes the same view.
 */
package com.solnevel.kparkingcontrolador.Adaptador;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.solnevel.kparkingcontrolador.Modelo.Plaza;
import com.solnevel.kparkingcontrolador.R;

import java.util.List;

public class PlazasPageAdapter extends PagerAdapter {
    /**
     * The context is needed in instantiateItem to obtain the inflater service.
     */
    private Context context;
    private List<Plaza> plazaList;
    /**
     * Reassigned on every instantiateItem call rather than set once, so it only ever holds the
     * last inflater fetched.
     */
    private LayoutInflater layoutInflater;

    public PlazasPageAdapter(Context context, List<Plaza> plazaList) {
        this.context = context;
        this.plazaList = plazaList;
    }

    @Override
    public int getCount() {
        // The page count follows the list size; after the list changes, notifyDataSetChanged is
        // needed for the pager to pick it up.
        return plazaList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are keyed by their own View, so identity comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false because the view is added to the container explicitly
        // just before returning.
        View item_view = layoutInflater.inflate(R.layout.item_pager_plaza, container, false);

        ImageView imgEstadoCamara = item_view.findViewById(R.id.img_estado_camara);
        ImageView imgPlaza = item_view.findViewById(R.id.img_plaza);
        TextView txtNumeroPlaza = item_view.findViewById(R.id.txt_numero_plaza);
        TextView txtEstadoPlaza = item_view.findViewById(R.id.txt_estado_plaza);
        TextView txtCPrincipal = item_view.findViewById(R.id.txt_c_principal);
        TextView txtCSecundaria = item_view.findViewById(R.id.txt_c_secundaria);

        // Every "$" in the plaza number is stripped for display, for example "$12" shows as "12";
        // numbers without one are shown unchanged.
        if (plazaList.get(position).getNumero().contains("$")) {
            txtNumeroPlaza.setText(plazaList.get(position).getNumero().replace("$", ""));
        } else {
            txtNumeroPlaza.setText(plazaList.get(position).getNumero());
        }

        txtEstadoPlaza.setText(plazaList.get(position).getEstado());
        txtCPrincipal.setText(plazaList.get(position).getPrincipal());
        txtCSecundaria.setText(plazaList.get(position).getSecundaria());

        // The state id picks the main image and the state label's background color; ids not listed
        // here leave both at the layout defaults, which matters because each page is freshly
        // inflated.
        switch (plazaList.get(position).getIdEstadoPlaza()) {
            case 1:
                // Only state 1 branches on the plaza type. For example, state 1 with type 5 shows
                // parada_taxis on colorAmbar-free colorAmarillo, while state 1 with a type outside
                // 1 to 9 keeps the layout defaults.
                switch (plazaList.get(position).getIdPlazaTipo()) {
                    case 1:
                        imgPlaza.setImageResource(R.drawable.libre_controlador_carro);
                        txtEstadoPlaza.setBackgroundResource(R.color.colorVerde);
                        break;
                    case 2:
                        imgPlaza.setImageResource(R.drawable.paso_cebra);
                        txtEstadoPlaza.setBackgroundResource(R.color.colorGris);
                        break;
                    case 3:
                        imgPlaza.setImageResource(R.drawable.no_estacionar);
                        txtEstadoPlaza.setBackgroundResource(R.color.colorRojo);
                        break;
                    case 4:
                        imgPlaza.setImageResource(R.drawable.vado);
                        txtEstadoPlaza.setBackgroundResource(R.color.colorVerdeObscuro);
                        break;
                    case 5:
                        imgPlaza.setImageResource(R.drawable.parada_taxis);
                        txtEstadoPlaza.setBackgroundResource(R.color.colorAmarillo);
                        break;
                    case 6:
                        imgPlaza.setImageResource(R.drawable.parada_camionetas);
                        txtEstadoPlaza.setBackgroundResource(R.color.colorVerdeNormal);
                        break;
                    case 7:
                        imgPlaza.setImageResource(R.drawable.otro_espacio_publico);
                        txtEstadoPlaza.setBackgroundResource(R.color.colorGrisClaro);
                        break;
                    case 8:
                        imgPlaza.setImageResource(R.drawable.zona_carga_descarga);
                        txtEstadoPlaza.setBackgroundResource(R.color.colorAmbar);
                        break;
                    case 9:
                        imgPlaza.setImageResource(R.drawable.parada_bus);
                        txtEstadoPlaza.setBackgroundResource(R.color.colorAzul);
                        break;
                }
                break;
            // States 2 to 17 map directly to one image and color each, regardless of plaza type;
            // several share colorNaranja and are told apart only by their image.
            case 2:
                imgPlaza.setImageResource(R.drawable.ic_ocupado_dos_car);
                txtEstadoPlaza.setBackgroundResource(R.color.colorNaranja);
                break;
            case 3:
                imgPlaza.setImageResource(R.drawable.ocupado_camara_carro);
                txtEstadoPlaza.setBackgroundResource(R.color.colorNaranja);
                break;
            case 4:
                imgPlaza.setImageResource(R.drawable.ic_candado_cerrado_carro);
                txtEstadoPlaza.setBackgroundResource(R.color.colorAmbar);
                break;
            case 5:
                imgPlaza.setImageResource(R.drawable.pagado_carro);
                txtEstadoPlaza.setBackgroundResource(R.color.colorMorado);
                break;
            case 6:
                imgPlaza.setImageResource(R.drawable.libre_camara_carro);
                txtEstadoPlaza.setBackgroundResource(R.color.colorVerde);
                break;
            case 7:
                imgPlaza.setImageResource(R.drawable.ic_libre_siete_carro);
                txtEstadoPlaza.setBackgroundResource(R.color.colorAzul);
                break;
            case 8:
                imgPlaza.setImageResource(R.drawable.ic_ocupado_ocho_car);
                txtEstadoPlaza.setBackgroundResource(R.color.colorNaranja);
                break;
            case 9:
                imgPlaza.setImageResource(R.drawable.ic_candado_abierto_carro);
                txtEstadoPlaza.setBackgroundResource(R.color.colorRojo);
                break;
            case 10:
                imgPlaza.setImageResource(R.drawable.ic_controlador_pin_carro);
                txtEstadoPlaza.setBackgroundResource(R.color.colorGris);
                break;
            case 11:
                imgPlaza.setImageResource(R.drawable.ic_cliente_fin_parqueo);
                txtEstadoPlaza.setBackgroundResource(R.color.colorVerde);
                break;
            case 12:
                imgPlaza.setImageResource(R.drawable.libre_por_cliente);
                txtEstadoPlaza.setBackgroundResource(R.color.colorAmbar);
                break;
            //NOTIFICACION
            case 13:
                imgPlaza.setImageResource(R.drawable.ic_notifiacion);
                txtEstadoPlaza.setBackgroundResource(R.color.colorNaranja);
                break;
            case 14:
                imgPlaza.setImageResource(R.drawable.puesto_candado_motociclista);
                txtEstadoPlaza.setBackgroundResource(R.color.colorAmbar);
                break;
            case 15:
                imgPlaza.setImageResource(R.drawable.ic_compra_tiempo);
                txtEstadoPlaza.setBackgroundResource(R.color.colorNaranja);
                break;
            case 16:
                imgPlaza.setImageResource(R.drawable.ic_candado_preventivo);
                txtEstadoPlaza.setBackgroundResource(R.color.colorNaranja);
                break;
            //NOTIFICACION
            case 17:
                imgPlaza.setImageResource(R.drawable.ic_notifiacion);
                txtEstadoPlaza.setBackgroundResource(R.color.colorExcedido);
                break;
        }

        // Camera states 1, 2 and 3 choose the no camera, camera off and camera on icons; any other
        // value leaves the layout's image.
        switch (plazaList.get(position).getIdEstadoPlazaCamara()) {
            case 1:
                imgEstadoCamara.setImageResource(R.mipmap.nocamara);
                break;
            case 2:
                imgEstadoCamara.setImageResource(R.mipmap.camaraoff);
                break;
            case 3:
                imgEstadoCamara.setImageResource(R.mipmap.camaraon);
                break;
        }

        // Adding the view here is required by PagerAdapter, and returning the view makes it the
        // key that isViewFromObject and destroyItem receive.
        container.addView(item_view);
        return item_view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast holds because instantiateItem always returns the inflated View as the page key.
        container.removeView((View) object);
    }
}
