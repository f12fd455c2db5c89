/*
 * Shows the parking sectors assigned to the logged-in controller, lets a supervisor search their
 * places, and opens a dialog when a place is tapped. On view creation it reads the stored login
 * and asks PresenterListaSectorSupervisor for the sectors, passing itself as the
 * OnComunicacionSectorSupervisor callback that receives the result or the error. A successful
 * result builds a sector adapter and a search adapter that start from the same place list, and the
 * search field switches between the sector panel and a grid of matches. The place-update methods
 * post to the UI thread and return early while the sector adapter is null. Each then applies its
 * change to the sector adapter, and also to the search adapter while the search panel is visible.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.kparkingcontrolador.Adaptador.AdaptadorPlaza;
import com.solnevel.kparkingcontrolador.Adaptador.AdaptadorSectorSupervisor;
import com.solnevel.kparkingcontrolador.Modelo.Plaza;
import com.solnevel.kparkingcontrolador.Presenter.PresenterListaSectorSupervisor;
import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Response.ResponseSectorSupervisor;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionSectorSupervisor;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;
import com.solnevel.kparkingcontrolador.Utiles.PrefManager;
import com.solnevel.kparkingcontrolador.Utiles.ReproducirTextAudio;

import java.util.ArrayList;
import java.util.List;

/**
 * All view fields are bound in onCreateView, and adaptadorSector is only assigned by a sector
 * response that arrives after that, so the null check on it in the update methods also keeps them
 * off unbound views.
 */
public class FragmentSupervisor extends Fragment implements OnComunicacionSectorSupervisor{
    public static final String TAG = "FragmentSupervisor";

    protected RecyclerView recyclerSector, recyclerBuscador;
    protected EditText txtBuscador;
    protected ImageView homeSpeak;
    /**
     * The interface declares no methods; setFragmentListener only stores the instance here.
     */
    fragmentListener fragmentListener;
    protected ReproducirTextAudio reproducirTextAudio;
    protected PresenterListaSectorSupervisor presenterListaSector;
    protected Funciones funciones;
    protected ProgressDialog pDialogo;
    /**
     * Controller id taken from the stored login. It stays 0 when the login has no controller, and
     * every later sector request reuses this value.
     */
    protected int idControlador;
    protected PrefManager prefManager;
    protected TextView lblSector;
    protected LinearLayout contMensaje, contSector, contBuscador;
    /**
     * listaBusqueda holds every place of every sector from the last successful response, flattened
     * into one list. It is replaced by its filtered subset when a response arrives while the
     * search panel is open.
     */
    protected List<Plaza> plazaGeneral, listaBusqueda;
    /**
     * textoBusqueda is the last search text of more than one non-blank character. nombreZona is
     * the name of the sector last clicked; the place dialog receives it, and it is null until a
     * sector is clicked.
     */
    protected String textoBusqueda, nombreZona;
    protected AdaptadorSectorSupervisor adaptadorSector;
    protected AdaptadorPlaza adaptadorPlaza;
    /**
     * Only one place dialog is kept: each place click dismisses the previous one before creating
     * the next.
     */
    protected DialogRegistroPlaza alertDialog;
    protected ImageView onhomeSpeak;
    /**
     * Index of the sector last clicked. It is 0 until a click, and side-place inserts and removals
     * target that sector.
     */
    protected int posicionSector;

    public void setFragmentListener(FragmentSupervisor.fragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_supervisor, container, false);

        recyclerSector = v.findViewById(R.id.recycler_sector);
        recyclerBuscador = v.findViewById(R.id.recycler_buscador);
        txtBuscador = v.findViewById(R.id.txt_buscador);
        homeSpeak = v.findViewById(R.id.home_speak);
        lblSector = v.findViewById(R.id.lbl_sector);
        contMensaje = v.findViewById(R.id.cont_mensaje);
        contSector = v.findViewById(R.id.cont_sector);
        contBuscador = v.findViewById(R.id.cont_buscador);

