/*
 * Feeds a RecyclerView of sector cards from a caller-held list of SectorSupervisor, creating each
 * sector's AdaptadorPlaza on the first bind of its position and reusing it afterwards. Taps on a
 * card or its arrow toggle the details panel and report the sector upward. A filter choice swaps
 * the grid to a fresh AdaptadorPlaza over a shallow copy of the sector's plazas and records it by
 * position. Four state-update methods fan each change out to every sector adapter created so far
 * and then redraw the recorded filtered grids, while the per-position calls reach one sector's
 * adapter through the position map, so a change only reaches sectors bound at least once.
 */
package com.solnevel.kparkingcontrolador.Adaptador;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.kparkingcontrolador.Modelo.Plaza;
import com.solnevel.kparkingcontrolador.Modelo.SectorSupervisor;
import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Utiles.ExpandAndCollapseViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds one card per sector, each holding a three-column grid of its plazas, with expand and
 * collapse and a filter dialog. The plaza adapter of each bound sector, and the filtered grid each
 * card shows, are kept for the later per-plaza update calls.
 */
public class AdaptadorSectorSupervisor extends RecyclerView.Adapter<AdaptadorSectorSupervisor.ViewHolder> {
    /**
     * Kept as the caller's reference, not copied; the item count and every per-position lookup,
     * including those made later inside click handlers, read it directly.
     */
    private List<SectorSupervisor> sectorSupervisorList;
    /**
     * Used to build every AdaptadorPlaza, each grid's GridLayoutManager and each filter
     * AlertDialog.
     */
    public Activity context;
    /**
     * Passed unchanged to every expand and collapse call made here.
     */
    private static final int DURATION = 250;
    /**
     * Told the sector name and position whenever a card is expanded by a tap or by any filter
     * choice, never on collapse.
     */
    protected OnItemClicklistenerSectorSupervisor onItemClicklistenerSectorSupervisor;
    /**
     * Every plaza adapter made here, full or filtered, forwards its clicks to this one listener.
     */
    protected OnItemClicklistenerPlaza onItemClicklistenerPlaza;
    /** One plaza adapter per sector bound so far. */
    private List<AdaptadorPlaza> adaptadorPlazaList;
    /** The same adapters by sector position, which the per-card calls index. */
    private Map<Integer, AdaptadorPlaza> adaptadorPlazaPorSector = new HashMap<>();
    /** The filtered grid a card shows, by the card's sector position. */
    private Map<Integer, AdaptadorPlaza> adaptadorPlazaFiltroMap = new HashMap<>();
    /**
     * Scratch slot shared by all cards: each bind and each call to actualizarPlazaFiltro
     * overwrites it, so it holds the last adapter bound or made, not any given sector's.
     */
    private AdaptadorPlaza adaptadorPlaza;
    /**
     * A single field for all cards; each filter-icon tap replaces it with a copy of that card's
     * plazas, and the dialog's choice handler reads it when an option is picked.
     */
    private ArrayList<Plaza> listaPlazaFiltro;
    /**
     * Replaced by a new builder on each filter-icon tap.
     */
    protected AlertDialog.Builder dialog;
    /**
     * Holds the last filter result; when a filter matches nothing it is pointed at the unfiltered
     * copy instead.
     */
    private ArrayList<Plaza> filteredModelList = new ArrayList<>();
    /**
     * The dialog item index picks the switch case below. Entries 2 to 5 double as the state
     * strings compared with Plaza.getEstado, while index 1 compares with "Libre" rather than its
     * label; picking index 3 keeps plazas whose state equals "Inicio parqueo por app".
     */
    private String[] opcionesFiltro={"Todas las plazas","Plaza libre","Inicio parqueo tarjeta","Inicio parqueo por app",
            "Por sancionar","Sancionar"};

    /**
     * Written only when the expand arrow opens a card. The methods below that take a
     * posicionSector parameter shadow this field rather than read it.
     */
    private int posicionSector;

