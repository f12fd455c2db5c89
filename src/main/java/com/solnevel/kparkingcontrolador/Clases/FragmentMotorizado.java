/*
 * Shows the parking sectors and places assigned to the logged-in controller. A presenter loads
 * them and calls back into respuestaListaSectorMotorizado or errorListaSectorMotorizado. A reply
 * with sectors builds two adapters: a vertical list of sectors and a three-column grid of places
 * for the search box. The search box switches between the sector container and the search
 * container as its text grows past one character or is cleared. Most public update methods move
 * onto the UI thread and do nothing until the sector adapter exists. They then apply a place
 * change to the sector adapter and, while search results are showing, also to the search grid
 * adapter.
 */
package com.solnevel.kparkingcontrolador.Clases;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.kparkingcontrolador.Adaptador.AdaptadorPlaza;
import com.solnevel.kparkingcontrolador.Adaptador.AdaptadorSectorMotorizado;
import com.solnevel.kparkingcontrolador.Modelo.Plaza;
import com.solnevel.kparkingcontrolador.Presenter.PresenterListaSectorMotorizado;
import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Response.ResponseSectorMotorizado;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionSectorMotorizado;
import com.solnevel.kparkingcontrolador.Utiles.Funciones;
import com.solnevel.kparkingcontrolador.Utiles.PrefManager;
import com.solnevel.kparkingcontrolador.Utiles.ReproducirTextAudio;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnComunicacionSectorMotorizado so the presenter built in onCreateView can deliver its
 * result here. When a place is clicked, getActivity() is cast to DialogIrPlaza.liberarPlaza and
 * DialogIrPlaza.ponerCandado, so the hosting activity has to implement both.
 */
public class FragmentMotorizado extends Fragment implements OnComunicacionSectorMotorizado {

    public static final String TAG = "FragmentMotorizado";
    protected RecyclerView recyclerSector, recyclerBuscador;
    protected Funciones funciones;
    protected PrefManager prefManager;
    protected PresenterListaSectorMotorizado presenterListaSectorMotorizado;
    protected AdaptadorSectorMotorizado adaptadorSectorMotorizado;
    protected AdaptadorPlaza adaptadorPlaza;
    protected EditText txtBuscador;
    /**
     * Read from the stored login in onCreateView and stays 0 when the login has no controller.
     * actualizarSector and actualizarMotorizado send it to the presenter either way.
     */
    protected int idControlador;
    protected ImageView homeSpeak;
    protected LinearLayout contMensaje, contSector, contBuscador;
    protected TextView lblSector;
    /**
     * Holds the last text typed once it had more than one non-blank character. It is stored
     * untrimmed, and respuestaListaSectorMotorizado reuses it to refilter places when a reply
     * arrives while search is shown.
     */
    protected String textoBusqueda;
    /**
     * listaBusqueda collects every place from every sector of the last reply with sectors. While a
     * search is showing it is narrowed to the places that match.
     */
    protected List<Plaza> plazaGeneral, listaBusqueda;
    /**
     * Set only by the sector click callback and passed as it is to DialogIrPlaza, so it is null
     * until a sector has been clicked.
     */
    protected String nombreZona;
    /**
     * Also set by the sector click callback and 0 until then. agregarPlazaAlado uses it to choose
     * the sector that receives the new place.
     */
    protected int posicionSector;
    protected ReproducirTextAudio reproducirTextAudio;
    protected ProgressDialog pDialogo;
    /**
     * At most one place dialog is kept. A new place click dismisses the previous dialog before
     * building the next one.
     */
    protected DialogIrPlaza alertDialog;

    fragmentListener fragmentListener;

    public interface fragmentListener {
    }