        funciones = new Funciones();
        reproducirTextAudio = new ReproducirTextAudio(getActivity());
        presenterListaSector = new PresenterListaSectorSupervisor(this);
        // The wait dialog opens before the login is checked. It is closed right away below when no
        // request is sent; otherwise the presenter callbacks close it.
        funciones.mostrarEspera(getActivity(), "Espere por favor....");
        prefManager = new PrefManager(getActivity());
        plazaGeneral = new ArrayList<>();
        listaBusqueda = new ArrayList<>();
        // Fuerza el texto del buscador a mayúsculas
        txtBuscador.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String texto = s.toString();
                // Typing "abc" gives "ABC". The setText call then fires both text watchers again
                // with the upper-case text.
                if (!texto.equals(texto.toUpperCase())) {
                    texto = texto.toUpperCase();
                    txtBuscador.setText(texto);
                }
                // Put the cursor back at the end after every edit. Calling setText above
                // re-runs this watcher once; that second pass finds the text already upper case,
                // so it stops there.
                txtBuscador.setSelection(txtBuscador.getText().length());
            }
        });

        // The sector request is only sent when the stored login has a controller object with a
        // non-zero id. Otherwise the wait dialog opened above is closed and idControlador stays 0.
        if(null == funciones.obtenerPreferenciaLoginUsuario(getActivity()).getC()){
            funciones.ocultarEspera();
        }else if(funciones.obtenerPreferenciaLoginUsuario(getActivity()).getC().getIdControlador() == 0){
            funciones.ocultarEspera();
        }else {
            idControlador = funciones.obtenerPreferenciaLoginUsuario(getActivity()).getC().getIdControlador();

            presenterListaSector.getListSectorSupervisor(idControlador);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerSector.setNestedScrollingEnabled(false);
        recyclerSector.setLayoutManager(linearLayoutManager);

        // Search matches appear in a three-column grid, so eleven matches fill four rows, with the
        // last row holding two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerBuscador.setLayoutManager(gridLayoutManager);

        // Registered after the upper-case watcher, so each setText made there re-runs this watcher
        // too. Since filter lowercases both the text and the query, letter case never changes
        // which places match.
        txtBuscador.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only trimmed text longer than one character switches to the search panel. "A"
                // changes nothing and keeps whichever panel is showing; "AB" shows the results;
                // clearing the field, or leaving only spaces, returns to the sectors.
                if(txtBuscador.getText().toString().trim().length() > 1){
                    contSector.setVisibility(View.GONE);
                    contBuscador.setVisibility(View.VISIBLE);

                    // Kept so that a later sector response can refilter with the same text.
                    textoBusqueda = charSequence.toString();

                    if (listaBusqueda !=null && listaBusqueda.size() > 0 && adaptadorPlaza != null){
                        adaptadorPlaza.setFilter(filter(listaBusqueda, textoBusqueda));
                    }

                    // Filter a second time over the sector adapter's places and replace the result
                    // above, so the sector adapter's data is what ends up shown.
                    // adaptadorPlaza is only created together with adaptadorSector, so it is
                    // non-null here.
                    if(adaptadorSector != null && adaptadorSector.getAllPlaza() != null) {
                        adaptadorPlaza.setFilter(filter(adaptadorSector.getAllPlaza(), charSequence.toString()));
                    }
                }else if(txtBuscador.getText().toString().trim().length() == 0){
                    cerrarTeclado(txtBuscador);
                    contSector.setVisibility(View.VISIBLE);
                    contBuscador.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        recyclerBuscador.setLayoutManager(gridLayoutManager);
        recyclerBuscador.setHasFixedSize(true);

        return v;
    }

    /**
     * Returns a new list of the places whose number, state, principal, alias and secundaria,
     * joined in that order and lowercased, contain the lowercased query; the input list is not
     * changed. The fields are joined without a separator, so a query can match across two of them:
     * number "12" and state "Libre" give "12libre", which contains "2li". An empty query matches
     * every place.
     */
    private List<Plaza> filter(List<Plaza> pl, String query) {
        query = query.toLowerCase();

        final List<Plaza> filteredModelList = new ArrayList<>();
        for (Plaza model : pl) {
            final String text = model.getNumero().toLowerCase() +
                    model.getEstado().toLowerCase() +
                    model.getPrincipal().toLowerCase() +
                    model.getAlias().toLowerCase()+
                    model.getSecundaria().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }

        return filteredModelList;
    }

    /**
     * Closes the wait dialog and shows a fixed notice. The current lists and adapters are left as
     * they were.
     */
    @Override
    public void errorListaSectorSupervisor() {
        funciones.ocultarEspera();
        aviso("No se pudo cargar los sectores");
    }

    /**
     * Picks one of four outcomes. An en value other than 1 shows the server message but keeps the
     * sector list visible. A null sector list, or an empty one, shows the message panel instead.
     * Any other response rebuilds or refilters the place lists. A null response is ignored.
     */
    @Override
    public void respuestaListaSectorSupervisor(ResponseSectorSupervisor respuesta) {
        if(null != respuesta){
            if (respuesta.getEn() != 1) {
                funciones.ocultarEspera();
                contMensaje.setVisibility(View.GONE);
                recyclerSector.setVisibility(View.VISIBLE);
                lblSector.setVisibility(View.VISIBLE);
                aviso(respuesta.getM());
            } else if (respuesta.getlS() == null) {
                funciones.ocultarEspera();
                contMensaje.setVisibility(View.VISIBLE);
                recyclerSector.setVisibility(View.GONE);
                lblSector.setVisibility(View.GONE);
                aviso(respuesta.getM());
            } else if (respuesta.getlS().size() > 0) {
                funciones.ocultarEspera();
                contMensaje.setVisibility(View.GONE);
                recyclerSector.setVisibility(View.VISIBLE);
                lblSector.setVisibility(View.VISIBLE);

                // One sector gives the singular label; two or more give the plural one.
                if(respuesta.getlS().size() == 1){
                    lblSector.setText("Sector Asignado");
                }else{
                    lblSector.setText("Sectores Asignados");
                }

                // A fresh list stops a reload from appending every place a second time. An already
                // empty list is simply reused.
                if (listaBusqueda != null && listaBusqueda.size() > 0){
                    listaBusqueda = new ArrayList<>();
                }

                // Sectors whose place list is null add nothing to the flat list.
                for (int i = 0; i < respuesta.getlS().size(); i++) {
                    if (respuesta.getlS().get(i).getlP() != null) {
                        listaBusqueda.addAll(respuesta.getlS().get(i).getlP());
                    }
                }

                // While the search panel is showing, the existing adapters are kept and only
                // refiltered. New sector data is not pushed into adaptadorSector until a reload
                // happens with the sector panel showing. If the filter leaves nothing, the
                // previous results stay on screen. With no adapters yet, they are built below.
                if(contBuscador.getVisibility() == View.VISIBLE && adaptadorPlaza != null){
                    if (listaBusqueda != null && listaBusqueda.size() > 0){
                        listaBusqueda = filter(listaBusqueda, textoBusqueda);
                        if(listaBusqueda != null && listaBusqueda.size() > 0){
                            adaptadorPlaza.setFilter(listaBusqueda);
                        }
                    }
                }else{

                    // Each rebuild replaces both adapters, so any filter applied to the previous
                    // search adapter is dropped.
                    adaptadorSector = new AdaptadorSectorSupervisor(getActivity(), respuesta.getlS(), new AdaptadorSectorSupervisor.OnItemClicklistenerPlaza() {
                        @Override
                        public void onClicPlaza(Plaza plaza, int posicion, List<Plaza> listaPlaza) {
                            if (listaPlaza != null) {

                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                }
                                alertDialog = new DialogRegistroPlaza(
                                        FragmentSupervisor.this.getActivity());
                                alertDialog.setDatosDialog(listaPlaza, nombreZona, plaza.getIdEstadoPlaza(),
                                        plaza.getIdPlazaTipo(), plaza.getIdPlaza(), plaza.getEstado(), plaza.getPlaca());

                                // The host activity must implement
                                // DialogRegistroPlaza.liberarPlaza, or this cast throws
                                // ClassCastException on the first place click.
                                alertDialog.setLiberarPlaza((DialogRegistroPlaza.liberarPlaza) getActivity());
                                alertDialog.show();
                            }
                        }
                    }, new AdaptadorSectorSupervisor.OnItemClicklistenerSectorSupervisor() {
                        @Override
                        public void onClicSectorSupervisor(String sector, int posicion) {
                            posicionSector = posicion;
                            nombreZona = sector;
                        }
                    });
                    recyclerSector.setAdapter(adaptadorSector);

                    // The search adapter starts from the same place list as the sector adapter, so
                    // filtering in the search watcher and the updates below work on matching data.
                    adaptadorPlaza = new AdaptadorPlaza(getActivity(), adaptadorSector.getAllPlaza(), new AdaptadorPlaza.OnClicklistener() {
                        @Override
                        public void onClic(Plaza plaza, int posicion, List<Plaza> listaPlaza) {
                            if (listaPlaza != null) {

                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                }
                                alertDialog = new DialogRegistroPlaza(FragmentSupervisor.this.getActivity());
                                alertDialog.setDatosDialog(listaPlaza, nombreZona, plaza.getIdEstadoPlaza(),
                                        plaza.getIdPlazaTipo(), plaza.getIdPlaza(), plaza.getEstado(), plaza.getPlaca());

                                alertDialog.setLiberarPlaza((DialogRegistroPlaza.liberarPlaza) getActivity());
                                alertDialog.show();
                            }
                        }
                    });

                    recyclerBuscador.setAdapter(adaptadorPlaza);
                }
            } else {
                funciones.ocultarEspera();
                contMensaje.setVisibility(View.VISIBLE);
                recyclerSector.setVisibility(View.GONE);
                lblSector.setVisibility(View.GONE);
                aviso(respuesta.getM());
            }
        }
    }

    public interface fragmentListener {
    }

    /**
     * Creates the fragment with no arguments; all of its data is loaded after the view is created.
     */
    public static FragmentSupervisor newInstance() {
        return new FragmentSupervisor();
    }

    /**
     * Returns the screen to the sector panel and requests the sectors again with the saved
     * controller id. The panel change is posted to the UI thread, while the request starts at once
     * on the calling thread. A response handled with the search panel hidden rebuilds both
     * adapters.
     */
    public void actualizarSector(){
        if (getActivity() == null) return;

        getActivity().runOnUiThread(() -> {
            contBuscador.setVisibility(View.GONE);
            contSector.setVisibility(View.VISIBLE);
        });
        presenterListaSector.getListSectorSupervisor(idControlador);
    }


    /**
     * Builds a card-parking place in state 8, "Inicio parqueo tarjeta", and inserts it into the
     * sector last selected. Any open search is cleared first, so the panel check below always
     * finds the search panel hidden.
     */
    public void agregarPlazaAlado(String placa, String numeroPlaza, int idPlaza, int idTarjeta, int posicion) {
        if (getActivity() == null) return;

        getActivity().runOnUiThread(() -> {
            // The place is built before the adapter check, so it is discarded when no sectors have
            // loaded yet.
            final Plaza plaza = new Plaza();
            plaza.setIdPlaza(idPlaza);
            plaza.setPlaca(placa);
            plaza.setIdTarjeta(idTarjeta);
            plaza.setNumero(numeroPlaza);
            plaza.setIdEstadoPlaza(8);
            plaza.setEstado("Inicio parqueo tarjeta");

            if(adaptadorSector == null){
                return;
            }


            contBuscador.setVisibility(View.GONE);
            contSector.setVisibility(View.VISIBLE);

            cerrarTeclado(txtBuscador);
            // Clearing the text fires the search watcher with empty text, which hides the keyboard
            // again and keeps the sector panel shown.
            txtBuscador.setText(null);

            // Passes posicion together with the sector index posicionSector, which is 0 when no
            // sector has been clicked.
            adaptadorSector.agregarPlazaAlado(plaza, posicion, posicionSector);

            if(contBuscador.getVisibility() == View.VISIBLE) {
                adaptadorPlaza.agregarPlaza(plaza, posicion);
            }
        });
    }


    /**
     * Removes a side place from the last clicked sector. Unlike agregarPlazaAlado, it leaves the
     * search text and panel as they are, so when the search panel is open the search adapter is
     * also told to remove posicion.
     */
    public void borrarPlazaAlado(int posicion) {
        if (getActivity() == null) return;

        getActivity().runOnUiThread(() -> {
            if(adaptadorSector == null){
                return;
            }

            cerrarTeclado(txtBuscador);

            adaptadorSector.borrarPlazaAlado(posicion, posicionSector);

            if(contBuscador.getVisibility() == View.VISIBLE) {
                adaptadorPlaza.borrarPlazaAlado(posicion);
            }
        });
    }


    /**
     * Marks a place as card parking, state 8 "Inicio parqueo tarjeta", with the given plate. The
     * change goes to the sector list, and also to the search grid when it is showing.
     */
    public void actualizarEstadoPlaza(String placa, int idPlaza) {
        if (getActivity() == null) return;

        getActivity().runOnUiThread(() -> {
            if(adaptadorSector == null){
                return;
            }

            cerrarTeclado(txtBuscador);

            adaptadorSector.actualizarEstadoPlaza(idPlaza, 8, "Inicio parqueo tarjeta", placa);

            if(contBuscador.getVisibility() == View.VISIBLE) {
                adaptadorPlaza.actualizarEstadoPlaza(idPlaza, 8, "Inicio parqueo tarjeta", placa);
            }
        });
    }


    /**
     * Frees a place: state 1 "Libre" with an empty plate, applied the same way to both adapters.
     */
    public void liberarPlaza(int idPlaza) {
        if (getActivity() == null) return;

        getActivity().runOnUiThread(() -> {
            if(adaptadorSector == null){
                return;
            }

            cerrarTeclado(txtBuscador);

            adaptadorSector.actualizarEstadoPlaza(idPlaza, 1, "Libre", "");

            if(contBuscador.getVisibility() == View.VISIBLE) {
                adaptadorPlaza.actualizarEstadoPlaza(idPlaza, 1, "Libre", "");
            }
        });
    }

    /**
     * tipo 1 only marks the new place as occupied. Any other value first frees the old place
     * with state 7, "Libre por otra plaza", and then occupies the new one. The placa is cleared in
     * both cases.
     */
    public void cambioPlaza(int idPlazaAnterior, int idPlazaNuevo, int tipo) {
        if (getActivity() == null) return;

        getActivity().runOnUiThread(() -> {
            if(adaptadorSector == null){
                return;
            }

            cerrarTeclado(txtBuscador);

            // Example: cambioPlaza(5, 9, 2) sets place 5 to state 7 and then place 9 to state 8.
            // With tipo 1, place 5 is left untouched.
            if (tipo == 1) {
                adaptadorSector.actualizarEstadoPlaza(idPlazaNuevo, 8, "Inicio parqueo tarjeta", "");

                if(contBuscador.getVisibility() == View.VISIBLE) {
                    adaptadorPlaza.actualizarEstadoPlaza(idPlazaNuevo, 8, "Inicio parqueo tarjeta", "");
                }
            } else {
                adaptadorSector.actualizarEstadoPlaza(idPlazaAnterior, 7, "Libre por otra plaza", "");

                if(contBuscador.getVisibility() == View.VISIBLE) {
                    adaptadorPlaza.actualizarEstadoPlaza(idPlazaAnterior, 7, "Libre por otra plaza", "");
                }

                adaptadorSector.actualizarEstadoPlaza(idPlazaNuevo, 8, "Inicio parqueo tarjeta", "");

                if(contBuscador.getVisibility() == View.VISIBLE) {
                    adaptadorPlaza.actualizarEstadoPlaza(idPlazaNuevo, 8, "Inicio parqueo tarjeta", "");
                }
            }
        });
    }

    /**
     * Applies the caller's state id, label and plate exactly as given. Unlike the three-argument
     * cambioPlaza, it leaves the keyboard open.
     */
    public void cambioPlaza(int idPlaza, int idEstadoPlaza, String placa, String estado) {
        if (getActivity() == null) return;

        getActivity().runOnUiThread(() -> {
            if(adaptadorSector == null){
                return;
            }

            adaptadorSector.actualizarEstadoPlaza(idPlaza, idEstadoPlaza, estado, placa);

            if(contBuscador.getVisibility() == View.VISIBLE) {
                adaptadorPlaza.actualizarEstadoPlaza(idPlaza, idEstadoPlaza, estado, placa);
            }
        });
    }

    /**
     * Same update as the four-argument cambioPlaza: the given state and plate go to the sector
     * adapter, and to the search adapter when its panel is visible.
     */
    public void sancionarPlaza(int idPlaza, int idEstadoPlaza, String placa, String estado) {
        if (getActivity() == null) return;

        getActivity().runOnUiThread(() -> {
            if(adaptadorSector == null){
                return;
            }

            adaptadorSector.actualizarEstadoPlaza(idPlaza, idEstadoPlaza, estado, placa);

            if(contBuscador.getVisibility() == View.VISIBLE) {
                adaptadorPlaza.actualizarEstadoPlaza(idPlaza, idEstadoPlaza, estado, placa);
            }
        });
    }

    /**
     * Same update as sancionarPlaza, with the state values supplied by the caller.
     */
    public void recargaTiempo(int idPlaza, int idEstadoPlaza, String placa, String estado) {
        if (getActivity() == null) return;

        getActivity().runOnUiThread(() -> {
            if(adaptadorSector == null){
                return;
            }

            adaptadorSector.actualizarEstadoPlaza(idPlaza, idEstadoPlaza, estado, placa);

            if(contBuscador.getVisibility() == View.VISIBLE) {
                adaptadorPlaza.actualizarEstadoPlaza(idPlaza, idEstadoPlaza, estado, placa);
            }
        });
    }

    /**
     * Same update as sancionarPlaza, with the keyboard left open.
     */
    public void parqueoApp(int idPlaza, int idEstadoPlaza, String placa, String estado) {
        if (getActivity() == null) return;

        getActivity().runOnUiThread(() -> {
            if(adaptadorSector == null){
                return;
            }

            adaptadorSector.actualizarEstadoPlaza(idPlaza, idEstadoPlaza, estado, placa);

            if(contBuscador.getVisibility() == View.VISIBLE) {
                adaptadorPlaza.actualizarEstadoPlaza(idPlaza, idEstadoPlaza, estado, placa);
            }
        });
    }


    /**
     * Like sancionarPlaza, but it hides the keyboard before updating the place.
     */
    public void multa(int idPlaza, int idEstadoPlaza, String placa, String estado) {
        if (getActivity() == null) return;

        getActivity().runOnUiThread(() -> {
            if(adaptadorSector == null){
                return;
            }

            cerrarTeclado(txtBuscador);

            adaptadorSector.actualizarEstadoPlaza(idPlaza, idEstadoPlaza, estado, placa);

            if(contBuscador.getVisibility() == View.VISIBLE) {
                adaptadorPlaza.actualizarEstadoPlaza(idPlaza, idEstadoPlaza, estado, placa);
            }
        });
    }


    /**
     * Like multa: it hides the keyboard, then applies the given state, label and plate.
     */
    public void liberarApp(int idPlaza, int idEstadoPlaza, String placa, String estado) {
        if (getActivity() == null) return;

        getActivity().runOnUiThread(() -> {
            if(adaptadorSector == null){
                return;
            }

            cerrarTeclado(txtBuscador);

            adaptadorSector.actualizarEstadoPlaza(idPlaza, idEstadoPlaza, estado, placa);

            if(contBuscador.getVisibility() == View.VISIBLE) {
                adaptadorPlaza.actualizarEstadoPlaza(idPlaza, idEstadoPlaza, estado, placa);
            }
        });
    }

    /**
     * Dismisses pDialogo when one is set, so it does not stay on screen after the fragment stops.
     */
    public void onStop() {
        super.onStop();
        if (null != pDialogo) {
            pDialogo.dismiss();
        }
    }

    /**
     * Shows a notice titled AVISO with a single ACEPTAR button that cancels it. The builder uses
     * getActivity(), so the fragment must be attached.
     */
    private void aviso(String mensaje) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(mensaje)
                .setTitle("AVISO")
                .setPositiveButton("ACEPTAR", (dialog, id) -> dialog.cancel());
        builder.show();
    }

    /**
     * Requests the sectors again without switching panels or checking attachment. If the search
     * panel is open when the response arrives, the response refilters the current search adapter
     * instead of rebuilding it.
     */
    public void actualizarSupervisor() {
        presenterListaSector.getListSectorSupervisor(idControlador);
    }

    /**
     * Passes a sensor state to each adapter's estadoSensor; the keyboard is left as it is.
     */
    public void estadoSensor(int idPlaza, int estadoPlaza, String estado) {
        if (getActivity() == null) return;

        getActivity().runOnUiThread(() -> {
            if(adaptadorSector == null){
                return;
            }

            adaptadorSector.estadoSensor(idPlaza, estadoPlaza, estado);

            if(contBuscador.getVisibility() == View.VISIBLE) {
                adaptadorPlaza.estadoSensor(idPlaza, estadoPlaza, estado);
            }
        });
    }

    /**
     * Hides the soft keyboard for the given field's window. getActivity() must be non-null; the
     * UI-thread callers check this before posting.
     */
    public void cerrarTeclado(EditText txt) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(FragmentActivity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(txt.getWindowToken(), 0);
    }

    /**
     * Same guard-and-update steps written as nested ifs. It calls actualizarEstadoConCandado on
     * the sector adapter, and on the search adapter while its panel is visible.
     */
    public void ponerCandado(int idPlaza, int estadoPlaza, String estado) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (adaptadorSector != null) {

                    cerrarTeclado(txtBuscador);

                    adaptadorSector.actualizarEstadoConCandado(idPlaza, estadoPlaza, estado);

                    if (contBuscador.getVisibility() == View.VISIBLE) {
                        adaptadorPlaza.actualizarEstadoConCandado(idPlaza, estadoPlaza, estado);
                    }
                }
            });
        }
    }

    /**
     * Same pattern, calling actualizarMultaPagada. The plate is passed before the state label, in
     * that order, to both adapters.
     */
    public void multaPagada(int idPlaza, int estadoPlaza, String placa, String estado) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (adaptadorSector != null) {

                    cerrarTeclado(txtBuscador);

                    adaptadorSector.actualizarMultaPagada(idPlaza, estadoPlaza, placa, estado);

                    if (contBuscador.getVisibility() == View.VISIBLE) {
                        adaptadorPlaza.actualizarMultaPagada(idPlaza, estadoPlaza, placa, estado);
                    }
                }
            });
        }
    }
}
