/*
 * Shows a list of parking sectors where each row expands into a three-column grid of its plazas,
 * with a dialog that filters that grid by plaza state. onBindViewHolder creates one AdaptadorPlaza
 * per sector on its first bind and keeps it both in a position-keyed map and in a list. The filter
 * dialog instead sets a separate AdaptadorPlaza over a filtered copy on the row's grid and records
 * it in adaptadorPlazaFiltroMap. The public state-update methods pass each change to every
 * per-sector adapter and then redraw the filtered grids, while actualizarPlaza, agregarPlazaAlado
 * and borrarPlazaAlado reach one sector's adapter by position, so that sector must have been bound
 * first. Expanding a row, by a tap or after a filter choice, reports the sector to the sector
 * listener, and plaza taps in any grid go to the plaza listener.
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
import com.solnevel.kparkingcontrolador.Modelo.SectorMotorizado;
import com.solnevel.kparkingcontrolador.R;
import com.solnevel.kparkingcontrolador.Utiles.ExpandAndCollapseViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdaptadorSectorMotorizado extends RecyclerView.Adapter<AdaptadorSectorMotorizado.ViewHolder> {

    /**
     * Kept as given, not copied; getItemCount and every bind read it directly, and each sector's
     * plaza list becomes the data of that sector's grid.
     */
    private List<SectorMotorizado> sectorMotorizadoList;
    /**
     * Receives the sector name and row position each time a row is expanded, including after a
     * filter choice.
     */
    protected OnItemClicklistenerSectorMotorizado onItemClicklistenerSectorMotorizado;
    /**
     * Receives the plaza taps of both the per-sector grids and the filtered grids.
     */
    protected OnItemClicklistenerPlaza onItemClicklistenerPlaza;
    /**
     * Holds the most recently bound or created plaza adapter; onBindViewHolder and
     * actualizarPlazaFiltro both overwrite it, so it is not tied to any one row.
     */
    private AdaptadorPlaza adaptadorPlaza;
    /**
     * One AdaptadorPlaza per sector bound so far; adaptadorPlazaPorSector holds the same adapters
     * by sector position.
     */
    private List<AdaptadorPlaza> adaptadorPlazaList;
    /**
     * Read by actualizarPlaza, agregarPlazaAlado and borrarPlazaAlado; a position with no entry
     * yields null, so those calls need that sector to have been bound.
     */
    private Map<Integer, AdaptadorPlaza> adaptadorPlazaPorSector = new HashMap<>();
    /** The filtered grid a row shows, by the row's sector position. */
    private Map<Integer, AdaptadorPlaza> adaptadorPlazaFiltroMap = new HashMap<>();
    /**
     * Used for the grids' layout managers, the plaza adapters and the filter dialog.
     */
    public Activity context;
    /**
     * Length passed to every expand and collapse animation of a row.
     */
    private static final int DURATION = 250;
    /**
     * Set to the row's position when the arrow expands it; the row tap path leaves it unchanged.
     */
    private int posicionSector;
    /**
     * Copy of the plazas the open filter dialog works on; each row's filter icon takes it from its
     * own sector when it opens the dialog.
     */
    private ArrayList<Plaza> listaPlazaFiltro;
    /**
     * Latest filter result; when a filter matches nothing it is pointed at listaPlazaFiltro
     * instead.
     */
    private ArrayList<Plaza> filteredModelList = new ArrayList<>();
    /**
     * Order matters: the index of the chosen label selects the switch case, and the labels at
     * indices 2 to 5 are also the exact estado strings those filters match.
     */
    private String[] opcionesFiltro = {"Todas las plazas", "Plaza libre", "Inicio parqueo tarjeta",
            "Inicio parqueo por app", "Por sancionar", "Sancionar"};
    /**
     * Rebuilt on each filter tap, so each dialog belongs to the row that opened it.
     */
    protected AlertDialog.Builder dialog;


    /**
     * The adapter caches start empty and fill only as sectors are bound.
     */
    public AdaptadorSectorMotorizado(Activity context, List<SectorMotorizado> sectorMotorizadoList, OnItemClicklistenerPlaza onItemClicklistenerPlaza, OnItemClicklistenerSectorMotorizado onItemClicklistenerSectorMotorizado) {
        this.sectorMotorizadoList = sectorMotorizadoList;
        this.context = context;
        this.onItemClicklistenerPlaza = onItemClicklistenerPlaza;
        this.onItemClicklistenerSectorMotorizado = onItemClicklistenerSectorMotorizado;
        adaptadorPlazaList = new ArrayList<>();
    }

    /**
     * Holds one sector row; whether it is open is read from the visibility of linearLayoutDetails,
     * with GONE meaning collapsed.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        protected TextView txtSector, txtNumFiltro;
        protected RecyclerView recyclerPlazas;
        protected ViewGroup linearLayoutDetails;
        protected LinearLayout contSector;
        protected ImageView imageViewExpand, imageFiltro;
        protected ProgressBar progressBar;

        ViewHolder(View view) {
            super(view);

            txtSector = view.findViewById(R.id.txt_sector);
            txtNumFiltro = view.findViewById(R.id.txt_num_filtro);
            recyclerPlazas = view.findViewById(R.id.recycler_plazas);
            linearLayoutDetails = view.findViewById(R.id.linearLayoutDetails);
            contSector = view.findViewById(R.id.cont_sector);
            imageViewExpand = view.findViewById(R.id.imageViewExpand);
            imageFiltro = view.findViewById(R.id.image_filtro);
            progressBar = view.findViewById(R.id.progress);
            // Three plazas per grid row.
            GridLayoutManager gridLayoutManagerRecycler = new GridLayoutManager(context, 3);
            // With nested scrolling off, drags on the grid move the outer sector list instead of
            // scrolling the grid on its own.
            recyclerPlazas.setNestedScrollingEnabled(false);
            recyclerPlazas.setLayoutManager(gridLayoutManagerRecycler);

            // Toggles the row: expanding also records posicionSector, reports the sector and shows
            // the filter icon, while collapsing hides the icon so no filter can be opened on a
            // closed row.
            imageViewExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() returns NO_POSITION (-1) while the holder is being
                    // rebound or removed; the tap is then ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (linearLayoutDetails.getVisibility() == View.GONE) {
                        ExpandAndCollapseViewUtil.expand(linearLayoutDetails, DURATION);
                        imageViewExpand.setImageResource(R.mipmap.subir);
                        posicionSector = getAdapterPosition();
                        // The sector name is passed as stored, even when it is null or empty and
                        // the row shows NO DISPONIBLE.
                        onItemClicklistenerSectorMotorizado.onClicSectorMotorizado(sectorMotorizadoList.get(getAdapterPosition()).getZonaMotorizado(), getAdapterPosition());
                        imageFiltro.setVisibility(View.VISIBLE);
                    } else {
                        ExpandAndCollapseViewUtil.collapse(linearLayoutDetails, DURATION);
                        imageViewExpand.setImageResource(R.mipmap.bajar);
                        imageFiltro.setVisibility(View.GONE);
                    }
                }
            });

            // A tap elsewhere on the row does the same toggle as the arrow, except that
            // posicionSector is not updated; taps on the arrow go to the arrow's own listener.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (linearLayoutDetails.getVisibility() == View.GONE) {
                        ExpandAndCollapseViewUtil.expand(linearLayoutDetails, DURATION);
                        imageViewExpand.setImageResource(R.mipmap.subir);
                        onItemClicklistenerSectorMotorizado.onClicSectorMotorizado(sectorMotorizadoList.get(getAdapterPosition()).getZonaMotorizado(), getAdapterPosition());
                        imageFiltro.setVisibility(View.VISIBLE);
                    } else {
                        ExpandAndCollapseViewUtil.collapse(linearLayoutDetails, DURATION);
                        imageViewExpand.setImageResource(R.mipmap.bajar);
                        imageFiltro.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row view itself; parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sector, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Fills one sector row with its name, its arrow visibility, its cached plaza grid and a
     * filter-icon listener tied to this position.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // A null or empty sector name shows a fixed placeholder instead.
        if (sectorMotorizadoList.get(position).getZonaMotorizado() != null && !sectorMotorizadoList.get(position).getZonaMotorizado().isEmpty()) {
            viewHolder.txtSector.setText(sectorMotorizadoList.get(position).getZonaMotorizado());
        } else {
            viewHolder.txtSector.setText("NO DISPONIBLE");
        }

        // The sector's own list goes to its adapter without copying, and the cast needs getlP to
        // return an ArrayList; a null list leaves the arrow visibility as it was.
        ArrayList<Plaza> listaPlaza = (ArrayList<Plaza>) sectorMotorizadoList.get(position).getlP();

        // The arrow is hidden for a sector without plazas and shown again otherwise, since a
        // recycled holder may come from such a sector.
        if (listaPlaza != null) {
            if (listaPlaza.size() <= 0) {
                viewHolder.imageViewExpand.setVisibility(View.GONE);
            } else {
                viewHolder.imageViewExpand.setVisibility(View.VISIBLE);
            }
        }

        // The adapter is created on the sector's first bind and reused on later binds, so
        // adaptadorPlazaList holds one per sector; it replaces any filtered grid the recycled
        // holder showed.
        adaptadorPlaza = adaptadorPlazaPorSector.get(position);
        if (adaptadorPlaza == null) {
            adaptadorPlaza = new AdaptadorPlaza(context, listaPlaza, new AdaptadorPlaza.OnClicklistener() {
                @Override
                public void onClic(Plaza plaza, int posicionPlaza, List<Plaza> plazas) {
                    onItemClicklistenerPlaza.onClicPlaza(plaza, posicionPlaza, plazas);
                }
            });
            adaptadorPlazaPorSector.put(position, adaptadorPlaza);
            adaptadorPlazaList.add(adaptadorPlaza);
        }
        // Since the grid goes back to the unfiltered adapter, this position's filtered adapter is
        // dropped and refrescarPlazasFiltradas no longer redraws it.
        adaptadorPlazaFiltroMap.remove(position);
        viewHolder.recyclerPlazas.setAdapter(adaptadorPlaza);

        // The listener captures position from this bind rather than reading getAdapterPosition
        // when tapped.
        viewHolder.imageFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row collapses before the dialog opens and expands again only when an option
                // is chosen; cancelling the dialog leaves it collapsed with the filter icon
                // hidden.
                ExpandAndCollapseViewUtil.collapse(viewHolder.linearLayoutDetails, DURATION);
                viewHolder.imageViewExpand.setImageResource(R.mipmap.bajar);
                viewHolder.imageFiltro.setVisibility(View.GONE);
                // A fresh copy of this row's own sector, so the filter results never alias the
                // list held by the sector model.
                listaPlazaFiltro = new ArrayList<>(sectorMotorizadoList.get(position).getlP());

                dialog = new AlertDialog.Builder(context);

                dialog.setTitle("Opciones de filtro");
                dialog.setCancelable(true);
                // i is the index of the tapped label in opcionesFiltro, so it always falls in 0 to
                // 5 and the default case is not reached.
                dialog.setItems(opcionesFiltro, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0://todas plazas

                                // Option 0 keeps every plaza, so it only ends in No hay resultados
                                // when the sector has no plazas.
                                filteredModelList = filterTodasPlazas(listaPlazaFiltro);
                                if (filteredModelList.size() > 0) {
                                    viewHolder.txtNumFiltro.setText("Total resultados: " + filteredModelList.size());
                                } else {
                                    viewHolder.txtNumFiltro.setText("No hay resultados.");
                                    // The empty result is swapped for the copy, which is itself
                                    // empty here, so the grid shows nothing.
                                    filteredModelList = listaPlazaFiltro;
                                }
                                viewHolder.recyclerPlazas.setAdapter(actualizarPlazaFiltro(filteredModelList));

                                ExpandAndCollapseViewUtil.expand(viewHolder.linearLayoutDetails, DURATION);
                                viewHolder.imageViewExpand.setImageResource(R.mipmap.subir);
                                viewHolder.imageFiltro.setVisibility(View.VISIBLE);
                                // Reported as on a normal expand, so the listener learns the row
                                // is open again.
                                onItemClicklistenerSectorMotorizado.onClicSectorMotorizado(sectorMotorizadoList.get(position).getZonaMotorizado(), position);
                                break;
                            case 1://libre
                                // Compares against Libre, not the label Plaza libre, so only
                                // plazas whose estado is exactly Libre pass.
                                filteredModelList = filterPlaza(listaPlazaFiltro, "Libre");
                                if (filteredModelList.size() > 0) {
                                    viewHolder.txtNumFiltro.setText("Total resultados: " + filteredModelList.size());
                                    viewHolder.recyclerPlazas.setAdapter(actualizarPlazaFiltro(filteredModelList));
                                } else {
                                    // With no match, the grid falls back to every plaza of the
                                    // sector while the count line reads No hay resultados.
                                    viewHolder.recyclerPlazas.setAdapter(actualizarPlazaFiltro(listaPlazaFiltro));
                                    viewHolder.txtNumFiltro.setText("No hay resultados.");
                                    filteredModelList = listaPlazaFiltro;
                                }


                                ExpandAndCollapseViewUtil.expand(viewHolder.linearLayoutDetails, DURATION);
                                viewHolder.imageViewExpand.setImageResource(R.mipmap.subir);
                                viewHolder.imageFiltro.setVisibility(View.VISIBLE);
                                onItemClicklistenerSectorMotorizado.onClicSectorMotorizado(sectorMotorizadoList.get(position).getZonaMotorizado(), position);
                                break;
                            case 2://inicio tarjeta

                                // Cases 2 to 5 match estado against the option label itself, for
                                // instance Inicio parqueo tarjeta; apart from that query they
                                // follow case 1 step by step.
                                filteredModelList = filterPlaza(listaPlazaFiltro, opcionesFiltro[2]);
                                if (filteredModelList.size() > 0) {
                                    viewHolder.txtNumFiltro.setText("Total resultados: " + filteredModelList.size());
                                    viewHolder.recyclerPlazas.setAdapter(actualizarPlazaFiltro(filteredModelList));
                                } else {
                                    viewHolder.recyclerPlazas.setAdapter(actualizarPlazaFiltro(listaPlazaFiltro));
                                    viewHolder.txtNumFiltro.setText("No hay resultados.");
                                    filteredModelList = listaPlazaFiltro;
                                }

                                ExpandAndCollapseViewUtil.expand(viewHolder.linearLayoutDetails, DURATION);
                                viewHolder.imageViewExpand.setImageResource(R.mipmap.subir);
                                viewHolder.imageFiltro.setVisibility(View.VISIBLE);
                                onItemClicklistenerSectorMotorizado.onClicSectorMotorizado(sectorMotorizadoList.get(position).getZonaMotorizado(), position);
                                break;
                            case 3://inicio por app

                                filteredModelList = filterPlaza(listaPlazaFiltro, opcionesFiltro[3]);
                                if (filteredModelList.size() > 0) {
                                    viewHolder.txtNumFiltro.setText("Total resultados: " + filteredModelList.size());
                                    viewHolder.recyclerPlazas.setAdapter(actualizarPlazaFiltro(filteredModelList));
                                } else {
                                    viewHolder.recyclerPlazas.setAdapter(actualizarPlazaFiltro(listaPlazaFiltro));
                                    viewHolder.txtNumFiltro.setText("No hay resultados.");
                                    filteredModelList = listaPlazaFiltro;
                                }

                                ExpandAndCollapseViewUtil.expand(viewHolder.linearLayoutDetails, DURATION);
                                viewHolder.imageViewExpand.setImageResource(R.mipmap.subir);
                                viewHolder.imageFiltro.setVisibility(View.VISIBLE);
                                onItemClicklistenerSectorMotorizado.onClicSectorMotorizado(sectorMotorizadoList.get(position).getZonaMotorizado(), position);
                                break;
                            case 4://por sancionar

                                filteredModelList = filterPlaza(listaPlazaFiltro, opcionesFiltro[4]);
                                if (filteredModelList.size() > 0) {
                                    viewHolder.txtNumFiltro.setText("Total resultados: " + filteredModelList.size());
                                    viewHolder.recyclerPlazas.setAdapter(actualizarPlazaFiltro(filteredModelList));
                                } else {
                                    viewHolder.recyclerPlazas.setAdapter(actualizarPlazaFiltro(listaPlazaFiltro));
                                    viewHolder.txtNumFiltro.setText("No hay resultados.");
                                    filteredModelList = listaPlazaFiltro;
                                }

                                ExpandAndCollapseViewUtil.expand(viewHolder.linearLayoutDetails, DURATION);
                                viewHolder.imageViewExpand.setImageResource(R.mipmap.subir);
                                viewHolder.imageFiltro.setVisibility(View.VISIBLE);
                                onItemClicklistenerSectorMotorizado.onClicSectorMotorizado(sectorMotorizadoList.get(position).getZonaMotorizado(), position);
                                break;
                            case 5://sanciones

                                filteredModelList = filterPlaza(listaPlazaFiltro, opcionesFiltro[5]);
                                if (filteredModelList.size() > 0) {
                                    viewHolder.txtNumFiltro.setText("Total resultados: " + filteredModelList.size());
                                    viewHolder.recyclerPlazas.setAdapter(actualizarPlazaFiltro(filteredModelList));
                                } else {
                                    viewHolder.recyclerPlazas.setAdapter(actualizarPlazaFiltro(listaPlazaFiltro));
                                    viewHolder.txtNumFiltro.setText("No hay resultados.");
                                    filteredModelList = listaPlazaFiltro;
                                }

                                ExpandAndCollapseViewUtil.expand(viewHolder.linearLayoutDetails, DURATION);
                                viewHolder.imageViewExpand.setImageResource(R.mipmap.subir);
                                viewHolder.imageFiltro.setVisibility(View.VISIBLE);
                                onItemClicklistenerSectorMotorizado.onClicSectorMotorizado(sectorMotorizadoList.get(position).getZonaMotorizado(), position);
                                break;
                            default:
                                break;
                        }
                        // Records whatever adapter the chosen case set on the grid for this
                        // position, replacing any earlier filter, so later state updates redraw
                        // it.
                        adaptadorPlazaFiltroMap.put(position, (AdaptadorPlaza) viewHolder.recyclerPlazas.getAdapter());

                    }
                });
                dialog.create().show();
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per sector; an empty list shows no rows.
        return sectorMotorizadoList.size();
    }

    /* Metodo actualiza Plazas */
    public AdaptadorPlaza actualizarPlazaFiltro(final ArrayList<Plaza> filteredModelList) {
        adaptadorPlaza = new AdaptadorPlaza(context, filteredModelList, new AdaptadorPlaza.OnClicklistener() {
            @Override
            public void onClic(Plaza plaza, int posicionPlaza, List<Plaza> plazas) {
                onItemClicklistenerPlaza.onClicPlaza(plaza, posicionPlaza, plazas);
            }
        });


        return adaptadorPlaza;
    }

    /**
     * Keeps, in their order, the plazas whose getEstado equals query exactly, case included. For
     * estados Libre, Sancionar, Libre and query Libre the result holds the first and third plaza.
     * The result is a new list holding the same Plaza objects.
     */
    public ArrayList<Plaza> filterPlaza(ArrayList<Plaza> models, String query) {
        ArrayList<Plaza> filteredModelList = new ArrayList<>();
        for (Plaza model : models) {
            if (model.getEstado().equals(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Adds every plaza to a new list, so the result has the input's size and order but its own
     * backing list.
     */
    private ArrayList<Plaza> filterTodasPlazas(ArrayList<Plaza> models) {
        ArrayList<Plaza> filteredModelList = new ArrayList<>();
        for (Plaza model : models) {
            filteredModelList.add(model);
        }
        return filteredModelList;
    }

    /* Metodo actualiza Plaza */
    public void actualizarPlaza(int posicionSector, int posicionPlaza) {
        adaptadorPlazaPorSector.get(posicionSector).notifyItemChanged(posicionPlaza);
    }

    /* Metodo agrega plaza alado */
    public void agregarPlazaAlado(Plaza plaza, int posicionPlaza, int posicionSector) {

        if (adaptadorPlazaList == null) {
            return;
        }
        if (adaptadorPlazaList.size() > 0) {
            plaza.setIdCuadra(adaptadorPlazaPorSector.get(posicionSector).getPlaza(posicionPlaza).getIdCuadra());
            plaza.setCuadra(adaptadorPlazaPorSector.get(posicionSector).getPlaza(posicionPlaza).getCuadra());
            plaza.setPrincipal(adaptadorPlazaPorSector.get(posicionSector).getPlaza(posicionPlaza).getPrincipal());
            plaza.setSecundaria(adaptadorPlazaPorSector.get(posicionSector).getPlaza(posicionPlaza).getSecundaria());
            plaza.setAlias(adaptadorPlazaPorSector.get(posicionSector).getPlaza(posicionPlaza).getAlias());

            adaptadorPlazaPorSector.get(posicionSector).agregarPlaza(plaza, posicionPlaza);
        }
    }

    /* Metodo borra plaza alado */
    public void borrarPlazaAlado(int posicionPlaza, int posicionSector) {

        if (adaptadorPlazaList == null) {
            return;
        }
        if (adaptadorPlazaList.size() > 0) {
            adaptadorPlazaPorSector.get(posicionSector).borrarPlazaAlado(posicionPlaza);
        }
    }

    /* Metodo actualiza el estado de una plaza*/
    public void actualizarEstadoPlaza(int idPlaza, int idNuevoEstadoPlaza, String estado, String placa) {
        if (adaptadorPlazaList != null) {
            if (adaptadorPlazaList.size() > 0) {
                for (AdaptadorPlaza adaptadorPlaza : adaptadorPlazaList) {
                    adaptadorPlaza.actualizarEstadoPlaza(idPlaza, idNuevoEstadoPlaza, estado, placa);
                }
            }
        }
        refrescarPlazasFiltradas();
    }

    /* Metodo devulve las plazas del adaptador */
    public ArrayList<Plaza> getAllPlaza() {
        ArrayList<Plaza> listaPlaza = new ArrayList<>();
        if (adaptadorPlazaList != null) {
            if (adaptadorPlazaList.size() > 0) {

                for (AdaptadorPlaza adaptadorPlaza : adaptadorPlazaList) {
                    listaPlaza.addAll(adaptadorPlaza.getListaPlaza());
                }
            }
        }
        return listaPlaza;
    }

    /* Metodo actualiza el estado del sensor */
    public void estadoSensor(int idPlaza, int idEstadoPlazaSensor, String mensajePlaza) {

        if (adaptadorPlazaList == null) {
            return;
        }
        if (adaptadorPlazaList.size() > 0) {
            for (AdaptadorPlaza adaptadorPlaza : adaptadorPlazaList) {
                adaptadorPlaza.estadoSensor(idPlaza, idEstadoPlazaSensor, mensajePlaza);
            }
        }
        refrescarPlazasFiltradas();
    }

    /* Metodo actualiza el estado con candado de una plaza*/
    public void actualizarEstadoConCandado(int idPlaza, int idNuevoEstadoPlaza, String estado) {
        if (adaptadorPlazaList != null) {
            if (adaptadorPlazaList.size() > 0) {
                for (AdaptadorPlaza adaptadorPlaza : adaptadorPlazaList) {
                    adaptadorPlaza.actualizarEstadoConCandado(idPlaza, idNuevoEstadoPlaza, estado);
                }
            }
        }
        refrescarPlazasFiltradas();
    }

    /* Metodo actualiza el estado de una multa*/
    public void actualizarMultaPagada(int idPlaza, int idNuevoEstadoPlaza, String placa, String estado) {
        if (adaptadorPlazaList != null) {
            if (adaptadorPlazaList.size() > 0) {
                for (AdaptadorPlaza adaptadorPlaza : adaptadorPlazaList) {
                    adaptadorPlaza.actualizarMultaPagada(idPlaza, idNuevoEstadoPlaza, placa, estado);
                }
            }
        }
        refrescarPlazasFiltradas();
    }


    /* Metodo redibuja las plazas filtradas, que comparten las plazas que cambiaron */
    private void refrescarPlazasFiltradas() {
        for (AdaptadorPlaza adaptadorPlazaFiltro : adaptadorPlazaFiltroMap.values()) {
            adaptadorPlazaFiltro.notifyDataSetChanged();
        }
    }

    /**
     * Called with the sector name as stored, possibly null or empty, and the row position.
     */
    public interface OnItemClicklistenerSectorMotorizado {
        void onClicSectorMotorizado(String nomSector, int posSector);
    }

    /**
     * Called with the tapped plaza, its position and the plaza list passed on by AdaptadorPlaza.
     */
    public interface OnItemClicklistenerPlaza {
        void onClicPlaza(Plaza plaza, int posicion, List<Plaza> plazas);
    }


}