    public void setFragmentListener(fragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    /**
     * The system recreates fragments through a public no-argument constructor, and newInstance
     * also just calls it.
     */
    public FragmentMotorizado() {
        // Required empty public constructor
    }

    /**
     * Binds every view before the request starts, because respuestaListaSectorMotorizado reads
     * recyclerSector, lblSector, contMensaje and contBuscador.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_motorizado, container, false);

        recyclerSector = view.findViewById(R.id.recycler_sector);
        recyclerBuscador = view.findViewById(R.id.recycler_buscador);
        txtBuscador = view.findViewById(R.id.txt_buscador);
        homeSpeak = view.findViewById(R.id.home_speak);
        lblSector = view.findViewById(R.id.lbl_sector);
        contMensaje = view.findViewById(R.id.cont_mensaje);
        contSector = view.findViewById(R.id.cont_sector);
        contBuscador = view.findViewById(R.id.cont_buscador);

        funciones = new Funciones();
        reproducirTextAudio = new ReproducirTextAudio(getActivity());
        presenterListaSectorMotorizado = new PresenterListaSectorMotorizado(this);
        // The waiting indicator shown here is hidden by respuestaListaSectorMotorizado, in each
        // branch where a response is present, by errorListaSectorMotorizado, or below when no
        // request is made.
        funciones.mostrarEspera(getActivity(), "Espere por favor....");

        prefManager = new PrefManager(getActivity());

        plazaGeneral = new ArrayList<>();
        listaBusqueda = new ArrayList<>();

        // The request is sent only when the login carries a controller object with a nonzero id.
        // Otherwise the wait indicator is hidden at once and no adapter is ever built, so the
        // place update methods below return early.
        if (funciones.obtenerPreferenciaLoginUsuario(getActivity()).getC() != null && funciones.obtenerPreferenciaLoginUsuario(getActivity()).getC().getIdControlador() != 0) {
            idControlador = funciones.obtenerPreferenciaLoginUsuario(getActivity()).getC().getIdControlador();
            presenterListaSectorMotorizado.getListSectorMotorizado(idControlador);
        } else {
            funciones.ocultarEspera();
        }

        LinearLayoutManager managerVertical = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerSector.setNestedScrollingEnabled(false);
        recyclerSector.setLayoutManager(managerVertical);

        // Search results are laid out three places per row.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getActivity(), 3);
        recyclerBuscador.setLayoutManager(gridLayoutManager1);

        txtBuscador.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Search needs at least two non-blank characters. With "a" the current view stays
                // as it is; with "a1" the sectors are hidden and the grid is shown. Only an empty
                // or all-blank field switches back to the sectors.
                if (txtBuscador.getText().toString().trim().length() > 1) {
                    contSector.setVisibility(View.GONE);
                    contBuscador.setVisibility(View.VISIBLE);

                    // Kept with its spaces, so leading or trailing spaces are part of the
                    // substring that filter looks for.
                    textoBusqueda = charSequence.toString();
                    if (listaBusqueda != null && listaBusqueda.size() > 0 && adaptadorPlaza != null) {
                        adaptadorPlaza.setFilter(filter(listaBusqueda, textoBusqueda));
                    }

                    // This second filter runs over every place held by the sector adapter. Its
                    // result replaces whatever the filter over listaBusqueda set just before, so
                    // the adapter's places decide what is shown. Both adapters exist only after a
                    // reply with sectors.
                    if (adaptadorSectorMotorizado != null && adaptadorSectorMotorizado.getAllPlaza() != null) {
                        adaptadorPlaza.setFilter(filter(adaptadorSectorMotorizado.getAllPlaza(), charSequence.toString()));
                    }
                } else if (txtBuscador.getText().toString().trim().length() == 0) {
                    // Clearing the field also hides the keyboard before the view returns to the
                    // sector list.
                    cerrarTeclado(txtBuscador);
                    contSector.setVisibility(View.VISIBLE);
                    contBuscador.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        recyclerBuscador.setLayoutManager(gridLayoutManager1);
        // Tells the RecyclerView that changes to the adapter's contents do not change the view's
        // own size.
        recyclerBuscador.setHasFixedSize(true);

        return view;
    }

    /**
     * Returns a new list with the places whose joined text contains the query, ignoring case.
     * planlist itself is not changed. Each of the five fields read below and the query must be
     * non-null, since toLowerCase is called on each of them.
     */
    private List<Plaza> filter(List<Plaza> planlist, String query) {
        query = query.toLowerCase();

        final List<Plaza> filteredModelList = new ArrayList<>();
        for (Plaza model : planlist) {
            // The fields are joined without separators, so a match can span two fields. For
            // example, number "12" with state "Libre" gives "12libre", which the query "2li"
            // matches.
            final String text = model.getNumero().toLowerCase() + model.getEstado().toLowerCase() + model.getPrincipal().toLowerCase() + model.getAlias().toLowerCase() + model.getSecundaria().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Called by the presenter when the request fails. Any lists and adapters from an earlier reply
     * are left as they were.
     */
    @Override
    public void errorListaSectorMotorizado() {
        funciones.ocultarEspera();
        aviso("No se pudo cargar los sectores");
    }

    /**
     * A reply with en equal to 1 and a null or empty sector list shows the message container. A
     * reply with en equal to 1 and sectors rebuilds listaBusqueda and then either refreshes the
     * search grid or builds both adapters. A reply with any other en shows its message with the
     * sector area visible. A null response changes nothing, and the wait indicator is not hidden.
     */
    @Override
    public void respuestaListaSectorMotorizado(ResponseSectorMotorizado response) {
        if (response != null) {
            if (response.getEn() == 1) {
                if (response.getlS() == null) {
                    funciones.ocultarEspera();
                    contMensaje.setVisibility(View.VISIBLE);
                    recyclerSector.setVisibility(View.GONE);
                    lblSector.setVisibility(View.GONE);
                    aviso(response.getM());
                } else if (response.getlS().size() > 0) {
                    funciones.ocultarEspera();
                    contMensaje.setVisibility(View.GONE);
                    recyclerSector.setVisibility(View.VISIBLE);
                    lblSector.setVisibility(View.VISIBLE);
                    // The label is singular for exactly one sector and plural for two or more.
                    if (response.getlS().size() == 1) {
                        lblSector.setText("Sector Asignado");
                    } else {
                        lblSector.setText("Sectores Asignados");
                    }

                    // A non-empty list is swapped for a fresh one so places from an earlier reply
                    // are not kept. An empty list is simply reused.
                    if (listaBusqueda != null && listaBusqueda.size() > 0) {
                        listaBusqueda = new ArrayList<>();
                    }

                    // Flattens the places of all sectors into listaBusqueda in sector order and
                    // skips sectors with a null place list. For sectors with 3 and 2 places it
                    // ends up holding 5.
                    for (int i = 0; i < response.getlS().size(); i++) {
                        if (response.getlS().get(i).getlP() != null) {
                            listaBusqueda.addAll(response.getlS().get(i).getlP());
                        }
                    }

                    // While a search is shown, only the search results are refreshed; with no
                    // adapters yet, they are built below.
                    if (contBuscador.getVisibility() == View.VISIBLE && adaptadorPlaza != null) {
                        // listaBusqueda is replaced by its own filtered subset, so until the next
                        // reply it holds only the matches for textoBusqueda. With no match at all
                        // the grid keeps what it showed before.
                        if (listaBusqueda != null && listaBusqueda.size() > 0) {
                            listaBusqueda = filter(listaBusqueda, textoBusqueda);
                            if (listaBusqueda != null && listaBusqueda.size() > 0) {
                                adaptadorPlaza.setFilter(listaBusqueda);
                            }
                        }
                        // Returning here keeps the existing adapters, so this reply does not
                        // rebuild the sector list while search is shown.
                        return;
                    }

                    // Every reply that gets this far replaces both adapters. The sector adapter
                    // receives the reply's sectors, a place click callback and a sector click
                    // callback.
                    adaptadorSectorMotorizado = new AdaptadorSectorMotorizado(getActivity(), response.getlS(), new AdaptadorSectorMotorizado.OnItemClicklistenerPlaza() {
                        @Override
                        public void onClicPlaza(Plaza plaza, int position, List<Plaza> list) {
                            // A null list opens no dialog. Otherwise any open place dialog is
                            // dismissed first, so only one is on screen.
                            if (list != null) {
                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                }
                                alertDialog = new DialogIrPlaza(getActivity());
                                // The dialog receives the clicked place's list, the last sector
                                // name picked, and the place's state id, type id, place id, state
                                // text and plate.
                                alertDialog.setDatosDialog(list, nombreZona, plaza.getIdEstadoPlaza(), plaza.getIdPlazaTipo(), plaza.getIdPlaza(), plaza.getEstado(), plaza.getPlaca());
                                // These casts throw ClassCastException when the host activity does
                                // not implement both DialogIrPlaza listeners.
                                alertDialog.setLiberarPlaza((DialogIrPlaza.liberarPlaza) getActivity());
                                alertDialog.setPonerCandado((DialogIrPlaza.ponerCandado) getActivity());
                                alertDialog.show();
                            }
                        }
                    }, new AdaptadorSectorMotorizado.OnItemClicklistenerSectorMotorizado() {
                        @Override
                        public void onClicSectorMotorizado(String sector, int posicion) {
                            // Only records the choice and reloads nothing. agregarPlazaAlado later
                            // passes posicionSector to the sector adapter.
                            posicionSector = posicion;
                            nombreZona = sector;
                        }
                    });
                    recyclerSector.setAdapter(adaptadorSectorMotorizado);

                    // The grid starts from all places gathered by the sector adapter, which the
                    // text watcher then filters. Its click handling mirrors the sector adapter's
                    // place click.
                    adaptadorPlaza = new AdaptadorPlaza(getActivity(), adaptadorSectorMotorizado.getAllPlaza(), new AdaptadorPlaza.OnClicklistener() {
                        @Override
                        public void onClic(Plaza plaza, int position, List<Plaza> list) {
                            if (list != null) {
                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                }
                                alertDialog = new DialogIrPlaza(getActivity());
                                alertDialog.setDatosDialog(list, nombreZona, plaza.getIdEstadoPlaza(), plaza.getIdPlazaTipo(), plaza.getIdPlaza(), plaza.getEstado(), plaza.getPlaca());
                                alertDialog.setLiberarPlaza((DialogIrPlaza.liberarPlaza) getActivity());
                                alertDialog.setPonerCandado((DialogIrPlaza.ponerCandado) getActivity());
                                alertDialog.show();
                            }
                        }
                    });
                    recyclerBuscador.setAdapter(adaptadorPlaza);

                } else {
                    funciones.ocultarEspera();
                    contMensaje.setVisibility(View.VISIBLE);
                    recyclerSector.setVisibility(View.GONE);
                    lblSector.setVisibility(View.GONE);
                    aviso(response.getM());
                }
            } else {
                // With en other than 1 the message is shown but the sector list stays visible, so
                // the contents of an earlier adapter stay on screen.
                funciones.ocultarEspera();
                contMensaje.setVisibility(View.GONE);
                recyclerSector.setVisibility(View.VISIBLE);
                lblSector.setVisibility(View.VISIBLE);
                aviso(response.getM());
            }
        }
    }

    /**
     * Takes no arguments; the controller id comes from the stored login in onCreateView.
     */
    public static FragmentMotorizado newInstance() {
        return new FragmentMotorizado();
    }

    /**
     * Does nothing when the fragment has no activity. The view switch goes through runOnUiThread,
     * which runs it at once on the UI thread or posts it otherwise, while the request is made from
     * the calling thread. The search text itself stays in the field.
     */
    public void actualizarSector() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contBuscador.setVisibility(View.GONE);
                contSector.setVisibility(View.VISIBLE);
            }
        });
        presenterListaSectorMotorizado.getListSectorMotorizado(idControlador);
    }

    /**
     * Builds a place from the given plate, number and ids with state 8 and the label "Inicio
     * parqueo tarjeta". It then clears the search and asks the sector adapter to insert the place
     * at posicion within the sector at posicionSector.
     */
    public void agregarPlazaAlado(String placa, String numeroPlaza, int idPlaza, int idTarjeta, int posicion) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Plaza plaza = new Plaza();
                plaza.setIdPlaza(idPlaza);
                plaza.setPlaca(placa);
                plaza.setIdTarjeta(idTarjeta);
                plaza.setNumero(numeroPlaza);
                plaza.setIdEstadoPlaza(8);
                plaza.setEstado("Inicio parqueo tarjeta");
                if (adaptadorSectorMotorizado == null) {
                    return;
                }
                contBuscador.setVisibility(View.GONE);
                contSector.setVisibility(View.VISIBLE);
                cerrarTeclado(txtBuscador);
                // Setting null text fires the text watcher with an empty field, which again shows
                // the sectors and hides the keyboard.
                txtBuscador.setText(null);
                adaptadorSectorMotorizado.agregarPlazaAlado(plaza, posicion, posicionSector);
                if (contBuscador.getVisibility() == View.VISIBLE) {
                    adaptadorPlaza.agregarPlaza(plaza, posicion);
                }
            }
        });
    }

    /**
     * Changes only the search grid, and only while it is visible; the sector adapter receives no
     * call here.
     */
    public void borrarPlazaAlado(int posicion) {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adaptadorSectorMotorizado == null) {
                    return;
                }
                cerrarTeclado(txtBuscador);
                if (contBuscador.getVisibility() == View.VISIBLE) {
                    adaptadorPlaza.borrarPlazaAlado(posicion);
                }
            }
        });
    }

    /**
     * Gives the place state 8 with the "Inicio parqueo tarjeta" label and the given plate. The
     * sector adapter is always updated and the search grid only while it is visible.
     */
    public void actualizarEstadoPlaza(String placa, int idPlaza) {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adaptadorSectorMotorizado == null) {
                    return;
                }

                adaptadorSectorMotorizado.actualizarEstadoPlaza(idPlaza, 8, "Inicio parqueo tarjeta", placa);
                if (contBuscador.getVisibility() == View.VISIBLE) {
                    adaptadorPlaza.actualizarEstadoPlaza(idPlaza, 8, "Inicio parqueo tarjeta", placa);
                }
            }
        });
    }

    /**
     * Resets the place to state 1 with the label "Libre" and an empty plate.
     */
    public void liberarPlaza(int idPlaza) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adaptadorSectorMotorizado == null) {
                    return;
                }
                adaptadorSectorMotorizado.actualizarEstadoPlaza(idPlaza, 1, "Libre", "");
                if (contBuscador.getVisibility() == View.VISIBLE) {
                    adaptadorPlaza.actualizarEstadoPlaza(idPlaza, 1, "Libre", "");
                }
            }
        });
    }

    /**
     * With tipo 1 only the new place gets state 8. Any other tipo first sets the old place to
     * state 7 with its label and then gives the new place state 8. For example, cambioPlaza(10,
     * 11, 2) updates place 10 and then place 11. Both branches clear the plate.
     */
    public void cambioPlaza(int idAnterior, int idNueva, int tipo) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adaptadorSectorMotorizado == null) {
                    return;
                }
                cerrarTeclado(txtBuscador);
                if (tipo == 1) {
                    adaptadorSectorMotorizado.actualizarEstadoPlaza(idNueva, 8, "Inicio parqueo tarjeta", "");
                    if (contBuscador.getVisibility() == View.VISIBLE) {
                        adaptadorPlaza.actualizarEstadoPlaza(idNueva, 8, "Inicio parqueo tarjeta", "");
                    }
                } else {
                    adaptadorSectorMotorizado.actualizarEstadoPlaza(idAnterior, 7, "Libre por otra plaza", "");
                    if (contBuscador.getVisibility() == View.VISIBLE) {
                        adaptadorPlaza.actualizarEstadoPlaza(idAnterior, 7, "Libre por otra plaza", "");
                    }
                    adaptadorSectorMotorizado.actualizarEstadoPlaza(idNueva, 8, "Inicio parqueo tarjeta", "");
                    if (contBuscador.getVisibility() == View.VISIBLE) {
                        adaptadorPlaza.actualizarEstadoPlaza(idNueva, 8, "Inicio parqueo tarjeta", "");
                    }
                }
            }
        });
    }

    /**
     * Dismisses pDialogo when one was created, so it does not stay open after the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (pDialogo != null) {
            pDialogo.dismiss();
        }
    }

    /**
     * Builds the dialog on getActivity(), so it must run while the fragment is attached. ACEPTAR
     * only cancels it.
     */
    private void aviso(String mensaje) {
        new android.app.AlertDialog.Builder(getActivity())
                .setMessage(mensaje)
                .setTitle("AVISO")
                .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * Requests the list again without switching views, unlike actualizarSector. The reply handler
     * checks whether search is visible to decide between refreshing the grid and rebuilding the
     * adapters.
     */
    public void actualizarMotorizado() {
        presenterListaSectorMotorizado.getListSectorMotorizado(idControlador);
    }

    /**
     * Hides the soft keyboard for the window holding txt. It calls getActivity() with no null
     * check, so it relies on callers that run only while attached, like the runOnUiThread blocks
     * here.
     */
    public void cerrarTeclado(EditText txt) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(txt.getWindowToken(), 0);
    }

    /**
     * Overload that applies a caller-given state id, label and plate to one place, where the
     * three-int version uses fixed values.
     */
    public void cambioPlaza(int idPlaza, int idEstadoPlaza, String placa, String estado) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adaptadorSectorMotorizado == null) {
                    return;
                }
                cerrarTeclado(txtBuscador);
                adaptadorSectorMotorizado.actualizarEstadoPlaza(idPlaza, idEstadoPlaza, estado, placa);
                if (contBuscador.getVisibility() == View.VISIBLE) {
                    adaptadorPlaza.actualizarEstadoPlaza(idPlaza, idEstadoPlaza, estado, placa);
                }
            }
        });
    }

    /**
     * Same update as recargaTiempo: state, label and plate go to both adapters without hiding the
     * keyboard.
     */
    public void sancionarPlaza(int idPlaza, int idEstadoPlaza, String placa, String estado) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adaptadorSectorMotorizado == null) {
                    return;
                }
                adaptadorSectorMotorizado.actualizarEstadoPlaza(idPlaza, idEstadoPlaza, estado, placa);
                if (contBuscador.getVisibility() == View.VISIBLE) {
                    adaptadorPlaza.actualizarEstadoPlaza(idPlaza, idEstadoPlaza, estado, placa);
                }
            }
        });
    }

    /**
     * Sends the camera state to each adapter's estadoSensor rather than to the general state
     * update.
     */
    public void estadoSensor(int idPlaza, int idEstadoPlazaCamara, String estadoCamara) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adaptadorSectorMotorizado == null) {
                    return;
                }
                adaptadorSectorMotorizado.estadoSensor(idPlaza, idEstadoPlazaCamara, estadoCamara);
                if (contBuscador.getVisibility() == View.VISIBLE) {
                    adaptadorPlaza.estadoSensor(idPlaza, idEstadoPlazaCamara, estadoCamara);
                }
            }
        });
    }

    /**
     * Uses the adapters' lock update, which takes no plate. The nested checks give the same guards
     * as the early returns in the other methods.
     */
    public void ponerCandado(int idPlaza, int idEstadoPlaza, String estado) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adaptadorSectorMotorizado != null) {
                        cerrarTeclado(txtBuscador);
                        adaptadorSectorMotorizado.actualizarEstadoConCandado(idPlaza, idEstadoPlaza, estado);
                        if (contBuscador.getVisibility() == View.VISIBLE) {
                            adaptadorPlaza.actualizarEstadoConCandado(idPlaza, idEstadoPlaza, estado);
                        }
                    }
                }
            });
        }
    }

    /**
     * Argument order differs between the adapter calls: actualizarMultaPagada takes placa before
     * estado, while actualizarEstadoPlaza takes estado before placa.
     */
    public void multaPagada(int idPlaza, int idEstadoPlaza, String placa, String estado) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adaptadorSectorMotorizado != null) {
                        cerrarTeclado(txtBuscador);
                        adaptadorSectorMotorizado.actualizarMultaPagada(idPlaza, idEstadoPlaza, placa, estado);
                        if (contBuscador.getVisibility() == View.VISIBLE) {
                            adaptadorPlaza.actualizarMultaPagada(idPlaza, idEstadoPlaza, placa, estado);
                        }
                    }
                }
            });
        }
    }

    /**
     * Writes state id, label and plate to the place in the sector adapter, and to the grid only
     * while it is visible. The keyboard is left open.
     */
    public void recargaTiempo(int idPlaza, int idEstadoPlaza, String placa, String estado) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adaptadorSectorMotorizado == null) {
                    return;
                }
                adaptadorSectorMotorizado.actualizarEstadoPlaza(idPlaza, idEstadoPlaza, estado, placa);
                if (contBuscador.getVisibility() == View.VISIBLE) {
                    adaptadorPlaza.actualizarEstadoPlaza(idPlaza, idEstadoPlaza, estado, placa);
                }
            }
        });
    }

    /**
     * Hides the keyboard, then applies the caller's state id, label and plate to the place, in the
     * same way as multa and liberarApp.
     */
    public void parqueoApp(int idPlaza, int idEstadoPlaza, String placa, String estado) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adaptadorSectorMotorizado == null) {
                    return;
                }
                cerrarTeclado(txtBuscador);
                adaptadorSectorMotorizado.actualizarEstadoPlaza(idPlaza, idEstadoPlaza, estado, placa);
                if (contBuscador.getVisibility() == View.VISIBLE) {
                    adaptadorPlaza.actualizarEstadoPlaza(idPlaza, idEstadoPlaza, estado, placa);
                }
            }
        });
    }

    /**
     * Hides the keyboard and applies the caller's state id, label and plate. The grid is updated
     * only while search is shown.
     */
    public void multa(int idPlaza, int idEstadoPlaza, String placa, String estado) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adaptadorSectorMotorizado == null) {
                    return;
                }
                cerrarTeclado(txtBuscador);
                adaptadorSectorMotorizado.actualizarEstadoPlaza(idPlaza, idEstadoPlaza, estado, placa);
                if (contBuscador.getVisibility() == View.VISIBLE) {
                    adaptadorPlaza.actualizarEstadoPlaza(idPlaza, idEstadoPlaza, estado, placa);
                }
            }
        });
    }

    /**
     * Hides the keyboard and applies the caller's state id, label and plate to both adapters under
     * the usual visibility check.
     */
    public void liberarApp(int idPlaza, int idEstadoPlaza, String placa, String estado) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adaptadorSectorMotorizado == null) {
                    return;
                }
                cerrarTeclado(txtBuscador);
                adaptadorSectorMotorizado.actualizarEstadoPlaza(idPlaza, idEstadoPlaza, estado, placa);
                if (contBuscador.getVisibility() == View.VISIBLE) {
                    adaptadorPlaza.actualizarEstadoPlaza(idPlaza, idEstadoPlaza, estado, placa);
                }
            }
        });
    }
}