    /**
     * Only stores the list and listeners; no plaza adapter exists until a sector is bound.
     */
    public AdaptadorSectorSupervisor(Activity activity, List<SectorSupervisor> sectorSupervisorList,
                                     OnItemClicklistenerPlaza onItemClicklistenerPlaza,
                                     OnItemClicklistenerSectorSupervisor onItemClicklistenerSectorSupervisor) {
        this.sectorSupervisorList = sectorSupervisorList;
        this.context = activity;
        this.onItemClicklistenerPlaza = onItemClicklistenerPlaza;
        this.onItemClicklistenerSectorSupervisor = onItemClicklistenerSectorSupervisor;
        // Starts empty, so the fan-out methods do nothing before the first bind.
        adaptadorPlazaList = new ArrayList<>();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, as RecyclerView requires, since the RecyclerView
        // attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sector, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // A null or empty sector name shows the placeholder text instead.
        if (sectorSupervisorList.get(position).getSector() != null && !sectorSupervisorList.get(position).getSector().isEmpty()) {
            viewHolder.txtSector.setText(sectorSupervisorList.get(position).getSector());
        } else {
            viewHolder.txtSector.setText("NO DISPONIBLE");
        }

        // The cast throws ClassCastException if getlP returns a List that is not an ArrayList. A
        // null list leaves the arrow's visibility as the recycled view had it and is handed as is
        // to the new AdaptadorPlaza.
        ArrayList<Plaza> listPlazas = (ArrayList<Plaza>) sectorSupervisorList.get(position).getlP();

        // The expand arrow is hidden for an empty list and shown again otherwise, since a
        // recycled view may come from an empty sector.
        if (listPlazas != null) {
            if (listPlazas.size() <= 0) {
                viewHolder.imageViewExpand.setVisibility(View.GONE);
            } else {
                viewHolder.imageViewExpand.setVisibility(View.VISIBLE);
            }
        }

        // The sector's plaza adapter is made on its first bind only, so a rebind of a recycled row
        // reuses it and adds none to adaptadorPlazaList. The card shows it again in place of any
        // filtered grid.
        adaptadorPlaza = adaptadorPlazaPorSector.get(position);
        if (adaptadorPlaza == null) {
            adaptadorPlaza = new AdaptadorPlaza(context, listPlazas, new AdaptadorPlaza.OnClicklistener() {
                @Override
                public void onClic(Plaza plaza, int posicion, List<Plaza> listPlaza) {
                    onItemClicklistenerPlaza.onClicPlaza(plaza, posicion, listPlaza);
                }
            });
            // Entries are never removed, so a position keeps the adapter made at its first bind
            // for the life of this object, even if a different sector later occupies that
            // position.
            adaptadorPlazaPorSector.put(position, adaptadorPlaza);
            // Filled in order of first bind, not sector order; getAllPlaza and the fan-out loops
            // follow that order.
            adaptadorPlazaList.add(adaptadorPlaza);
        }
        // The card now shows the full adapter, so its old filtered grid no longer needs redrawing
        // by refrescarPlazasFiltradas.
        adaptadorPlazaFiltroMap.remove(position);
        viewHolder.recyclerPlazas.setAdapter(adaptadorPlaza);

        // Replaced on every bind. It captures the bind-time position and this holder, so a
        // recycled row gets a listener for its new sector.
        viewHolder.imageFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card closes while the dialog is open and every choice reopens it. Cancelling
                // the dialog, which setCancelable allows, leaves the card collapsed with the
                // filter icon hidden until the arrow or card is tapped again.
                ExpandAndCollapseViewUtil.collapse(viewHolder.linearLayoutDetails, DURATION);
                viewHolder.imageViewExpand.setImageResource(R.mipmap.bajar);
                viewHolder.imageFiltro.setVisibility(View.GONE);
                //aqui asignamos la lista de plazas pura para poder filtrarla
                listaPlazaFiltro = new ArrayList<>(sectorSupervisorList.get(position).getlP());
                //Mostrando el dialog de filtro
                dialog = new AlertDialog.Builder(context);
                dialog.setTitle("Opciones de filtro");
                dialog.setCancelable(true);
                dialog.setItems(opcionesFiltro, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // The index follows opcionesFiltro, so reordering that array changes which
                        // case each option triggers.
                        switch (i){
                            case 0:
                                //BUSCAR TODAS LAS PLAZAS DENTRO DEL ARRAY LIST
                                filteredModelList = filterTodasPlazas(listaPlazaFiltro);
                                if (filteredModelList.size() > 0) {
                                    viewHolder.txtNumFiltro.setText("Total resultados: "+filteredModelList.size());
                                } else {
                                    viewHolder.txtNumFiltro.setText("No hay resultados.");
                                    // Points at the unfiltered copy; for this case it is the same
                                    // empty list the grid receives.
                                    filteredModelList = listaPlazaFiltro;
                                }
                                viewHolder.recyclerPlazas.setAdapter(actualizarPlazaFiltro(filteredModelList));
                                ExpandAndCollapseViewUtil.expand(viewHolder.linearLayoutDetails, DURATION);
                                viewHolder.imageViewExpand.setImageResource(R.mipmap.subir);
                                viewHolder.imageFiltro.setVisibility(View.VISIBLE);

                                //NOTIFICAMOS AL FRAGMENT EL SECTOR SELECCIONADO
                                onItemClicklistenerSectorSupervisor.onClicSectorSupervisor(sectorSupervisorList.get(position).getSector(), position);

                                break;
                            case 1:
                                //BUSCAR LAS PLAZAS CON FILTRO EN EL ARRAY LIST
                                filteredModelList = filterPlaza(listaPlazaFiltro, "Libre");
                                if (filteredModelList.size() > 0) {
                                    viewHolder.txtNumFiltro.setText("Total resultados: "+filteredModelList.size());
                                    viewHolder.recyclerPlazas.setAdapter(actualizarPlazaFiltro(filteredModelList));
                                } else {
                                    // On no match, the grid falls back to every plaza of the
                                    // sector, not an empty grid.
                                    viewHolder.recyclerPlazas.setAdapter(actualizarPlazaFiltro(listaPlazaFiltro));
                                    viewHolder.txtNumFiltro.setText("No hay resultados.");
                                    filteredModelList = listaPlazaFiltro;
                                }
                                ExpandAndCollapseViewUtil.expand(viewHolder.linearLayoutDetails, DURATION);
                                viewHolder.imageViewExpand.setImageResource(R.mipmap.subir);
                                viewHolder.imageFiltro.setVisibility(View.VISIBLE);

                                //NOTIFICAMOS AL FRAGMENT EL SECTOR SELECCIONADO
                                onItemClicklistenerSectorSupervisor.onClicSectorSupervisor(sectorSupervisorList.get(position).getSector(), position);

                                break;
                            case 2:
                                //BUSCAR LAS PLAZAS CON FILTRO EN EL ARRAY LIST
                                filteredModelList = filterPlaza(listaPlazaFiltro, opcionesFiltro[2]);
                                if (filteredModelList.size() > 0) {
                                    viewHolder.txtNumFiltro.setText("Total resultados: "+filteredModelList.size());
                                    viewHolder.recyclerPlazas.setAdapter(actualizarPlazaFiltro(filteredModelList));
                                } else {
                                    viewHolder.recyclerPlazas.setAdapter(actualizarPlazaFiltro(listaPlazaFiltro));
                                    viewHolder.txtNumFiltro.setText("No hay resultados.");
                                    filteredModelList = listaPlazaFiltro;
                                }

                                ExpandAndCollapseViewUtil.expand(viewHolder.linearLayoutDetails, DURATION);
                                viewHolder.imageViewExpand.setImageResource(R.mipmap.subir);
                                viewHolder.imageFiltro.setVisibility(View.VISIBLE);

                                //NOTIFICAMOS AL FRAGMENT EL SECTOR SELECCIONADO
                                onItemClicklistenerSectorSupervisor.onClicSectorSupervisor(sectorSupervisorList.get(position).getSector(), position);

                                break;
                            case 3:
                                //BUSCAR LAS PLAZAS CON FILTRO EN EL ARRAY LIST
                                filteredModelList = filterPlaza(listaPlazaFiltro, opcionesFiltro[3]);
                                if (filteredModelList.size() > 0) {
                                    viewHolder.txtNumFiltro.setText("Total resultados: "+filteredModelList.size());
                                    viewHolder.recyclerPlazas.setAdapter(actualizarPlazaFiltro(filteredModelList));
                                } else {
                                    viewHolder.recyclerPlazas.setAdapter(actualizarPlazaFiltro(listaPlazaFiltro));
                                    viewHolder.txtNumFiltro.setText("No hay resultados.");
                                    filteredModelList = listaPlazaFiltro;
                                }
                                ExpandAndCollapseViewUtil.expand(viewHolder.linearLayoutDetails, DURATION);
                                viewHolder.imageViewExpand.setImageResource(R.mipmap.subir);
                                viewHolder.imageFiltro.setVisibility(View.VISIBLE);

                                //NOTIFICAMOS AL FRAGMENT EL SECTOR SELECCIONADO
                                onItemClicklistenerSectorSupervisor.onClicSectorSupervisor(sectorSupervisorList.get(position).getSector(), position);

                                break;
                            case 4:
                                //BUSCAR LAS PLAZAS CON FILTRO EN EL ARRAY LIST
                                filteredModelList = filterPlaza(listaPlazaFiltro, opcionesFiltro[4]);
                                if (filteredModelList.size() > 0) {
                                    viewHolder.txtNumFiltro.setText("Total resultados: "+filteredModelList.size());
                                    viewHolder.recyclerPlazas.setAdapter(actualizarPlazaFiltro(filteredModelList));
                                } else {
                                    viewHolder.recyclerPlazas.setAdapter(actualizarPlazaFiltro(listaPlazaFiltro));
                                    viewHolder.txtNumFiltro.setText("No hay resultados.");
                                    filteredModelList = listaPlazaFiltro;
                                }
                                ExpandAndCollapseViewUtil.expand(viewHolder.linearLayoutDetails, DURATION);
                                viewHolder.imageViewExpand.setImageResource(R.mipmap.subir);
                                viewHolder.imageFiltro.setVisibility(View.VISIBLE);

                                //NOTIFICAMOS AL FRAGMENT EL SECTOR SELECCIONADO
                                onItemClicklistenerSectorSupervisor.onClicSectorSupervisor(sectorSupervisorList.get(position).getSector(), position);

                                break;
                            case 5:
                                //BUSCAR LAS PLAZAS CON FILTRO EN EL ARRAY LIST
                                filteredModelList = filterPlaza(listaPlazaFiltro, opcionesFiltro[5]);
                                if (filteredModelList.size() > 0) {
                                    viewHolder.txtNumFiltro.setText("Total resultados: "+filteredModelList.size());
                                    viewHolder.recyclerPlazas.setAdapter(actualizarPlazaFiltro(filteredModelList));
                                } else {
                                    viewHolder.recyclerPlazas.setAdapter(actualizarPlazaFiltro(listaPlazaFiltro));
                                    viewHolder.txtNumFiltro.setText("No hay resultados.");
                                    filteredModelList = listaPlazaFiltro;
                                }
                                ExpandAndCollapseViewUtil.expand(viewHolder.linearLayoutDetails, DURATION);
                                viewHolder.imageViewExpand.setImageResource(R.mipmap.subir);
                                viewHolder.imageFiltro.setVisibility(View.VISIBLE);

                                //NOTIFICAMOS AL FRAGMENT EL SECTOR SELECCIONADO
                                onItemClicklistenerSectorSupervisor.onClicSectorSupervisor(sectorSupervisorList.get(position).getSector(), position);

                                break;
                        }
                        // Records whatever adapter the grid now shows under this card's position,
                        // replacing any earlier filter; the update methods redraw it and the next
                        // bind of this position removes it.
                        adaptadorPlazaFiltroMap.put(position, (AdaptadorPlaza) viewHolder.recyclerPlazas.getAdapter());

                    }
                });
                // Each tap builds and shows a new dialog.
                dialog.create().show();

            }
        });
    }


    @Override
    public int getItemCount() {
        // Read live from the caller's list, so the caller must notify this adapter after changing
        // that list.
        return sectorSupervisorList.size();
    }

    /**
     * The sector string may be null, since a card with no sector name still reports getSector as
     * it is.
     */
    public interface OnItemClicklistenerSectorSupervisor {
        void onClicSectorSupervisor(String sector, int posicion);
    }

    /**
     * posicion is the index within the list of the grid that was tapped, which is the filtered
     * list when a filter is showing.
     */
    public interface OnItemClicklistenerPlaza {
        void onClicPlaza(Plaza plaza, int posicion, List<Plaza> listPlaza);
    }

    /**
     * An inner, non-static class, so its handlers reach context, the listeners, posicionSector and
     * sectorSupervisorList of the enclosing adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView txtSector, txtNumFiltro;
        protected RecyclerView recyclerPlazas;
        protected LinearLayout contSector;
        protected ImageView imageViewExpand, imageFiltro;
        protected ViewGroup linearLayoutDetails;
        protected ProgressBar progressBar;


        ViewHolder(View itemView) {
            super(itemView);
            txtSector = itemView.findViewById(R.id.txt_sector);
            txtNumFiltro=itemView.findViewById(R.id.txt_num_filtro);
            recyclerPlazas = itemView.findViewById(R.id.recycler_plazas);
            linearLayoutDetails = itemView.findViewById(R.id.linearLayoutDetails);
            contSector = itemView.findViewById(R.id.cont_sector);
            imageViewExpand = itemView.findViewById(R.id.imageViewExpand);
            imageFiltro=itemView.findViewById(R.id.image_filtro);
            progressBar = itemView.findViewById(R.id.progress);

            // Each holder gets its own layout manager, since a RecyclerView cannot share one with
            // another; three columns.
            GridLayoutManager mLayoutManagerP = new GridLayoutManager(context, 3);
            // With nested scrolling off, the inner grid does not take scroll gestures from the
            // outer list, so the outer list does the scrolling.
            recyclerPlazas.setNestedScrollingEnabled(false);
            recyclerPlazas.setLayoutManager(mLayoutManagerP);

            // The details panel's visibility is the only expanded or collapsed state kept; GONE
            // means collapsed.
            imageViewExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() returns NO_POSITION (-1) while the holder is detached or
                    // pending layout; the tap is then ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (linearLayoutDetails.getVisibility() == View.GONE) {
                        ExpandAndCollapseViewUtil.expand(linearLayoutDetails, DURATION);
                        imageViewExpand.setImageResource(R.mipmap.subir);
                        // Only this arrow handler records the position; the card-tap handler below
                        // does not.
                        posicionSector = getAdapterPosition();
                        // Uses the current adapter position, so the reported sector is correct
                        // even after items have moved since the bind.
                        onItemClicklistenerSectorSupervisor.onClicSectorSupervisor(sectorSupervisorList.get(getAdapterPosition()).getSector(), getAdapterPosition());
                        imageFiltro.setVisibility(View.VISIBLE);


                    } else {
                        ExpandAndCollapseViewUtil.collapse(linearLayoutDetails, DURATION);
                        imageViewExpand.setImageResource(R.mipmap.bajar);
                        imageFiltro.setVisibility(View.GONE);
                    }

                }
            });

            // The whole card toggles the same way as the arrow.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same detached-holder guard as the arrow handler.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (linearLayoutDetails.getVisibility() == View.GONE) {
                        ExpandAndCollapseViewUtil.expand(linearLayoutDetails, DURATION);
                        imageViewExpand.setImageResource(R.mipmap.subir);
                        onItemClicklistenerSectorSupervisor.onClicSectorSupervisor(sectorSupervisorList.get(getAdapterPosition()).getSector(), getAdapterPosition());
                        imageFiltro.setVisibility(View.VISIBLE);

                    } else {
                        // Collapsing hides the filter icon, so filtering is only offered on an
                        // open card.
                        ExpandAndCollapseViewUtil.collapse(linearLayoutDetails, DURATION);
                        imageViewExpand.setImageResource(R.mipmap.bajar);
                        imageFiltro.setVisibility(View.GONE);
                    }
                }
            });


        }
    }



    /**
     * Returns a fresh adapter and also overwrites the adaptadorPlaza field. The filter dialog keeps
     * the one its card shows in adaptadorPlazaFiltroMap, which the update methods refresh.
     */
    public AdaptadorPlaza actualizarPlazaFiltro(ArrayList<Plaza> listFiltro){
        //Aqui se actualiza con la lista de plzas filtrada
        adaptadorPlaza = new AdaptadorPlaza(context, listFiltro, new AdaptadorPlaza.OnClicklistener() {
            // Plaza clicks in the filtered grid go to the same listener as those in the full grid,
            // with the filtered list and its index.
            @Override
            public void onClic(Plaza plaza, int posicion, List<Plaza> listPlaza) {
                onItemClicklistenerPlaza.onClicPlaza(plaza, posicion, listPlaza);
            }
        });

        // The caller installs the returned adapter on the card's grid; nothing here keeps track of
        // it.
        return adaptadorPlaza;
    }

    //funcion para filtrar las plazas por estado
    public ArrayList<Plaza> filterPlaza(ArrayList<Plaza> listaOrigen, String estado) {

        // A new list holding references to the matching Plaza objects in their original order.
        final ArrayList<Plaza> resultados = new ArrayList<>();

        for (Plaza plazaPura : listaOrigen) {
            // Exact, case-sensitive string match; a plaza whose getEstado returns null throws
            // NullPointerException here.
            if(plazaPura.getEstado().equals(estado)){
                resultados.add(plazaPura);
            }
        }
        return resultados;
    }

    /**
     * Returns a shallow copy of the list in the same order.
     */
    private ArrayList<Plaza> filterTodasPlazas(ArrayList<Plaza> listaOrigen) {
        final ArrayList<Plaza> resultados = new ArrayList<>();
        for (Plaza plazaPura : listaOrigen) {
                resultados.add(plazaPura);
        }
        return resultados;
    }



    /**
     * Only the sector's full adapter is notified; a filtered grid the card may be showing is not
     * refreshed by this call.
     */
    public void actualizarPlaza(int posicionSector, int posicionPlaza) {
        adaptadorPlazaPorSector.get(posicionSector).notifyItemChanged(posicionPlaza);
    }

    /**
     * The new plaza is inserted into the full adapter of the given sector; no filtered grid is
     * redrawn.
     */
    public void agregarPlazaAlado(Plaza pNueva, int posicionPlaza, int posicionSector) {
        if (adaptadorPlazaList == null) return;

        if (adaptadorPlazaList.size() > 0) {
            // posicionSector and posicionPlaza must both be valid indexes, since only emptiness
            // is checked. The new plaza takes its block and street fields from the plaza already
            // at posicionPlaza before it is inserted there.
            pNueva.setIdCuadra(adaptadorPlazaPorSector.get(posicionSector).getPlaza(posicionPlaza).getIdCuadra());
            pNueva.setCuadra(adaptadorPlazaPorSector.get(posicionSector).getPlaza(posicionPlaza).getCuadra());
            pNueva.setPrincipal(adaptadorPlazaPorSector.get(posicionSector).getPlaza(posicionPlaza).getPrincipal());
            pNueva.setSecundaria(adaptadorPlazaPorSector.get(posicionSector).getPlaza(posicionPlaza).getSecundaria());
            pNueva.setAlias(adaptadorPlazaPorSector.get(posicionSector).getPlaza(posicionPlaza).getAlias());
            // The actual insertion, including how posicionPlaza is interpreted, is left to
            // AdaptadorPlaza.agregarPlaza.
            adaptadorPlazaPorSector.get(posicionSector).agregarPlaza(pNueva, posicionPlaza);
        }
    }

    public void borrarPlazaAlado(int posicionPlaza, int posicionSector) {
        // Nothing happens unless at least one plaza adapter exists; posicionSector itself is not
        // range-checked.
        if (adaptadorPlazaList == null) return;

        if (adaptadorPlazaList.size() > 0) {
            // Removal is left to that sector's AdaptadorPlaza, with posicionPlaza passed through
            // unchanged.
            adaptadorPlazaPorSector.get(posicionSector).borrarPlazaAlado(posicionPlaza);
        }
    }

    public void actualizarEstadoPlaza(int idPlaza, int idNuevoEstadoPlaza, String estado, String placa) {
        // Every bound sector's plaza adapter receives the update. Each adapter is left to decide
        // whether the plaza id applies to it.
        for (AdaptadorPlaza adaptadorPlaza : adaptadorPlazaList) {
            adaptadorPlaza.actualizarEstadoPlaza(idPlaza, idNuevoEstadoPlaza, estado, placa);
        }
        // The sector adapters refresh only their own grids, so any filtered grid showing the same
        // plazas is redrawn here.
        refrescarPlazasFiltradas();
    }

    /**
     * Holds the plazas of bound sectors only, concatenated in order of first bind; the list is new
     * but the Plaza objects are shared.
     */
    public ArrayList<Plaza> getAllPlaza() {
        ArrayList<Plaza> listPlaza = new ArrayList<>();
        for (AdaptadorPlaza adaptadorPlaza : adaptadorPlazaList) {
            listPlaza.addAll(adaptadorPlaza.getListaPlaza());
        }
        return listPlaza;
    }

    /**
     * Pushes a sensor state and message to every bound sector's adapter, then redraws the filtered
     * grids.
     */
    public void estadoSensor(int idPlaza, int idEstadoPlazaSensor, String mensajePlaza) {
        if (adaptadorPlazaList == null) return;

        for (AdaptadorPlaza adaptadorPlaza : adaptadorPlazaList) {
            adaptadorPlaza.estadoSensor(idPlaza, idEstadoPlazaSensor, mensajePlaza);
        }
        refrescarPlazasFiltradas();
    }

    /**
     * Same fan-out as actualizarEstadoPlaza, with no plate passed.
     */
    public void actualizarEstadoConCandado(int idPlaza, int idNuevoEstadoPlaza, String estado) {
        for (AdaptadorPlaza adaptadorPlaza : adaptadorPlazaList) {
            adaptadorPlaza.actualizarEstadoConCandado(idPlaza, idNuevoEstadoPlaza, estado);
        }
        refrescarPlazasFiltradas();
    }

    /**
     * Same fan-out, passing the plate and the new state.
     */
    public void actualizarMultaPagada(int idPlaza, int idNuevoEstadoPlaza, String placa, String estado) {
        for (AdaptadorPlaza adaptadorPlaza : adaptadorPlazaList) {
            adaptadorPlaza.actualizarMultaPagada(idPlaza, idNuevoEstadoPlaza, placa, estado);
        }
        refrescarPlazasFiltradas();
    }

    // The filtered grids hold the same plazas the sector adapters just changed; redraw them.
    private void refrescarPlazasFiltradas() {
        // The whole grid is redrawn, since the position of a changed plaza within a filtered list
        // is not known here.
        for (AdaptadorPlaza adaptadorPlazaFiltro : adaptadorPlazaFiltroMap.values()) {
            adaptadorPlazaFiltro.notifyDataSetChanged();
        }
    }
}
